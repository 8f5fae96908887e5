/*
 * Plays a raw resource sound through one MediaPlayer held by a lazily created singleton. play
 * refuses to start while a sound is still playing; otherwise it releases the previous player and
 * creates a new one. stop releases the player only while it is playing.
 */
package com.quanoto.android.miaojie_compat.util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.quanoto.android.runtime.environment.IntimeRuntime;

import java.io.File;

/**
 * 封装 mediaplayer 播放音频文件
 */
public class MediaSoundUtil {
    private MediaPlayer mp;
    private static MediaSoundUtil instance;

    private MediaSoundUtil() {
    }

    public static MediaSoundUtil getInstance() {
        if (instance == null) {
            instance = new MediaSoundUtil();
        }
        return instance;
    }

    /**
     * 播放音频文件
     *
     * @param resName
     *      raw 目录下的资源名
     * @return
     *      是否发出成功，例如已经发出成功后，在 onCompletion 之前再调发出，则会返回 false
     */
    public boolean play(String resName) {
        return play(resName, false);
    }

    public boolean play(String resName, boolean isLoop) {
        // Returns false rather than interrupting a sound that is still playing; a finished player
        // falls through and is released.
        if (mp != null && mp.isPlaying()) {
            return false;
        }

        if (mp != null) {
            mp.release();
        }

        // MediaPlayer.create prepares the player synchronously and returns null when the resource
        // cannot be opened.
        mp = MediaPlayer.create(IntimeRuntime.getApplication(), getDataSourceUri(resName)) ;

        if (mp == null) {
            return false;
        }

        // 设置声音输出流，影响调节音量的加减可以调节什么声音
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // 是否循环播放
        mp.setLooping(isLoop);

        mp.start();
        return true;
    }

    /**
     * 立即停止播放
     */
    public void stop() {
        // 停止播放
        if(mp !=null && mp.isPlaying()) {
            mp.stop();
            mp.release();
            mp = null;
        }
    }

    /**
     * 获取 Uri
     */
    public Uri getDataSourceUri(String resName) {
        if (TextUtils.isEmpty(resName)) {
            return null;
        }
        return Uri.parse("android.resource://" + IntimeRuntime.getApplication().getPackageName() + File.separator + "raw" + File.separator + resName);
    }

}
