package com.valnovio.spacebirds;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

// This class will save the powerup bitmap information including ones location, speed, width, and height
public class Powerup {
    // Set the powerup speed
    public float speed = 23;
    // Set x, y , width and height of powerup
    int x, y, width, height;
    // Save the bitmap of the powerup
    Bitmap powerup;

    /**
     * The icon is scaled by the GameView screen ratios, with the result truncated to int. For
     * example, 100x80 at ratios 1.5 and 0.5 gives 150x40.
     */
    Powerup (Resources res){
        // Load powerup image file to memory
        powerup = BitmapFactory.decodeResource(res, R.drawable.power_up_icon);
        // Set up width and height of power up image so a collision package may be created
        width = powerup.getWidth();
        height = powerup.getHeight();
        // Update image to set to one current screen size
        width = (int) (width  * GameView.screenRatioX);
        // These scaled sizes are used for both the bitmap and the collision box, so the drawn
        // image and the hit area match.
        height = (int) (height * GameView.screenRatioY);
        // Update the original bitmap to the one currently used in application as a scaled file
        powerup = Bitmap.createScaledBitmap(powerup, width, height, false);
        // Set the postiion of the power up to be above the visible part of the screen
        y = -height;
    }
    // Get powerup bitmap
    Bitmap getPowerup(){
        return powerup;
    }
    // Get collision shape 
    Rect getCollisionShape(){
        // A new Rect is built on each call from the current x and y, so it always follows the
        // latest position.
        return new Rect(x, y, x + width, y + height);
    }
}
