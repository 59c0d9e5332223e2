package com.valnovio.spacebirds;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

// This class will save the alien bitmap information including its location, speed, width, and height
public class Alien {
    // Set the alien speed; GameView sets a new one each time the alien comes back
    public int speed = 20;
    // An alien starts as shot, so its first pass off the left brings it back instead of ending the game
    public boolean wasShot = true;
    // Set x, y , width and height of alien
    int x, y, width, height;
    // Save the bitmap of the alien
    Bitmap alien;

    /**
     * The image is scaled by the screen ratios, so the alien keeps its share of the screen on any
     * display size.
     */
    Alien (Resources res){
        // Load alien image file to memory
        alien = BitmapFactory.decodeResource(res, R.drawable.alien);
        width = alien.getWidth();
        height = alien.getHeight();
        // Update image to set to one current screen size
        width = (int) (width  * GameView.screenRatioX);
        height = (int) (height * GameView.screenRatioY);
        // Filtering is off, so scaling picks the nearest pixels and keeps hard edges.
        alien = Bitmap.createScaledBitmap(alien, width, height, false);
        // Set the position of the alien to be above the visible part of the screen
        y = -height;
    }
    // Get alien bitmap
    Bitmap getAlien(){
        return alien;
    }
    // Get collision shape
    Rect getCollisionShape(){
        // The rectangle is built fresh on each call, so it follows the alien's current x and y.
        return new Rect(x, y, x + width, y + height);
    }
}
