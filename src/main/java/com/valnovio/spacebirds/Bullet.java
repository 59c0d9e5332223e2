package com.valnovio.spacebirds;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

// This class will save the bullet bitmap information including its location, speed, width, and height
public class Bullet {
    // Set the bullet speed, to the right
    public int speed = 50;
    // Set x, y , width and height of bullet
    int x, y, width, height;
    // Save the bitmap of the bullet
    Bitmap bullet;

    Bullet (Resources res){
        // Load bullet image file to memory
        bullet = BitmapFactory.decodeResource(res, R.drawable.bullet);
        width = bullet.getWidth();
        height = bullet.getHeight();
        // Update image to set to one current screen size
        width = (int) (width  * GameView.screenRatioX);
        height = (int) (height * GameView.screenRatioY);
        bullet = Bitmap.createScaledBitmap(bullet, width, height, false);
    }
    // Get collision shape
    Rect getCollisionShape(){
        // The rectangle is built fresh on each call, so it follows the bullet as it moves.
        return new Rect(x, y, x + width, y + height);
    }
}
