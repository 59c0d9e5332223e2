package com.valnovio.spacebirds;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Main menu screen. It owns the looping menu music and the mute flag saved in the "game"
 * preferences.
 */
public class MainActivity extends AppCompatActivity {
    // Updates the player mute state
    private boolean isMute;

    // Special values used for one time activity set up
    private boolean startingMusicSet = false;

    // Updates the exit press time
    private long backPressedTime;

    // Main Game Music
    MediaPlayer gameMusic;

    // Updates the music
    public void playMusic(){
        // Play game music
        gameMusic.start();
    }
    /**
     * Stopping works by releasing the player and creating a fresh one, so gameMusic is never left
     * null or released and a later playMusic() can call start() directly.
     */
    public void stopMusic(){
        gameMusic.release();
        gameMusic = null;
        initializePlayer();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // initializePlayer must run before the isPlaying() check below, since that check needs a
        // player.
        if (gameMusic == null) {
            initializePlayer();
        }
        if (!gameMusic.isPlaying() && !isMute) {
            playMusic();
        }
    }
    // Method lifecycle method to set up the activity itself (this extends from appcompat)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Call the activiy_main XML layout to be the constant view for the activity
        setContentView(R.layout.activity_main);
        View view = findViewById(R.id.mainLayout);
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Set High Score on screen
        TextView highScore = findViewById(R.id.highScoreTxt);
        // The "game" file holds both "highscore" and "isMute", so any screen that writes the score
        // must use the same file name and key.
        SharedPreferences prefs = getSharedPreferences("game",MODE_PRIVATE);
        // Get the actual high score int recorded in devices local storage
        int userHighscore = prefs.getInt("highscore", 0);
        highScore.setText("High Score: " + userHighscore);
        // Create an instance of the media player and load the game music to memory
        initializePlayer();
        // Check the device for instances of prior volume muting
        isMute = prefs.getBoolean("isMute", false);
        final ImageView volumeCtrl = findViewById(R.id.volumeCtrl);
        // Show the volume icon matching the saved mute state
        if (isMute){
            volumeCtrl.setImageResource(R.drawable.ic_baseline_volume_off_24);
        } else {
            volumeCtrl.setImageResource(R.drawable.ic_baseline_volume_up_24);
        }
        // Auto set in initial game setup
        if (!startingMusicSet) {
            if (!isMute) {
                playMusic();
            }
            startingMusicSet = true;
        }
        // Set volume state and save in device storage
        volumeCtrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Change mute state
                isMute = !isMute;
                // If volume is now false
                if (!isMute) {
                    // Set image to volume up 
                    volumeCtrl.setImageResource(R.drawable.ic_baseline_volume_up_24);
                    // Run play music command 
                    playMusic();
                } else {
                    // or else set to mute and stop music 
                    volumeCtrl.setImageResource(R.drawable.ic_baseline_volume_off_24);
                    // Muting releases and re-creates the player instead of pausing it, so unmuting
                    // starts the track from the beginning.
                    stopMusic();
                }
                // Export new data to local storage 
                SharedPreferences.Editor editor = prefs.edit();
                // apply() writes in the background; the saved value is read again the next time
                // onCreate runs.
                editor.putBoolean("isMute", isMute);
                editor.apply();

            }
        });
        // Will start new GameActivity to play the game
        Button playGame = findViewById(R.id.play_game);
        playGame.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startingMusicSet = false;
                // Music stops before the game screen opens; onResume starts it again on return
                // unless muted.
                stopMusic();
                startActivity(new Intent(MainActivity.this, GameActivity.class));
            }
        });

        // New Controls Activity will be created
        Button controls = findViewById(R.id.controls);
        controls.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startingMusicSet = false;
                startActivity(new Intent(MainActivity.this, Controls.class));
            }
        });

        // New Credits Activity will be created
        Button credits = findViewById(R.id.credits);
        credits.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startingMusicSet = false;
                startActivity(new Intent(MainActivity.this, Credits.class));
            }
        });
    }
    // Initialize new media Player 
    private void initializePlayer() {
        // Create the game music player
        gameMusic = MediaPlayer.create(this, R.raw.game_music);
        // Loop game music while in main menu
        gameMusic.setLooping(true);
    }
    // Updates press back twice to exit features
    @Override
    public void onBackPressed() {
       // if user presses back twice
        if (backPressedTime + 2000 > System.currentTimeMillis()) {
            // move the task to the back and end the process
            moveTaskToBack(true);
            // A second back press within 2000 ms moves the task back and ends the process, so
            // nothing after these calls runs.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
            return;
        } else {
            // On a first press, or one after the 2000 ms window, show a hint; the time stored
            // below starts the window for the next press.
            Toast.makeText(getBaseContext(), "Press Back Again To Exit Game", Toast.LENGTH_SHORT).show();
        }
        // Set the pressed time
        backPressedTime = System.currentTimeMillis();
    }

    /**
     * Leaving by home or a similar action stops the menu music (the player is replaced), and
     * onResume plays it again when the user returns.
     */
    @Override
    public void onUserLeaveHint() {
        // Stop game music after user exits
        stopMusic();
       super.onUserLeaveHint();
    }

    // A destroyed menu, e.g. after a rotation, releases its player so its music ends with it
    @Override
    protected void onDestroy() {
        gameMusic.release();
        super.onDestroy();
    }


}
