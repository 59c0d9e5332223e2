package com.valnovio.spacebirds;

import android.graphics.Point;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Game screen: a full screen GameView the size of the display, whose game thread runs while the
 * activity is resumed.
 */
public class GameActivity extends AppCompatActivity {

    private GameView gameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The game is drawn for the whole display
        Point point = new Point();
        // The view gets the display size in pixels, which GameView keeps as its screen size.
        getWindowManager().getDefaultDisplay().getSize(point);
        gameView = new GameView(this, point.x, point.y);
        setContentView(gameView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the view ends the game thread, so nothing moves while the activity is hidden.
        gameView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts the game thread again from the state the pause left.
        gameView.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        gameView.release();
    }
}
