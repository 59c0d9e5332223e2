/*
 * Runs a side-scrolling shooter on a SurfaceView. resume starts a thread that loops update, draw
 * and a 17 ms sleep until isPlaying goes false, either from pause or from a game over. update
 * scrolls two background copies and moves the flight. It also raises alien speed with elapsed
 * time, grants and times powerups, and resolves collisions among coins, bullets, aliens, powerups
 * and the flight. draw renders the frame; on game over it resets the shared flags, saves a high
 * score and returns to MainActivity after three seconds. Touch events on the UI thread set the
 * flight's direction and shot counter, and many fields are static, so they are shared with other
 * classes such as LeftWall, which reads screenY.
 */
package com.valnovio.spacebirds;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.view.MotionEvent;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GameView extends SurfaceView implements Runnable {

    /**
     * Used to load sounds, open preferences and, on game over, launch MainActivity and finish
     * itself.
     */
    private GameActivity activity;
    /**
     * The "game" preferences hold "isMute", read before every sound, and "highscore", read and
     * written by saveIfHighScore.
     */
    private SharedPreferences prefs;

    // Sounds
    private SoundPool soundPool;
    /**
     * Sound IDs returned by SoundPool.load; they are only meaningful to the soundPool that
     * produced them.
     */
    private int bullet_sound;
    private int gameover_sound;
    private int powerup_sound_active;
    private int shot_sound;

    // Boolean flags
    public static boolean isGameOver = false;
    /**
     * Volatile because pause writes it on the UI thread while the run loop reads it on the game
     * thread.
     */
    private volatile boolean isPlaying;
    /**
     * Set on each frame where the score is a nonzero multiple of 30 and no powerup is playing;
     * cleared when the powerup is caught, shot, or reaches the left wall.
     */
    private boolean powerupAvailable = false;
    /**
     * While false, powerupStartTime follows currentTime every frame, so the start time freezes on
     * the first frame playPowerup is seen true.
     */
    private boolean powerupTimeRecorded = false;
    /**
     * True for the 5 seconds a caught powerup lasts; update ends it by comparing currentTime with
     * powerupStartTime.
     */
    private boolean playPowerup = false;
    /**
     * Ensures the powerup type is drawn once per activation rather than every frame.
     */
    private boolean randomPowerupSet = false;
    /**
     * While true, coin, bullet and hit sounds are suppressed.
     */
    private boolean playPowerupActiveMusic = false;

    // Screen resolution
    public static int screenX;
    /**
     * Assigned from the constructor, so each new GameView overwrites the values every class sees.
     */
    public static int screenY;
    /**
     * Scale factors from a 1920x1080 layout; a 1280-wide screen gives screenRatioX = 1.5, making
     * every scaled horizontal speed 50% larger.
     */
    public static float screenRatioX, screenRatioY;

    // Background Elements
    private Background background1, background2;

    // Elements
    private static Flight flight;
    /**
     * Mirrors flight.isGoingUp as a static flag readable from other classes.
     */
    public static boolean up;
    /**
     * Grown by newBullet and shrunk at the start of each update from the trash list.
     */
    private List<Bullet> bullets;
    // Bullets queued in one update for removal in the next
    private List<Bullet> trash = new ArrayList<>();
    private Alien[] aliens;
    private Coin[] coins;
    private Powerup[] powerups;

    // Powerup Activity
    private static PowerupActivity powerupActivity;
    /**
     * 0 means no powerup. 1 makes newBullet fire three bullets, 2 doubles the flight's vertical
     * step, and 3 lets alien contact score instead of ending the game.
     */
    public static int randomPowerup;

    // Powerup timer
    private int powerupStartTime;
    /**
     * Millisecond clock truncated to int; only differences between two readings are used.
     */
    private int currentTime;
    
    // Game Speed
    private boolean speedTimerSet;
    /**
     * Taken on the first update of a game and cleared on game over, so difficulty restarts with
     * each game.
     */
    private int speedStartTime;
    /**
     * Whole seconds since speedStartTime, used to pick the difficulty band.
     */
    private int speedTimer;
    /**
     * topSpeed bounds the random part of a respawned alien's speed, and speedMargin is added on
     * top.
     */
    private int topSpeed;
    private int speedMargin;

    //Score
    private Paint paint;
    /**
     * Raised by coin pickups, hits, shield contacts and missed powerups; compared with the stored
     * high score on game over.
     */
    public int score=0;

    // Number of objects
    private int maxAliens=3;
    /**
     * These counts fix the array sizes, so the number of aliens, coins and powerups on screen
     * never changes during a game.
     */
    private int maxCoins=2;
    private int maxPowerups=1;

    /**
     * A fresh thread is created on each resume; pause joins it.
     */
    private Thread thread;

    private Random random;

    /**
     * Builds the sound pool, stores the screen size, creates all sprites and places the second
     * background one screen to the right so the two tile seamlessly.
     */
    public GameView(GameActivity activity, int screenX, int screenY) {

        super(activity);

        this.activity = activity;

        prefs = this.activity.getSharedPreferences("game", Context.MODE_PRIVATE);

        // Initialise sounds
        if(Build.VERSION.SDK_INT >= 23){
            // API 23 and above configures the pool through AudioAttributes as game audio.
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .build();
            soundPool = new SoundPool.Builder()
                    .setAudioAttributes(audioAttributes)
                    .build();
        }else{
            // Older devices use the legacy constructor with a single simultaneous stream on the
            // music stream.
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }

        // Load is asynchronous; a play call issued before loading completes may be silent.
        bullet_sound = soundPool.load(activity, R.raw.bullet_bite, 1);
        gameover_sound = soundPool.load(activity, R.raw.gameover_bite, 1);
        powerup_sound_active = soundPool.load(activity, R.raw.power_up_active_bite, 1);
        shot_sound = soundPool.load(activity, R.raw.shot_bite, 1);

        // These are static fields written through this, so the last constructed view defines the
        // screen size for all readers.
        this.screenX = screenX;
        this.screenY = screenY;

        // On a 1920x1080 screen both ratios are 1.0, so the unscaled constants below apply
        // unchanged.
        screenRatioX = 1920f / screenX;
        screenRatioY = 1080f / screenY;

        // Initialise background elements
        background1 = new Background(screenX, screenY, getResources());
        background2 = new Background(screenX, screenY, getResources());

        // Initialise more elements
        flight = new Flight(this, screenY, getResources());
        powerupActivity = new PowerupActivity(this, screenY, getResources());
        // No powerup carries over from a game left while one was active
        randomPowerup = 0;

        // With background1 at 0 and background2 at screenX, the two images cover two screen widths
        // and keep scrolling side by side.
        background2.x = screenX;

        // Score text display
        paint = new Paint();
        // Overridden to 80 on every draw before the score is written.
        paint.setTextSize(128);
        paint.setColor(Color.WHITE);

        random = new Random();

        // Initialise bullet array
        bullets = new ArrayList<>();

        // Initialise alien array and setup alien size and position
        aliens = new Alien[maxAliens];
        // One object per slot; update recycles these objects rather than creating new ones.
        for(int i = 0; i<maxAliens; i++) {
            aliens[i] = new Alien(getResources());
        }

        // Initialise coin array and setup coin size and position
        coins = new Coin[maxCoins];
        for(int i=0; i<maxCoins; i++) {
            coins[i] = new Coin(getResources());
        }

        // Initialise powerup array and setup size and position
        powerups = new Powerup[maxPowerups];
        for(int i=0; i<maxPowerups; i++) {
            powerups[i] = new Powerup(getResources());
        }

    }

    /**
     * Spawns a bullet at the flight's right edge, vertically near its centre. Under powerup 1 it
     * adds two more bullets 76 px above and below, at offsets -114 and +38 around the central -38.
     */
    public void newBullet() {
        // Sound is skipped during an active powerup or after game over; the bullet is still
        // created.
        if(!playPowerupActiveMusic && !isGameOver){
            if(!prefs.getBoolean("isMute", false))
                soundPool.play(bullet_sound, 1, 1, 0, 0, 1);
        }

        Bullet bullet = new Bullet(getResources());
        bullet.x = flight.x + flight.width - 60;
        bullet.y = flight.y + (flight.height / 2) - 38;
        bullets.add(bullet);

        if(randomPowerup==1) {
            Bullet bullet1 = new Bullet(getResources());
            bullet1.x = flight.x + flight.width - 60;
            bullet1.y = flight.y + (flight.height / 2) - 114;
            bullets.add(bullet1);

            Bullet bullet2 = new Bullet(getResources());
            bullet2.x = flight.x + flight.width - 60;
            bullet2.y = flight.y + (flight.height / 2) + 38;
            bullets.add(bullet2);
        }

    }

    @Override
    public void run() {
        // Each pass does one update, one draw and a 17 ms sleep, capping the loop near 58 frames
        // per second.
        while(isPlaying) {
            update();
            draw();
            sleep();
        }
    }

    /**
     * Advances one frame. Order matters: movement and timers first, then trash removal,
     * collisions, alien escape checks and powerups. An early return on game over leaves draw to
     * end the game.
     */
    private void update() {

        // Move background
        background1.x -= 10 * screenRatioX;
        // Each frame moves both images 10 px at 1920 width, scaled for other widths.
        background2.x -= 10 * screenRatioX;

        // Once an image has scrolled fully past the left edge, it jumps to the right edge to
        // follow its partner.
        if(background1.x + background1.background.getWidth() < 0) {
            background1.x = screenX;
        }

        if(background2.x + background2.background.getWidth() < 0) {
            background2.x = screenX;
        }

        // Move flight
        if(flight.isGoingUp) {
            // Nitro doubles the step; at 1080 height this gives 60 px per frame instead of 30.
            if(randomPowerup==2)
                flight.y -= 30 * screenRatioY * 2;
            else
                flight.y -= 30 * screenRatioY;
        } else {
            if(randomPowerup==2)
                flight.y += 30 * screenRatioY * 2;
            else
                flight.y += 30 * screenRatioY;
        }

        // Clamps the flight inside the screen vertically, using its height for the bottom bound.
        if(flight.y < 0) {
            flight.y = 0;
        }
        if(flight.y > screenY - flight.height) {
            flight.y = screenY - flight.height;
        }

        /*
            This block changes the speed of the aliens relative to the duration of the game
            the aliens will get faster as time passes thus increasing the difficulty of the game
            everytime a certain amount of time passes new parameters are set.
            These parameters will determine the top speed attained and the speed range
        */
        currentTime = (int)System.currentTimeMillis();

        // Records the game's start time once; draw clears speedTimerSet on game over.
        if(!speedTimerSet) {
            speedStartTime = currentTime;
            speedTimerSet = true;
        }

        // Milliseconds to whole seconds by integer division, so 12,900 ms becomes 12.
        speedTimer = currentTime-speedStartTime;
        speedTimer = speedTimer/1000;

        // Picks a difficulty band from elapsed seconds; at 12 seconds topSpeed is 20 and
        // speedMargin is 4. Later bands only raise or keep both values.
        if(speedTimer>=0 && speedTimer<5) {
            topSpeed = 14;
            speedMargin = 2;
        } else if(speedTimer>=5 && speedTimer<10) {
            topSpeed = 17;
            speedMargin = 3;
        } else if(speedTimer>=10 && speedTimer<15) {
            topSpeed = 20;
            speedMargin = 4;
        } else if(speedTimer>=15 && speedTimer<25) {
            topSpeed = 22;
            speedMargin = 4;
        } else if(speedTimer>=25 && speedTimer<35) {
            topSpeed = 24;
            speedMargin = 5;
        } else if(speedTimer>=35 && speedTimer<45) {
            topSpeed = 26;
            speedMargin = 5;
        } else if(speedTimer>=45 && speedTimer<60) {
            topSpeed = 27;
            speedMargin = 5;
        } else if(speedTimer>=60 && speedTimer<75) {
            topSpeed = 28;
            speedMargin = 6;
        } else if(speedTimer>=75 && speedTimer<90) {
            topSpeed = 28;
            speedMargin = 6;
        } else if(speedTimer>=90 && speedTimer<110) {
            topSpeed = 29;
            speedMargin = 6;
        } else if(speedTimer>=110 && speedTimer<130) {
            topSpeed = 30;
            speedMargin = 7;
        } else if(speedTimer>=130 && speedTimer<160) {
            topSpeed = 31;
            speedMargin = 7;
        } else if(speedTimer>=160 && speedTimer<210) {
            topSpeed = 32;
            speedMargin = 7;
        } else if(speedTimer>=210 && speedTimer<240) {
            topSpeed = 32;
            speedMargin = 8;
        } else if(speedTimer>=240 && speedTimer<300) {
            topSpeed = 33;
            speedMargin = 8;
        } else if(speedTimer>=300 && speedTimer<360) {
            topSpeed = 34;
            speedMargin = 8;
        } else if(speedTimer>=360 && speedTimer<420) {
            topSpeed = 35;
            speedMargin = 9;
        } else if(speedTimer>=420) {
            topSpeed = 36;
            speedMargin = 10;
        }


        /* This block determines if a powerup will become available depending on certain
        conditions. A powerup will become available every 30 points scored and
        will be possible as long as a powerup is not currently in use */
        if(score%30==0 && score!=0) {
            // The availability flag stays set on every frame while the score sits on the multiple,
            // unless a powerup is already playing.
            if(!playPowerup) {
                powerupAvailable = true;
            }
        }

        // This sets the initial time the powerup becomes active
        if(!powerupTimeRecorded) {
            // Keeps the start time current until the first frame of an active powerup locks it.
            powerupStartTime = currentTime;
        }

        // Return powerup to default settings after 5 seconds
        if(playPowerup) {
            // This runs after the start-time update in the same frame, so the powerup's 5 seconds
            // count from this frame.
            powerupTimeRecorded = true;
            // After 5000 ms, all powerup state returns to idle so the next activation draws a new
            // type.
            if(currentTime - powerupStartTime >= 5000) {
                playPowerup = false;
                randomPowerup = 0;
                randomPowerupSet = false;
                powerupTimeRecorded = false;
            }
        } else {
            // Re-enables the suppressed sound effects once no powerup is playing.
            playPowerupActiveMusic = false;
        }



        // nextInt(3) yields 0 to 2, and the increment maps it onto types 1 to 3.
        if(playPowerup && !randomPowerupSet) {
            randomPowerup = random.nextInt(3);
            randomPowerup++;

            randomPowerupSet = true;
        }

        // Initialise some arrays
        List<Coin> coinTrash = new ArrayList<>();
        // Coins and powerups past the right edge are collected here each frame.
        List<Powerup> powerupTrash = new ArrayList<>();

        // List coins past the right edge as trash
        for(Coin coin : coins) {
            // Coins only move left, so this catches ones placed beyond the right edge.
            if(coin.x > screenX) {
                coinTrash.add(coin);
            }
        }

        // Do the same with powerups
        for(Powerup powerup : powerups) {
            if (powerup.x > screenX) {
                powerupTrash.add(powerup);
            }
        }

        // Remove trashed bullets. They are queued on the previous frame's pass, so they are removed
        // at the start of the next update, not in the pass that found them.
        for(Bullet bullet : trash) {
            // Bullets were queued on the previous frame, so each one is drawn once more before it
            // disappears.
            bullets.remove(bullet);
        }
        // Clearing prevents a removed bullet from being processed again.
        trash.clear();

        // Remove trashed coins from the bullet list
        for(Coin coin : coinTrash) {
            bullets.remove(coin);
        }

        // Remove trashed powerups from the bullet list
        for(Powerup powerup : powerupTrash) {
            bullets.remove(powerup);
        }

        // Moves coins left, respawns ones that left the screen, and checks pickups by the flight
        // and by bullets.
        for(Coin coin : coins) {
            coin.x -= (coin.speed * screenRatioX);

            // Requires the coin to be a further width past the edge before respawning it at the
            // right, at a random y in [0, screenY - height).
            if (coin.x + coin.width+coin.width < 0) {
                coin.x = screenX+(coin.width/2);
                coin.y = random.nextInt(screenY - coin.height);
            }

            // Coin collides with flight
            if(Rect.intersects(coin.getCollisionShape(), flight.getCollisionShape())) {
                // Sound is gated the same way as in newBullet; the score still rises.
                if(!playPowerupActiveMusic && !isGameOver){
                    if(!prefs.getBoolean("isMute", false))
                        soundPool.play(shot_sound, 1, 1, 0, 0, 1);
                }
                score++;
                // Moving the coin to -500 hides it, and it respawns once -500 plus twice its width
                // is negative.
                coin.x = -500;
            }

            for(Bullet bullet : bullets) {
                // Coin collides with bullet
                if(Rect.intersects(coin.getCollisionShape(), bullet.getCollisionShape())) {
                    if(!playPowerupActiveMusic && !isGameOver){
                        if(!prefs.getBoolean("isMute", false))
                            soundPool.play(shot_sound, 1, 1, 0, 0, 1);
                    }
                    score++;
                    coin.x = -500;
                    // Pushes the bullet past the right edge so the bullet pass queues it for
                    // removal.
                    bullet.x = screenX+500;
                }
            }
        }

        for(Bullet bullet : bullets) {
            // The position is tested before the move, so a bullet is queued only on the frame
            // after it crosses the edge.
            if(bullet.x > screenX) {
                trash.add(bullet);
            }

            // Bullet speed is scaled horizontally, like coin and powerup speeds.
            bullet.x += bullet.speed * screenRatioX;

            // Bullet collides with alien
            for(Alien alien : aliens) {
                // A hit scores a point, hides the alien and the bullet, and marks the alien so its
                // exit does not end the game.
                if(Rect.intersects(alien.getCollisionShape(), bullet.getCollisionShape())) {
                    if(!playPowerupActiveMusic && !isGameOver){
                        if(!prefs.getBoolean("isMute", false))
                            soundPool.play(shot_sound, 1, 1, 0, 0, 1);
                    }
                    score++;
                    alien.x = -500;
                    bullet.x = screenX+500;
                    // Read when the alien passes the left edge to tell a kill from an escape.
                    alien.wasShot = true;
                }
            }

        }

        // Move aliens
        for(Alien alien : aliens) {
            // The scaling ratio is applied once when speed is chosen at respawn, not on each move.
            alien.x -= alien.speed;

            // An alien fully past the left edge either escaped, which ends the game, or was shot,
            // and is respawned.
            if (alien.x + alien.width+alien.width < 0) {
                if (!alien.wasShot) {
                    isGameOver = true;
                    // Skips the remaining updates; draw sees isGameOver on this same loop pass.
                    return;
                }

                // Random speed in [speedMargin, topSpeed*ratioX + speedMargin). With topSpeed 20,
                // ratio 1 and margin 4, the range is 4 to 23.
                alien.speed = random.nextInt((int) (topSpeed * screenRatioX)) + speedMargin;

                // Floor of 10 px at 1920 width, so the 4 from the example above becomes 10.
                if (alien.speed < (10 * screenRatioX))
                    alien.speed = (int) (10 * screenRatioX);

                // Respawns just past the right edge at a random height that keeps the whole sprite
                // on screen.
                alien.x = screenX+(alien.width/2);
                alien.y = random.nextInt(screenY - alien.height);

                // Cleared so the next escape check judges the new pass only.
                alien.wasShot = false;
            }

            // Alien collides with flight and shield is not activated
            if(Rect.intersects(alien.getCollisionShape(), flight.getCollisionShape()) && randomPowerup!=3) {
                // Without the shield, any contact ends the game immediately.
                isGameOver = true;
                return;
            }

            // Alien collides with flight and shield is activated
            if(Rect.intersects(alien.getCollisionShape(), flight.getCollisionShape()) && randomPowerup==3) {
                // With the shield, contact counts as a kill: one point, and the alien is hidden
                // and marked as shot.
                score++;
                alien.x = -500;
                alien.wasShot = true;
            }
        }

        // Powerups move only while available, so a caught one stays at -500 until the next
        // availability respawns it.
        if(powerupAvailable) {
            for (Powerup powerup : powerups) {
                powerup.x -= powerup.speed * screenRatioX;

                // Same respawn rule as coins: twice the width past the left edge.
                if (powerup.x + powerup.width+powerup.width < 0) {
                    powerup.x = screenX+(powerup.width/2);
                    powerup.y = random.nextInt(screenY - powerup.height);
                }

                // Powerup collides with leftwall
                if (Rect.intersects(powerup.getCollisionShape(), LeftWall.getCollisionShape())) {
                    // LeftWall spans x from -10 to 10 over the full height, so a missed powerup
                    // ends availability and still scores a point.
                    powerupAvailable = false;
                    powerup.x = -500;
                    score++;
                }

                // Powerup collides with flight
                if (Rect.intersects(powerup.getCollisionShape(), flight.getCollisionShape())) {
                    // The activation sound is checked only against mute, not against
                    // playPowerupActiveMusic.
                    if(!prefs.getBoolean("isMute", false))
                        soundPool.play(powerup_sound_active, 1, 1, 0, 0, 1);

                    playPowerupActiveMusic = true;

                    powerupAvailable = false;
                    // The next update freezes the start time and picks the powerup type.
                    playPowerup = true;
                    powerup.x = -500;
                }

                // A bullet hit activates the powerup just as catching it does, and the bullet is
                // pushed off screen.
                for(Bullet bullet : bullets) {

                    // Powerup collides with bullet
                    if (Rect.intersects(powerup.getCollisionShape(), bullet.getCollisionShape())) {
                        if(!prefs.getBoolean("isMute", false))
                            soundPool.play(powerup_sound_active, 1, 1, 0, 0, 1);

                        playPowerupActiveMusic = true;

                        powerupAvailable = false;
                        playPowerup = true;
                        powerup.x = -500;
                        bullet.x = screenX + 500;
                    }

                }
            }
        }

    }

    /**
     * Frames are only rendered while the surface is valid. Game-over handling sits inside this
     * check, so it runs only on a frame that can be drawn.
     */
    private void draw() {
        if (getHolder().getSurface().isValid()) {
            Canvas canvas = getHolder().lockCanvas();
            canvas.drawBitmap(background1.background, background1.x, background1.y, paint);
            canvas.drawBitmap(background2.background, background2.x, background2.y, paint);

            // Display Score
            paint.setTextSize(80);
            // Text is drawn after both backgrounds but before the sprites.
            canvas.drawText("Points: "+score, 15 , 80, paint);

            // Display Powerup time
            if(playPowerup) {
                // Remaining time as 5 minus whole elapsed seconds; after 2.4 s it shows 3.
                canvas.drawText("Powerup time: "+(5-((currentTime-powerupStartTime)/1000)), screenX-470, 80, paint);

                // Fix Powerup active image according to active powerup
                if(randomPowerup==1) {
                    // Each powerup type has its own indicator bitmap centred near the top.
                    canvas.drawBitmap(powerupActivity.getTripleShotActive(), screenX/2f - 260, 30, paint);
                } else if(randomPowerup==2) {
                    canvas.drawBitmap(powerupActivity.getNitroActive(), screenX/2f - 220, 30, paint);
                } else if(randomPowerup==3) {
                    canvas.drawBitmap(powerupActivity.getShieldActive(), screenX/2f - 220, 30, paint);
                }
            }

            // Fix inactive image if no powerup is active or not yet available
            if(!playPowerup && !powerupAvailable) {
                // Idle indicator shown when nothing is active or offered.
                canvas.drawBitmap(powerupActivity.getNoPowerupActive(), screenX / 2f - 220, 30, paint);
            }

            // Check for game over
            if(isGameOver) {
                // Mute is the only check here; the active-powerup suppression was cleared above.
                if(!prefs.getBoolean("isMute", false))
                    soundPool.play(gameover_sound, 1, 1, 0, 0, 1);

                // Ends the run loop after this pass. The reset below is needed because isGameOver
                // and randomPowerup are static and outlive this view.
                isPlaying = false;

                powerupAvailable = false;
                randomPowerup = 0;
                randomPowerupSet = false;
                playPowerup = false;
                powerupTimeRecorded = false;
                playPowerupActiveMusic = false;

                // Reset the speed timer
                speedTimerSet = false;

                // Cleared so a later GameView does not start in the game-over state.
                isGameOver = false;

                canvas.drawBitmap(flight.getDead(), flight.x, flight.y, paint);
                // The final frame is posted before the wait, so the dead flight stays visible for
                // the 3 seconds.
                getHolder().unlockCanvasAndPost(canvas);
                saveIfHighScore();
                // This runs on the game thread, so the 3-second wait does not block touch
                // handling.
                waitBeforeExiting();
                return;
            }

            // Draw the aliens
            for(Alien alien: aliens) {
                canvas.drawBitmap(alien.getAlien(), alien.x, alien.y, paint);
            }

            // Draw coins
            for(Coin coin : coins) {
                canvas.drawBitmap(coin.getCoin(), coin.x, coin.y, paint);
            }

            // Draw powerup
            if(powerupAvailable) {
                canvas.drawBitmap(powerupActivity.getPowerupActive(), screenX/2f - 220, 30, paint);
                for(Powerup powerup : powerups) {
                    canvas.drawBitmap(powerup.getPowerup(), powerup.x, powerup.y, paint);
                }
            }

            // Draws bullets in the canvas as they are fired
            for(Bullet bullet : bullets) {
                canvas.drawBitmap(bullet.bullet, bullet.x, bullet.y, paint);
            }

            // Draw the flight
            canvas.drawBitmap(flight.getFlight(), flight.x, flight.y, paint);

            getHolder().unlockCanvasAndPost(canvas);
        }
    }

    /**
     * Sleeps 3 seconds, then opens MainActivity and closes the game screen; if interrupted, the
     * trace is printed and neither happens.
     */
    private void waitBeforeExiting() {

        try {
            Thread.sleep(3000);
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the score only when it strictly exceeds the stored value (default 0); apply saves
     * asynchronously.
     */
    private void saveIfHighScore() {
        if(prefs.getInt("highscore", 0) < score) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("highscore", score);
            editor.apply();
        }
    }

    /**
     * Fixed 17 ms delay regardless of how long the frame took; an interruption only prints a
     * trace.
     */
    private void sleep() {
        try {
            Thread.sleep(17);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call starts a new thread running run; pause should come first so two loops never share
     * the state.
     */
    public void resume() {
        isPlaying = true;
        thread = new Thread(this);
        thread.start();
    }

    // Frees the sounds once the game screen is gone
    public void release() {
        // After this the loaded sound IDs can no longer be played.
        soundPool.release();
    }

    /**
     * join blocks until the current frame finishes, so nothing draws after pause returns.
     */
    public void pause() {
        try {
            isPlaying = false;
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Masking removes the pointer-index bits, so only the first finger's down and last
        // finger's up match.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            // Screen touched
            case MotionEvent.ACTION_DOWN:

                // Left half of screen touched
                if(event.getX() < screenX/2) {
                    // Pressing the left half makes the flight climb; otherwise it falls on every
                    // update.
                    flight.isGoingUp = true;
                    up = true;
                }

                break;

            // Screen released
            case MotionEvent.ACTION_UP:

                // Stop going up
                flight.isGoingUp = false;

                // Any release stops climbing, on either half.
                up = false;

                // Release on right half, fire bullets
                if(event.getX() > screenX/2) {
                    // Releasing on the right half only increments the flight's shot counter; no
                    // bullet is created here.
                    flight.toShoot++;
                }

                break;

        }
        // Returning true consumes the down event, which is needed to receive the later up event of
        // the same gesture.
        return true;
    }

}
