/*
 * Lazily created singleton for notification feedback: a push sound and a vibration, each gated on
 * the system ringer mode. The constructor builds the SoundPool and getInstance then loads the
 * notice clip into the static map, so both exist only after the first getInstance call. Playback
 * goes through a fresh MediaPlayer that raises the music stream to its maximum and restores the
 * earlier volume when the clip completes.
 */
package com.taobao.quatavio.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;

import com.taobao.quatavio.R;
import com.taobao.quatavio.application.CommonApplication;

import java.util.HashMap;

//为了防止mj_push的文件多次创建使用单例模式
public class SoundUtil {
	
    private static SoundUtil instance;
    private static SoundPool soundPool = null;
    private static HashMap<String, Integer> map;
    private static int priority = Integer.MAX_VALUE;

	private static String MIAO_PUSH = "start";
    private SoundUtil() {
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
    }
    
    public static SoundUtil getInstance() {
        if (instance == null) {
            // The constructor must run before the load below, because it creates the static
            // soundPool that the load uses.
            instance = new SoundUtil();
            map = new HashMap<String, Integer>();
            map.put(MIAO_PUSH,soundPool.load(CommonApplication.application,R.raw.mj_notice, 1));           
        }
        return instance;
    }
    
    public int getRingerMode() {
		AudioManager mAudioManager = (AudioManager) CommonApplication.sApp.getSystemService(Context.AUDIO_SERVICE);
		return mAudioManager.getRingerMode();
	}
    public void playPushSound() {
		int ringerMode = getRingerMode();
		
		// Sound plays only in normal ringer mode, so vibrate and silent modes stay quiet.
		if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {//响铃模式
			play(MIAO_PUSH);
		} 
		
	}
    
    public void playVibrator(){
    	int ringerMode = getRingerMode();
		// Vibrates for 2000 ms in both normal and vibrate modes, skipping only silent.
		if (ringerMode != AudioManager.RINGER_MODE_SILENT) {
			Vibrator vb = (Vibrator) CommonApplication.application.getSystemService(Context.VIBRATOR_SERVICE);
			vb.vibrate(2000);
		}
	}
    
    public void play(String str){

    	final AudioManager mAudioManager = (AudioManager) CommonApplication.application.getSystemService(Context.AUDIO_SERVICE); 
    	// Saved before the volume is forced to maximum so that the completion listener can restore
    	// it.
    	final int originalVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);  
    	mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);  
    	
    	MediaPlayer mPlayer = MediaPlayer.create(CommonApplication.application, R.raw.mj_notice);
		mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mPlayer.start();

		// Restoring the volume and releasing the player both happen only when playback completes.
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
				mp.release();
			}
		});

	}
}
