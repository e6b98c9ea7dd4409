/*
 * Plays the call sound from R.raw.call once while vibrating in a repeating pattern, and stops both
 * together. play starts the vibration and then the player; stop clears isPlaying and releases
 * both. A player is created only when none exists, so repeated play calls do not restart the sound
 * before stop, while the vibration restarts on each call.
 */
package com.zendador.cloud.platform.strategy.core.tools;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zendador.cloud.platform.strategy.core.R;

public class OnCallMediaTools {

    Context context;
    MediaPlayer mediaPlayer;
    Vibrator vibrator;
    /**
     * Set true when playback starts and false on completion, on a creation failure or on stop;
     * vibration does not change it.
     */
    boolean isPlaying;

    /**
     * Alternating off and on durations in milliseconds; the repeat index 0 passed to vibrate loops
     * the pattern from its start until cancel.
     */
    long[] pattern = new long[]{
            1000, 1000, 1000, 1000, 1000, 1000
    };

    boolean isVibrator = true;

    public OnCallMediaTools(Context context) {
        this.context = context;
    }

    public void play() {
        vibrator();
        playSoundByMedia(R.raw.call);
    }

    public void stop() {
        isPlaying = false;
        release();
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    private void vibrator() {
        if (!isVibrator)
            return;

        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(pattern, 0);
    }

    private void playSoundByMedia(int resId) {
        if (mediaPlayer == null) {
            try {
                mediaPlayer = MediaPlayer.create(context, resId);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        isPlaying = false;
                    }
                });

                mediaPlayer.setVolume(0.5f, 0.5f);
                mediaPlayer.start();
                isPlaying = true;
            } catch (Exception ex) {
                ThrowableExtension.printStackTrace(ex);
                mediaPlayer = null;
                isPlaying = false;
            }
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            //回收mediaPlayer对象
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

}
