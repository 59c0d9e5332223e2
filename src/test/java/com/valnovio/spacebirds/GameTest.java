/*
 * Runs GameActivity under Robolectric with native graphics and the ShadowScreen surface, so every
 * frame the game thread draws lands in a bitmap the tests can read. Each test starts from a paused
 * game opened through the menu's Play button, then reaches into GameView's private fields by
 * reflection to place aliens, coins, powerups and bullets, runs the thread briefly, and checks the
 * fields, the drawn pixels, the sounds played and the saved preferences. Objects must be moved
 * only while the game is paused, since resuming restarts the thread that moves them. GameView's
 * static fields, such as randomPowerup, outlive a single view, so tests that set them must see
 * them reset.
 */
package com.valnovio.spacebirds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import host.HostMedia;
import host.ShadowScreen;

/**
 * The game's jobs, opened from the menu's Play button. The game thread runs in real time: each
 * step resumes GameActivity for a short while and pauses it again, which ends the thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi", shadows = ShadowScreen.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {

    /**
     * The "game" preferences file; tests seed "highscore" and "isMute" here and read back what the
     * game saved.
     */
    private SharedPreferences prefs;
    private ActivityController<GameActivity> game;
    private GameView view;
    /**
     * Read once in setUp; the tests later read and move this same object, so the view keeps one
     * Flight for the whole game.
     */
    private Flight flight;

    @Before
    public void setUp() throws Exception {
        // Must come before the menu is built, because the menu creates its music player while it
        // starts.
        HostMedia.install();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("game", Context.MODE_PRIVATE);
        // setup() runs create, start and resume, so the menu is fully up before Play is clicked.
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu.findViewById(R.id.play_game).performClick();
        // Building the game from the intent Play started makes the test follow the same path a
        // user takes.
        game = Robolectric.buildActivity(GameActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
        // setup() resumes the game and starts its thread; pausing at once ends it, so every test
        // starts with nothing moving.
        game.pause();
        // GameActivity passes the GameView straight to setContentView, so it is the only child of
        // the content frame and needs no id.
        view = (GameView) ((ViewGroup) game.get().findViewById(android.R.id.content)).getChildAt(0);
        flight = field("flight");
    }

    @After
    public void tearDown() {
        // Pauses the view directly, so no game thread carries on into the next test.
        view.pause();
    }

    private static Field declared(String name) throws ReflectiveOperationException {
        Field field = GameView.class.getDeclaredField(name);
        // Lifts the private access check, so tests can read and write GameView's private fields.
        field.setAccessible(true);
        return field;
    }

    @SuppressWarnings("unchecked")
    private <T> T field(String name) throws ReflectiveOperationException {
        return (T) declared(name).get(view);
    }

    /**
     * Winds a stored start time back, so the game sees that much more time gone by without
     * waiting; shiftClock("powerupStartTime", 5000) makes a powerup five seconds old. getInt and
     * setInt require the field to be an int.
     */
    private void shiftClock(String name, int millis) throws ReflectiveOperationException {
        Field field = declared(name);
        field.setInt(view, field.getInt(view) - millis);
    }

    /** Lets the game thread run for a while, then pauses the game, which waits for the thread. */
    private void play(long millis) throws InterruptedException {
        game.resume();
        Thread.sleep(millis);
        game.pause();
    }

    /** Plays on in short steps until done, which must come within a second or two of play. */
    private void playUntil(BooleanSupplier done) throws InterruptedException {
        // At most 40 steps of 50 ms, about two seconds of play before the assertion fails.
        for (int step = 0; step < 40 && !done.getAsBoolean(); step++) {
            play(50);
        }
        assertTrue(done.getAsBoolean());
        // One more step shows the state holds, for example that the flight stays at the top edge
        // instead of passing it.
        play(50);
        assertTrue(done.getAsBoolean());
    }

    private void touch(int action, float x) {
        // Both times are 0 and y is 540, half the 1080 px height; x chooses the half, so 100 falls
        // in the left half of 1920 and 1500 in the right.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 540, 0));
    }

    private int pixel(int x, int y) {
        // Masking drops the alpha byte, so the tests compare only the RGB value.
        return ((ShadowScreen) Shadow.extract(view)).getScreen().getPixel(x, y) & 0xFFFFFF;
    }

    private boolean played(int sound) throws ReflectiveOperationException {
        SoundPool soundPool = field("soundPool");
        // The Robolectric shadow records every resource id the pool played.
        return shadowOf(soundPool).wasResourcePlayed(sound);
    }

    private Bullet shoot() throws Exception {
        // Releasing on the right half only asks for a shot; the frames in play(100) draw the
        // flight, which fires it, and the bullet taken is the one added last.
        touch(MotionEvent.ACTION_UP, 1500);
        play(100);
        List<Bullet> bullets = field("bullets");
        return bullets.get(bullets.size() - 1);
    }

    /** Puts an unshot alien just past the left edge, where its next move ends the game. */
    private void alienGetsPast() throws ReflectiveOperationException {
        Alien alien = ((Alien[]) field("aliens"))[0];
        alien.x = -2 * alien.width;
        alien.wasShot = false;
    }

    /** Plays until the game thread ends the game, and gives the intent it opened the menu with. */
    private Intent gameOver() throws Exception {
        // Pausing waits for the game thread, which shows the dead flight for 3 s before it ends.
        play(100);
        // The game thread finishes the activity and starts the menu itself.
        assertTrue(game.get().isFinishing());
        Intent menu = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), menu.getComponent().getClassName());
        return menu;
    }

    @Test
    public void gameFillsTheDisplayAndRunsOnlyWhileResumed() throws Exception {
        // The full-screen flag set in onCreate is still on the window.
        assertTrue((game.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // The qualifiers give 1920 by 1080 dp at mdpi, one pixel per dp, so the display is 1920 by
        // 1080 px.
        assertEquals(1920, GameView.screenX);
        assertEquals(1080, GameView.screenY);
        Background background = field("background1");
        int start = background.x;
        play(200);
        int paused = background.x;
        // The background scrolls left while the thread runs.
        assertTrue(paused < start);
        assertEquals(0x0B1030, pixel(1000, 1000));
        Thread.sleep(100);
        // 100 ms later the background has not moved, so pausing stopped all motion.
        assertEquals(paused, background.x);
        assertFalse(((Thread) field("thread")).isAlive());
    }

    @Test
    public void flightClimbsWhileHeldAndFallsAfterWithinTheScreen() throws Exception {
        int start = flight.y;
        // x 100 is in the left half, so holding there makes the flight climb.
        touch(MotionEvent.ACTION_DOWN, 100);
        play(100);
        assertTrue(flight.y < start);
        // The climb stops at the top edge instead of going above it.
        playUntil(() -> flight.y == 0);
        touch(MotionEvent.ACTION_UP, 100);
        play(100);
        assertTrue(flight.y > 0);
        // After release the flight falls until its bottom meets the bottom of the 1080 px screen.
        playUntil(() -> flight.y == 1080 - flight.height);
        // Touches on the left half never ask for a shot.
        assertEquals(0, ((List<?>) field("bullets")).size());
    }

    @Test
    public void releaseOnTheRightFiresABulletThatScoresOnAnAlien() throws Exception {
        Bullet bullet = shoot();
        assertEquals(1, ((List<?>) field("bullets")).size());
        // Drawing the flight used up the shot that was asked for.
        assertEquals(0, flight.toShoot);
        // The bullet starts near the flight's right edge.
        assertTrue(bullet.x > flight.x + flight.width - 60);
        assertTrue(played(R.raw.bullet_bite));

        Alien alien = ((Alien[]) field("aliens"))[0];
        // 60 px ahead on the bullet's row, close enough to be hit within the next 100 ms of play.
        alien.x = bullet.x + 60;
        alien.y = bullet.y;
        play(100);
        assertEquals(1, view.score);
        // The shot alien is sent back to the right half, past x 960.
        assertTrue(alien.x > 960);
        assertTrue(played(R.raw.shot_bite));
        // The spent bullet is dropped past the right edge.
        play(100);
        // An empty list shows the game removes bullets it no longer needs.
        assertEquals(0, ((List<?>) field("bullets")).size());
    }

    @Test
    public void coinsScoreWhenFlownIntoOrShotAndComeBackFromTheRight() throws Exception {
        Coin[] coins = field("coins");
        // Putting a coin on the flight tests the flown-into path; shoot() runs the frames that
        // collect it.
        coins[0].x = flight.x;
        coins[0].y = flight.y;
        Bullet bullet = shoot();
        assertEquals(1, view.score);
        assertTrue(coins[0].x > 960);

        // The second coin tests the shot path, placed like the alien in the bullet test.
        coins[1].x = bullet.x + 60;
        coins[1].y = bullet.y;
        play(100);
        assertEquals(2, view.score);
        assertTrue(coins[1].x > 960);
    }

    @Test
    public void aliensComeFromTheRightFasterOverTimeAndOneHittingTheFlightEndsTheGame() throws Exception {
        Alien[] aliens = field("aliens");
        // In 600 ms every alien comes back from the right, fully on screen vertically, no longer
        // marked as shot and at the early speed limit of 15.
        play(600);
        for (Alien alien : aliens) {
            assertTrue(alien.x > 960 && alien.y >= 0 && alien.y <= 1080 - alien.height && !alien.wasShot);
            assertTrue(alien.speed <= 15);
        }
        // Seven minutes into a game, aliens come back at up to 45 px a frame.
        shiftClock("speedStartTime", 420_000);
        int fastest = 0;
        for (int round = 0; round < 4; round++) {
            // Putting each alien at -500 with wasShot set brings it back with a new speed; four
            // rounds give enough draws for at least one to beat 15.
            for (Alien alien : aliens) {
                alien.x = -500;
                alien.wasShot = true;
            }
            play(100);
            for (Alien alien : aliens) {
                fastest = Math.max(fastest, alien.speed);
            }
        }
        assertTrue(fastest > 15);

        // An alien on top of the flight ends the game.
        aliens[0].x = flight.x;
        aliens[0].y = flight.y;
        gameOver();
    }

    @Test
    public void powerupComesAt30PointsAndCollectingItStartsOneOfThree() throws Exception {
        // 30 points is where a powerup appears.
        view.score = 30;
        play(300);
        assertEquals(0x9C27B0, pixel(760, 40));
        Powerup powerup = ((Powerup[]) field("powerups"))[0];
        assertTrue(powerup.x > 960);

        powerup.x = flight.x;
        powerup.y = flight.y;
        play(100);
        assertTrue(played(R.raw.power_up_active_bite));
        // One HUD colour per powerup kind, indexed by randomPowerup - 1.
        int[] hud = {0xFF5722, 0x2962FF, 0xB2FF59};
        assertTrue(GameView.randomPowerup >= 1 && GameView.randomPowerup <= 3);
        assertEquals(hud[GameView.randomPowerup - 1], pixel(760, 40));
        boolean countdown = false;
        // A white pixel anywhere along row 60 from x 1450 to the right edge shows the countdown is
        // drawn.
        for (int x = 1450; x < 1920; x++) {
            countdown |= pixel(x, 60) == 0xFFFFFF;
        }
        assertTrue(countdown);

        // Leaving with Back ends the powerup with the game it was collected in.
        game.get().onBackPressed();
        game.stop().destroy();
        // The new game's own pause ends its thread.
        Robolectric.buildActivity(GameActivity.class).setup().pause();
        // randomPowerup is static, so reading 0 from a new game shows the old one's powerup did
        // not carry over.
        assertEquals(0, GameView.randomPowerup);
    }

    @Test
    public void powerupShotIsCollectedAndEndsAfterFiveSeconds() throws Exception {
        view.score = 30;
        Bullet bullet = shoot();
        Powerup powerup = ((Powerup[]) field("powerups"))[0];
        powerup.x = bullet.x + 60;
        powerup.y = bullet.y;
        play(100);
        assertTrue(GameView.randomPowerup >= 1);
        // Shooting the powerup collects it just as flying into it does.
        assertTrue(field("playPowerup"));

        shiftClock("powerupStartTime", 5000);
        play(100);
        assertEquals(0, GameView.randomPowerup);
        assertFalse(field("playPowerup"));
    }

    @Test
    public void missedPowerupMeetsTheLeftWallAndIsGone() throws Exception {
        view.score = 30;
        play(100);
        Powerup powerup = ((Powerup[]) field("powerups"))[0];
        // At x 5 the powerup's next move takes it to the left wall.
        powerup.x = 5;
        powerup.y = 1080 - powerup.height;
        play(100);
        // A missed powerup is gone: nothing is available, none is active, and the HUD point shows
        // a different colour again.
        assertFalse(field("powerupAvailable"));
        assertEquals(0, GameView.randomPowerup);
        assertEquals(0x424242, pixel(760, 40));
    }

    @Test
    public void activePowerupsTripleTheShotDoubleTheClimbAndShieldTheFlight() throws Exception {
        // Setting randomPowerup directly turns a powerup on without collecting one.
        GameView.randomPowerup = 1;
        Bullet bullet = shoot();
        List<Bullet> bullets = field("bullets");
        assertEquals(3, bullets.size());
        // Triple shot adds two more bullets, 76 and 152 px above the one fired last.
        assertEquals(bullet.y - 76, bullets.get(0).y);
        assertEquals(bullet.y - 152, bullets.get(1).y);

        GameView.randomPowerup = 2;
        Background background = field("background1");
        // Starting at the bottom gives the flight room to climb for all 100 ms.
        flight.y = 1080 - flight.height;
        int startY = flight.y, startX = background.x;
        touch(MotionEvent.ACTION_DOWN, 100);
        play(100);
        // The background moves 10 px a frame; the flight climbs 30, with nitro 60.
        assertTrue(background.x < startX);
        // At 60 px against 10 px a frame, the ratio is 6; five frames move the background 50 px
        // and the flight 300 px.
        assertEquals(6 * (startX - background.x), startY - flight.y);

        GameView.randomPowerup = 3;
        Alien alien = ((Alien[]) field("aliens"))[0];
        alien.x = flight.x;
        alien.y = flight.y;
        int score = view.score;
        play(100);
        // With the shield an alien hitting the flight scores a point, and the game does not end.
        assertEquals(score + 1, view.score);
        assertFalse(game.get().isFinishing());
    }

    @Test
    public void mutedGameMakesNoSounds() throws Exception {
        // Set after the game view exists, yet the sounds checked below still stay silent.
        prefs.edit().putBoolean("isMute", true).commit();
        Coin coin = ((Coin[]) field("coins"))[0];
        coin.x = flight.x;
        coin.y = flight.y;
        shoot();
        assertEquals(1, view.score);
        assertFalse(played(R.raw.bullet_bite) || played(R.raw.shot_bite));
    }

    @Test
    public void gameOverShowsTheDeadFlightSavesTheHighScoreAndReturnsToTheMenu() throws Exception {
        prefs.edit().putInt("highscore", 3).commit();
        view.score = 5;
        alienGetsPast();
        Intent back = gameOver();
        // The flight's place now shows the colour of the dead flight image.
        assertEquals(0x9E9E9E, pixel(flight.x + 10, flight.y + 10));
        assertTrue(played(R.raw.gameover_bite));
        // 5 beats the saved 3, so it replaces it.
        assertEquals(5, prefs.getInt("highscore", 0));
        // The menu built from the game-over intent reads the new high score.
        MainActivity menu = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        assertEquals("High Score: 5", ((TextView) menu.findViewById(R.id.highScoreTxt)).getText().toString());
    }

    @Test
    public void highScoreStaysWhenTheNewScoreIsLower() throws Exception {
        prefs.edit().putInt("highscore", 10).commit();
        view.score = 5;
        alienGetsPast();
        gameOver();
        // A lower score leaves the saved high score as it was.
        assertEquals(10, prefs.getInt("highscore", 0));
    }
}
