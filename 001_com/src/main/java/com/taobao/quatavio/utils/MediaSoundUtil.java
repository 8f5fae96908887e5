/*
 * Plays sound files bundled as raw resources of the app through one shared MediaPlayer held by a
 * lazily created singleton. play turns a name into a resource URI, then builds a new player for it
 * unless a sound is still playing; stop releases the player only while it plays.
 */
package com.taobao.quatavio.utils;

import android.content.ContentResolver;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.quatavio.application.CommonApplication;

import java.io.File;

public class MediaSoundUtil {
    private static MediaSoundUtil instance;
    private MediaPlayer mp;

    private MediaSoundUtil() {

    }

    public static MediaSoundUtil getInstance(){
        if(instance == null){
            instance = new MediaSoundUtil();
        }
        return instance;
    }

    public Uri getDataSourceUri(String name) {
            if (TextUtils.isEmpty(name)) {
                return null;
            }
            StringBuilder bf = new StringBuilder(256);
            bf.append(ContentResolver.SCHEME_ANDROID_RESOURCE).append("://").append(CommonApplication.sApp.getPackageName()).append(File.separator)
                    .append("raw").append(File.separator).append(name);
            return Uri.parse(bf.toString());
    }

    public boolean play(String name){
        return play(name, false);
    }

    /**
     * A player that already finished is not released here; the next play releases it.
     */
    public void stop(){
        if(mp != null && mp.isPlaying()){
            mp.stop();
            mp.release();
            mp = null;
        }
    }

    public boolean play(String name, boolean isLoop){
        // A sound still playing is never interrupted; the new request is refused with false.
        if (mp != null && mp.isPlaying()) {
            return false;
        }
        if (mp != null) {
            mp.release();
        }
        mp = MediaPlayer.create(CommonApplication.application, this.getDataSourceUri(name));
        // MediaPlayer.create returns null when the resource cannot be opened or prepared.
        if (mp == null) {
            return false;
        }
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mp.setLooping(isLoop);
        mp.start();
        return true;
    }
}
