/*
 * Host stand-in for the device's media decoder, not app code. Under Robolectric,
 * MediaPlayer.create() gives null unless the host knows a source's media info, so this tells it
 * that every source is a one-second track. The app's SoundPool needs nothing.
 */
package host;

import org.robolectric.shadows.ShadowMediaPlayer;

public final class HostMedia {

    private HostMedia() {
    }

    /** Call before an activity that plays music is created; Robolectric resets it after each test. */
    public static void install() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }
}
