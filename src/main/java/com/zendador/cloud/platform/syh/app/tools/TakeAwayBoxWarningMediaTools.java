/*
 * Plays a warning sound in a loop, together with a repeating vibration, until stop() is called.
 * Creating an instance raises the music stream to its maximum volume. play() starts the vibration
 * and creates the player only if none exists. stop() clears the playing flag and releases both the
 * player and the vibrator. isPlaying tracks the sound only.
 */
package com.zendador.cloud.platform.syh.app.tools;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.zendador.cloud.platform.syh.R;

public class TakeAwayBoxWarningMediaTools {

    MediaPlayer mediaPlayer;
    Context context;
    Vibrator vibrator;
    boolean isPlaying;
    /**
     * Durations in milliseconds that alternate between waiting and vibrating, starting with a 1000
     * ms wait.
     */
    long[] pattern = {1000, 1000, 1000, 1000, 1000, 1000};
    boolean isVibrator = true;

    public TakeAwayBoxWarningMediaTools(Context context){
        this.context = context;

        // 设置手机的音量
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        // A side effect of construction: the device's music stream is set to its maximum, with
        // FLAG_PLAY_SOUND.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC),AudioManager.FLAG_PLAY_SOUND);
        audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);// 获取最大音量值
    }

    public void play(){
        vibrator();
        playSoundByMedia(R.raw.warning);
    }

    public void stop(){
        isPlaying = false;
        release();
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * 开启震动
     */
    private void vibrator() {
        if (!isVibrator) return;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Repeat index 0 restarts the pattern from its start, so the vibration keeps going until
        // cancel() is called in release().
        vibrator.vibrate(pattern, 0);
    }

    /**
     * 循环播放声音文件
     * @param audioPath 声音资源id
     */
    private void playSoundByMedia(int audioPath){

        // Guard so a second play() does not create a second player, although the vibration is
        // started again.
        if (mediaPlayer == null) {
            try{
                mediaPlayer = MediaPlayer.create(context, audioPath);
                // Restarting on completion is what makes the sound loop until release().
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mediaPlayer.start();
                    }
                });
                // Half volume, relative to the music stream that the constructor set to maximum.
                mediaPlayer.setVolume(0.5f,0.5f);
                mediaPlayer.start();
                isPlaying = true;
            }catch (Exception e){
                e.printStackTrace();
                mediaPlayer = null;
                isPlaying = false;
            }
        }
    }

    /**
     * 关闭声音和震动
     */
    private void release() {
        // Safe to call repeatedly: each resource is released once and then set to null.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }
}
