/*
 * Opens MainActivity with the launcher's intent, prints the text of the high score and the three
 * menu buttons, then draws the whole window into a bitmap and writes it as a PNG file.
 */
package com.valnovio.spacebirds;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import host.HostMedia;

/**
 * The app's start in its host: `mvn -q test -Dtest=Launch` opens the menu as the launcher would,
 * prints what it shows and saves it as target/menu.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        HostMedia.install();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity menu = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Each id must be a TextView or a subclass such as Button, or the cast fails.
        for (int id : new int[] {R.id.highScoreTxt, R.id.play_game, R.id.controls, R.id.credits}) {
            System.out.println(((TextView) menu.findViewById(id)).getText());
        }
        View screen = menu.getWindow().getDecorView();
        // The decor view already has its size, because setup() ran the first layout.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // try-with-resources closes the file even if compress throws; the target directory must
        // already exist.
        try (OutputStream out = new FileOutputStream("target/menu.png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/menu.png");
    }
}
