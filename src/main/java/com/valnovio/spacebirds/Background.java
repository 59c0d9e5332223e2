package com.valnovio.spacebirds;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

// This class will save the background bitmap and its location; two of them tile while scrolling
public class Background {
    // Set x and y of background
    int x = 0, y = 0;
    // Save the bitmap of the background
    Bitmap background;

    Background (int screenX, int screenY, Resources res){
        // Load background image file to memory and stretch it over the whole screen
        background = BitmapFactory.decodeResource(res, R.drawable.background);
        // The image is stretched to the exact screen size whatever its aspect ratio, so two copies
        // side by side cover twice the screen width.
        background = Bitmap.createScaledBitmap(background, screenX, screenY, false);
    }
}
