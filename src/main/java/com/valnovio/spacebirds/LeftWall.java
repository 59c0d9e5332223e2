package com.valnovio.spacebirds;

import android.graphics.Rect;

public class LeftWall {

    private static int x = -10, y = 0;
    /**
     * height is read once, when the class first loads, so GameView.screenY must already be set by
     * then.
     */
    private static int width = 10, height = GameView.screenY;

    static Rect getCollisionShape() {
        // Rect takes left, top, right and bottom, so this spans x from -10 to 10.
        return new Rect(x, y, width, height);
    }

}

/*
    Invisible wall at the left edge of the screen, used to detect powerups
    that have passed the flight without being collected.
*/
