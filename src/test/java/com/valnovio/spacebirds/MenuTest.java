/*
 * Checks MainActivity's menu: the high score text, the looping music, the mute button whose state
 * is saved and kept across starts, Play, Controls and Credits opening their screens, the two-press
 * Back exit, and the music stopping on leave or destroy. Each test starts a new menu with start(),
 * so preferences must be seeded before that call to be seen. Screens opened from the menu are
 * built from the intent the menu started, following the same path a tap takes.
 */
package com.valnovio.spacebirds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import host.HostMedia;

/** The menu's jobs, started as the launcher starts MainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class MenuTest {

    /**
     * The "game" preferences file, which holds the saved high score and mute state.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // The menu creates its music player as it starts, so this must come first.
        HostMedia.install();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("game", Context.MODE_PRIVATE);
    }

    private ActivityController<MainActivity> start() {
        // setup() runs create, start and resume, so the music has started by the time this
        // returns.
        return Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
    }

    private static int icon(MainActivity menu) {
        ImageView volume = menu.findViewById(R.id.volumeCtrl);
        // getCreatedFromResId gives the drawable resource the icon came from, which tests compare
        // with the volume icon ids.
        return shadowOf(volume.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startShowsHighScoreAndLoopsMusic() {
        // Written before start(), because the menu reads it while starting.
        prefs.edit().putInt("highscore", 7).commit();
        MainActivity menu = start().get();
        assertEquals("High Score: 7", ((TextView) menu.findViewById(R.id.highScoreTxt)).getText().toString());
        assertTrue(menu.gameMusic.isPlaying());
        // The music loops instead of stopping after one pass.
        assertTrue(menu.gameMusic.isLooping());
        assertEquals(R.drawable.ic_baseline_volume_up_24, icon(menu));
    }

    @Test
    public void muteFlipsIconMusicAndSavedStateAndNextStartKeepsIt() {
        MainActivity menu = start().get();
        // One click flips the icon, stops the music and saves "isMute" as true.
        menu.findViewById(R.id.volumeCtrl).performClick();
        assertEquals(R.drawable.ic_baseline_volume_off_24, icon(menu));
        assertFalse(menu.gameMusic.isPlaying());
        assertTrue(prefs.getBoolean("isMute", false));

        // A new menu reads the saved mute state and starts silent with the off icon.
        MainActivity next = start().get();
        assertEquals(R.drawable.ic_baseline_volume_off_24, icon(next));
        assertFalse(next.gameMusic.isPlaying());

        // Clicking again undoes all three changes.
        next.findViewById(R.id.volumeCtrl).performClick();
        assertEquals(R.drawable.ic_baseline_volume_up_24, icon(next));
        assertTrue(next.gameMusic.isPlaying());
        assertFalse(prefs.getBoolean("isMute", true));
    }

    @Test
    public void playStopsMusicAndOpensGame() {
        MainActivity menu = start().get();
        menu.findViewById(R.id.play_game).performClick();
        // Play stops the menu music before the game starts.
        assertFalse(menu.gameMusic.isPlaying());
        assertEquals(GameActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    /** All the words an activity's screen shows. */
    private static String screenText(View view) {
        // Button is a TextView too, so labels count as words.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            // Children are visited in layout order, depth first, and views without text add
            // nothing.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(screenText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    @Test
    public void controlsTellsTheControlsAndBackReturns() {
        MainActivity menu = start().get();
        menu.findViewById(R.id.controls).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        Controls controls = Robolectric.buildActivity(Controls.class, intent).setup().get();
        String text = screenText(controls.findViewById(android.R.id.content));
        // Passing the text as the message shows what the screen said if the check fails.
        assertTrue(text, text.contains("left half") && text.contains("fly up") && text.contains("fall")
                && text.contains("right half") && text.contains("shoot"));
        controls.onBackPressed();
        // Back finishes the screen, returning to the menu below it.
        assertTrue(controls.isFinishing());
    }

    @Test
    public void creditsShowsCreditsAndBackReturns() {
        MainActivity menu = start().get();
        menu.findViewById(R.id.credits).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        Credits credits = Robolectric.buildActivity(Credits.class, intent).setup().get();
        // The first text on the Credits screen is its heading.
        assertTrue(screenText(credits.findViewById(android.R.id.content)).startsWith("Credits\n"));
        credits.onBackPressed();
        assertTrue(credits.isFinishing());
    }

    @Test
    public void backOnceAsksForASecondPressWithinTwoSeconds() throws InterruptedException {
        MainActivity menu = start().get();
        menu.onBackPressed();
        assertEquals("Press Back Again To Exit Game", ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isFinishing());
        // Clearing the recorded toast means the next check sees a new toast, not the first.
        ShadowToast.reset();
        // A press after the window asks again instead of leaving (a press within it ends the JVM).
        Thread.sleep(2100);
        menu.onBackPressed();
        assertEquals("Press Back Again To Exit Game", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingStopsMusicAndReturningPlaysIt() {
        ActivityController<MainActivity> controller = start();
        // userLeaving() sends the leave hint that a press of Home gives, before pause and stop.
        controller.userLeaving().pause().stop();
        assertFalse(controller.get().gameMusic.isPlaying());
        // Coming back through restart and resume starts the music again.
        controller.restart().resume();
        assertTrue(controller.get().gameMusic.isPlaying());
    }

    @Test
    public void destroyingTheMenuReleasesItsMusic() {
        // A rotation pauses, stops and destroys the menu without a leave hint, so only onDestroy can end the music
        ActivityController<MainActivity> controller = start();
        // The player is kept, because after destroy the test reads its state, not the menu's.
        MediaPlayer music = controller.get().gameMusic;
        controller.pause().stop().destroy();
        // END is the state of a player that has been released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
    }
}
