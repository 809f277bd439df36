package javax.microedition.lcdui;

import android.app.Activity;
import android.media.MediaPlayer;

public class Sound {

    public static MediaPlayer mediaPlayer = null;
    public static int volume = 0;

    /**
     * Stops and releases the previous player before replacing it. If create returns null, the other methods do
     * nothing.
     */
    public static void openFile(Activity activity, int id) {
        stop();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = MediaPlayer.create(activity, id);
    }

    public static void stop() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    public static void play() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.seekTo(0);
            }
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
            mediaPlayer.setVolume(volume, volume);
        }
    }

    public static void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Stores the volume even without a player so play() applies it later. A positive value starts
     * playback; zero or less pauses it.
     */
    public static void setVolume(int i) {
        volume = i;
        if (mediaPlayer == null) {
            return;
        }
        if (i > 0) {
            mediaPlayer.start();
            mediaPlayer.setVolume(volume, volume);
        } else {
            pause();
        }
    }
}
