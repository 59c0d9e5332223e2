package com.valnovio.spacebirds;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

// This class will save the coin bitmap information including its location, speed, width, and height
public class Coin {
    // Set the coin speed
    public float speed = 20;
    // Set x, y , width and height of coin
    int x, y, width, height;
    // Save the bitmap of the coin
    Bitmap coin;

    Coin (Resources res){
        // Load coin image file to memory
        coin = BitmapFactory.decodeResource(res, R.drawable.coin);
        width = coin.getWidth();
        height = coin.getHeight();
        // Update image to set to one current screen size
        width = (int) (width  * GameView.screenRatioX);
        height = (int) (height * GameView.screenRatioY);
        // Filtering is off, so scaling picks the nearest pixels and keeps hard edges.
        coin = Bitmap.createScaledBitmap(coin, width, height, false);
        // Set the position of the coin to be above the visible part of the screen
        y = -height;
    }
    // Get coin bitmap
    Bitmap getCoin(){
        return coin;
    }
    // Get collision shape
    Rect getCollisionShape(){
        // The rectangle is built fresh on each call, so it follows the coin's current x and y.
        return new Rect(x, y, x + width, y + height);
    }
}
