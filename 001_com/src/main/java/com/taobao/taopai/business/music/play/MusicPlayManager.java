/*
 * Plays one audio item at a time through a shared singleton MediaPlayer, tagging each listener
 * callback with the caller's index. playAudio either resumes a paused item or goes through
 * setDataSourceImpl. That path resets the player, sends audioReset for the previous index and
 * starts asynchronous preparation. onPrepared then starts playback unless pause was called since
 * the last reset. The prepared and pauseCalled flags gate position, duration and auto-start.
 * release frees the player and clears the singleton so the next getInstance builds a new one.
 */
package com.taobao.taopai.business.music.play;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.IOException;

public class MusicPlayManager implements  MediaPlayer.OnErrorListener , MediaPlayer.OnCompletionListener , MediaPlayer.OnPreparedListener{

    private IAudioPlayListener audioPlayListener;
    private boolean prepared = false;
    private boolean pauseCalled = false;

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile MusicPlayManager INSTANCE;
    /**
     * Index of the item now loaded, or -1 when none; used to tell the listener which item changed
     * state.
     */
    private int index = -1 ;

    public static MusicPlayManager getInstance() {
        if (INSTANCE == null) {
            synchronized (MusicPlayManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MusicPlayManager();
                }
            }
        }
        return INSTANCE;
    }

    private void playAudio() {
        // Calls start without checking prepared; callers reach it from onPrepared or when resuming
        // after a pause.
        this.mCurrentMediaPlayer.start();
        updatePauseState(false);
        if (audioPlayListener != null) {
            audioPlayListener.audioPlay(index);
        }
    }

    private MediaPlayer mCurrentMediaPlayer = new MediaPlayer();

    private void reset() {
        // Clears pauseCalled so the next item starts on preparation even if the previous one was
        // paused.
        updatePauseState(false);
        this.prepared = false;
        this.mCurrentMediaPlayer.reset();
    }

    private boolean setDataSourceImpl(@NonNull final String path, int index) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        try {
            reset();
            // The previous item hears audioReset before index moves to the new item.
            if (this.index != -1 ) {
                if (audioPlayListener != null) {
                    audioPlayListener.audioReset(this.index);
                }
            }
            this.index = index;

            this.mCurrentMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.mCurrentMediaPlayer.setOnPreparedListener(this);
            this.mCurrentMediaPlayer.setDataSource(path);
            this.mCurrentMediaPlayer.prepareAsync();
            this.mCurrentMediaPlayer.setOnCompletionListener(this);
            this.mCurrentMediaPlayer.setOnErrorListener(this);
        } catch (IOException | IllegalArgumentException e) {
            // The player is already reset here; the new item gets audioReset and index goes back
            // to -1 before this returns false.
            if (audioPlayListener != null) {
                audioPlayListener.audioReset(this.index);
            }
            this.index = -1;
            return false;
        }
        this.mCurrentMediaPlayer.setOnErrorListener(this);
        return true;
    }

    private void updatePauseState(boolean pause) {
        pauseCalled = pause;
    }

    public long getCurrentPosition() {
        // Returns -1 before preparation and also when the player throws, so callers cannot tell
        // these cases apart.
        if (prepared) {
            try {
                return mCurrentMediaPlayer.getCurrentPosition();
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    public long getDuration() {
        if (prepared) {
            return mCurrentMediaPlayer.getDuration();
        }
        return -1;
    }

    public boolean isPlaying() {
        return mCurrentMediaPlayer.isPlaying();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (audioPlayListener != null) {
            audioPlayListener.audioComplete(index);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Any error except a dead media server only resets the player and returns false, leaving
        // the error unhandled; a dead server releases everything, singleton included.
        if (what != MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            reset();
            return false;
        }
        prepared = false;
        MusicPlayManager.this.release();
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (audioPlayListener != null) {
            audioPlayListener.audioPrepared(index);
        }
        this.prepared = true;
        // A pause during preparation keeps the item stopped; a later playAudio with left_or_right
        // true resumes it.
        if (!pauseCalled) {
            playAudio();
        }
    }

    /**
     * Pause current playing audio.
     *
     */
    public void pause() {
        updatePauseState(true);
        mCurrentMediaPlayer.pause();
        if (audioPlayListener != null) {
            audioPlayListener.audioPause(index);
        }
    }


    /**
     * Release audio playing resource.
     */
    public void release() {
        reset();
        this.mCurrentMediaPlayer.release();
        if (audioPlayListener != null) {
            audioPlayListener.audioReleased(index);
        }
        // After this the object has no player; getInstance will build a new manager.
        INSTANCE = null;
        mCurrentMediaPlayer = null;
    }

    public void resetVideo() {
        reset();
        if (index != -1) {
            if (audioPlayListener != null) {
                audioPlayListener.audioReset(index);
                index = -1;
            }
        }
    }

    public void setAudioPlayListener(IAudioPlayListener audioPlayListener) {
        this.audioPlayListener = audioPlayListener;
    }


    /**
     * 若 left_or_right 为真且此前已暂停，则继续播放，否则重新加载
     * @param url  音频路径
     * @param left_or_right  是否允许继续播放已暂停的音频
     * @param index    音频index
     */
    public void playAudio(@NonNull String url, boolean left_or_right, int index) {
        //已暂停时继续播放
        if (left_or_right && pauseCalled) {
            // Resumes whatever item is loaded, whatever url and index are passed.
            this.playAudio();
            return;
        }
        setDataSourceImpl(url,index);
    }
}
