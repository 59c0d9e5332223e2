package com.valnovio.spacebirds;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

// This class will save the flight (player) bitmaps, its location, size and the shots it still has to fire
public class Flight {
    // Set by GameView while the left half of the screen is held
    boolean isGoingUp = false;
    // Shots asked for by touches and not fired yet
    int toShoot = 0;
    // Set x, y , width and height of flight
    int x, y, width, height;
    // Save the bitmaps of the flight and of the dead flight
    Bitmap flight, dead;
    // The game view that fires the bullets
    private GameView gameView;

    Flight (GameView gameView, int screenY, Resources res){
        this.gameView = gameView;
        // Load flight image file to memory
        flight = BitmapFactory.decodeResource(res, R.drawable.flight);
        width = flight.getWidth();
        height = flight.getHeight();
        // Update image to set to one current screen size
        width = (int) (width  * GameView.screenRatioX);
        height = (int) (height * GameView.screenRatioY);
        flight = Bitmap.createScaledBitmap(flight, width, height, false);
        // The dead flight is shown in the same place and size on game over
        dead = BitmapFactory.decodeResource(res, R.drawable.dead);
        // This is scaled to the already scaled width and height, so the dead flight covers exactly
        // the live one.
        dead = Bitmap.createScaledBitmap(dead, width, height, false);
        // Start at the left edge, vertically centred
        x = (int) (64 * GameView.screenRatioX);
        // For example, a 1080 px screen and a 100 px tall flight give y 490.
        y = screenY / 2 - height / 2;
    }
    // Get flight bitmap; each frame it is drawn, the shots asked for are fired
    Bitmap getFlight(){
        // Every queued shot is fired before the bitmap is returned, so three taps between frames
        // give three bullets in one frame and leave toShoot at 0.
        while (toShoot > 0) {
            toShoot--;
            gameView.newBullet();
        }
        return flight;
    }
    // Get dead flight bitmap
    Bitmap getDead(){
        return dead;
    }
    // Get collision shape
    Rect getCollisionShape(){
        return new Rect(x, y, x + width, y + height);
    }
}
