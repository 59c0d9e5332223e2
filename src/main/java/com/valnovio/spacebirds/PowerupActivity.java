package com.valnovio.spacebirds;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

// This class will handle all information of each powerup
public class PowerupActivity {
    // Bitmap of all powerup states bird will be selecting
    Bitmap noPowerupActive,powerupActive,tripleShotActive,nitroActive,shieldActive;
    // Width and height of each powerup bitmap
    int noPowerupWidth,noPowerupHeight,availableWidth,availableHeight,tripleShotWidth,tripleShotHeight,nitroWidth,nitroHeight,shieldWidth,shieldHeight;
    // Establish the contructor to create each bitmap and scale their dimensions
    PowerupActivity(GameView gameView, int screenY, Resources res){
        // Decode given bitmaps to memory based in package resources
        noPowerupActive = BitmapFactory.decodeResource(res, R.drawable.no_power_up_available);
        // Five HUD images, one for each powerup state: none, available, triple shot, nitro, shield.
        powerupActive = BitmapFactory.decodeResource(res, R.drawable.power_up_available);
        tripleShotActive = BitmapFactory.decodeResource(res, R.drawable.triple_shot_active);
        nitroActive = BitmapFactory.decodeResource(res, R.drawable.nitro_active);
        shieldActive = BitmapFactory.decodeResource(res, R.drawable.shield_active);

        // Determine the individual width and height of each bitmap
        // We are using no powerup, bird does not have powerup active
        noPowerupWidth = noPowerupActive.getWidth();
        // Each state is sized on its own because the source images can differ in size. Width uses
        // screenRatioX and height uses screenRatioY, each truncated to int.
        noPowerupHeight = noPowerupActive.getHeight();
        noPowerupWidth = (int) (noPowerupWidth * GameView.screenRatioX);
        noPowerupHeight = (int) (noPowerupHeight * GameView.screenRatioY);

        // We are using powerup available, bird does not have powerup active
        availableWidth = powerupActive.getWidth();
        availableHeight = powerupActive.getHeight();
        availableWidth = (int) (availableWidth * GameView.screenRatioX);
        availableHeight = (int) (availableHeight * GameView.screenRatioY);

        // We are using triple shot active, bird has powerup active
        tripleShotWidth = tripleShotActive.getWidth();
        tripleShotHeight = tripleShotActive.getHeight();
        tripleShotWidth = (int) (tripleShotWidth * GameView.screenRatioX);
        tripleShotHeight = (int) (tripleShotHeight * GameView.screenRatioY);

        // We are using nitro active, bird has powerup active
        nitroWidth = nitroActive.getWidth();
        nitroHeight = nitroActive.getHeight();
        nitroWidth = (int) (nitroWidth * GameView.screenRatioX);
        nitroHeight = (int) (nitroHeight * GameView.screenRatioY);

        // We are using shield active, bird has powerup active
        shieldWidth = shieldActive.getWidth();
        shieldHeight = shieldActive.getHeight();
        shieldWidth = (int) (shieldWidth * GameView.screenRatioX);
        shieldHeight = (int) (shieldHeight * GameView.screenRatioY);

        // Scale each bitmap to screen size based off bitmaps new width/height
        noPowerupActive = Bitmap.createScaledBitmap(noPowerupActive, noPowerupWidth, noPowerupHeight, false);
        powerupActive = Bitmap.createScaledBitmap(powerupActive, availableWidth, availableHeight, false);
        tripleShotActive = Bitmap.createScaledBitmap(tripleShotActive, tripleShotWidth, tripleShotHeight, false);
        nitroActive = Bitmap.createScaledBitmap(nitroActive, nitroWidth, nitroHeight, false);
        shieldActive = Bitmap.createScaledBitmap(shieldActive, shieldWidth, shieldHeight, false);
    }
    // Return each bitmap when called
    Bitmap getNoPowerupActive(){return noPowerupActive;}
    /**
     * The getters return the shared stored bitmaps rather than copies, so callers must not recycle
     * them.
     */
    Bitmap getPowerupActive(){return powerupActive;}
    Bitmap getTripleShotActive(){return tripleShotActive;}
    Bitmap getNitroActive(){return nitroActive;}
    Bitmap getShieldActive(){return shieldActive;}

}
