package com.valnovio.spacebirds;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

// This class will handle all information of each powerup
public class PowerupActivity {
    // Bitmap of all powerup states bird will be selecting
    Bitmap noPowerupActive,powerupActive,tripleShotActive,nitroActive,shieldActive;
    // Width and height of each powerup bitmap
    int width0,height0,width1,height1,width2,height2,width3,height3,width4,height4;
    // Establish the contructor to create each bitmap and scale their dimensions
    PowerupActivity(GameView gameView, int screenY, Resources res){
        // Decode given bitmaps to memory based in package resources
        noPowerupActive = BitmapFactory.decodeResource(res, R.drawable.no_power_up_available);
        // Five HUD images, one for each powerup state. They are indexed 0 to 4 in the width and
        // height fields below: none, available, triple shot, nitro, shield.
        powerupActive = BitmapFactory.decodeResource(res, R.drawable.power_up_available);
        tripleShotActive = BitmapFactory.decodeResource(res, R.drawable.triple_shot_active);
        nitroActive = BitmapFactory.decodeResource(res, R.drawable.nitro_active);
        shieldActive = BitmapFactory.decodeResource(res, R.drawable.shield_active);

        // Determine the individual width and height of each bitmap
        // We are using no powerup, bird does not have powerup active
        width0 = noPowerupActive.getWidth();
        // Each state is sized on its own because the source images can differ in size. Width uses
        // screenRatioX and height uses screenRatioY, each truncated to int.
        height0 = noPowerupActive.getHeight();
        width0 = (int) (width0 * GameView.screenRatioX);
        height0 = (int) (height0 * GameView.screenRatioY);

        // We are using powerup available, bird does not have powerup active
        width1 = powerupActive.getWidth();
        height1 = powerupActive.getHeight();
        width1 = (int) (width1 * GameView.screenRatioX);
        height1 = (int) (height1 * GameView.screenRatioY);

        // We are using triple shot active, bird has powerup active
        width2 = tripleShotActive.getWidth();
        height2 = tripleShotActive.getHeight();
        width2 = (int) (width2 * GameView.screenRatioX);
        height2 = (int) (height2 * GameView.screenRatioY);

        // We are using nitro active, bird has powerup active
        width3 = nitroActive.getWidth();
        height3 = nitroActive.getHeight();
        width3 = (int) (width3 * GameView.screenRatioX);
        height3 = (int) (height3 * GameView.screenRatioY);

        // We are using shield active, bird has powerup active
        width4 = shieldActive.getWidth();
        height4 = shieldActive.getHeight();
        width4 = (int) (width4 * GameView.screenRatioX);
        height4 = (int) (height4 * GameView.screenRatioY);

        // Scale each bitmap to screen size based off bitmaps new width/height
        noPowerupActive = Bitmap.createScaledBitmap(noPowerupActive, width0, height0, false);
        powerupActive = Bitmap.createScaledBitmap(powerupActive, width1, height1, false);
        tripleShotActive = Bitmap.createScaledBitmap(tripleShotActive, width2, height2, false);
        nitroActive = Bitmap.createScaledBitmap(nitroActive, width3, height3, false);
        shieldActive = Bitmap.createScaledBitmap(shieldActive, width4, height4, false);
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
