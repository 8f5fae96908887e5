/*
 * Plays sounds from the app's raw resources and triggers vibration, reading the ringer mode
 * through the application context from IntimeRuntime. One lazily created instance is shared. Each
 * play creates its own MediaPlayer and releases it when playback completes.
 */
package com.quanoto.android.miaojie_compat.megability;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;

import com.quanoto.android.runtime.environment.IntimeRuntime;

import java.io.File;

public class SoundUtil {
    private static SoundUtil instance;
    private SoundUtil(){}

    public static SoundUtil getInstance(){
        if(instance == null){
            instance = new SoundUtil();
        }
        return instance;
    }


    public int getRingerMode(){
        AudioManager audioManager = (AudioManager) IntimeRuntime.getApplication().getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getRingerMode();
    }


    /**
     * Plays only in RINGER_MODE_NORMAL, so both vibrate and silent modes stay quiet.
     */
    public void playPushSound(String fileName){
        int type = getRingerMode();
        if(AudioManager.RINGER_MODE_NORMAL != type){
            return;
        }
        play(fileName);
    }

    public void playVibrator() {
        int type = getRingerMode();
        // Vibrates for 500 milliseconds in normal and vibrate modes; only silent mode skips it.
        if(AudioManager.RINGER_MODE_SILENT == type){
            return;
        }
        Vibrator vibrator = (Vibrator)IntimeRuntime.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(500);
    }

    public static Uri getDataSourceUri(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        return Uri.parse("android.resource://" + IntimeRuntime.getApplication().getPackageName() + File.separator + "raw" + File.separator + fileName);
    }

    public void play(String fileName){
        MediaPlayer mediaPlayer = MediaPlayer.create(IntimeRuntime.getApplication(), getDataSourceUri(fileName));
        // create 在资源不存在或无法解码时返回 null
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Releasing here frees the player once playback ends; without it, every call would
                // leave a player alive.
                mp.release();
            }
        });
        // Each call starts an independent player, so overlapping calls play at the same time.
        mediaPlayer.start();
    }
}
