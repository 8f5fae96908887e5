/*
 * Plays short sounds from the app's raw resources and triggers vibration, following the device
 * ringer mode. A lazily created singleton holds no state; each play creates its own MediaPlayer,
 * and the push-sound and vibration helpers check the ringer mode first.
 */
package com.taobao.shoppingstreets.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;

import com.taobao.quatavio.application.CommonApplication;

import java.io.File;

public class SoundUtil {

    private SoundUtil(){
    }

    private static SoundUtil instance;

    public static SoundUtil getInstance() {
        if(null == instance) {
            instance = new SoundUtil();
        }
        return instance;
    }

    public void play(String path){
        // A fresh player per call lets sounds overlap; create returns null when the resource
        // cannot be opened.
        MediaPlayer mediaPlayer = MediaPlayer.create(CommonApplication.application,getDataSourceUri(path));
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Frees each player once it finishes, as nothing else keeps a reference to it.
                mp.release();
            }
        });
        mediaPlayer.start();
    }

    /**
     * 获取手机音量模式
     *
     * RingerMode:RINGER_MODE_SILENT 静音
     *
     * RINGER_MODE_VIBRATE 震动
     *
     * RINGER_MODE_NORMAL 普通模式
     */
    public int getRingerMode()
    {
        AudioManager mAudioManager = (AudioManager) CommonApplication.sApp.getSystemService(Context.AUDIO_SERVICE);
        return mAudioManager.getRingerMode();
    }

    public void playPushSound(String path){
        if (getRingerMode() != AudioManager.RINGER_MODE_NORMAL){
            return;
        }

        play(path);
    }

    public void playVibrator(){
        // Vibrates in both normal and vibrate modes and is suppressed only in silent mode, whereas
        // playPushSound plays only in normal mode.
        if(getRingerMode() == AudioManager.RINGER_MODE_SILENT){
            return;
        }

        Vibrator vibrator0 = (Vibrator) CommonApplication.application.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator0.vibrate(500);
    }

    public static Uri getDataSourceUri(String name){
        if (TextUtils.isEmpty(name)){
            return null;
        }

        return Uri.parse("android.resource://" + CommonApplication.sApp.getPackageName() + File.separator + "raw" + File.separator + name);
    }
}
