/*
 * Wraps one MediaPlayer to back an audio-context ability. Calling prepare builds a fresh player,
 * wires its callbacks to the event listener and starts asynchronous preparation. The control
 * methods (play, pause, seek, stop, setLoop, setMuted, setVolume) all check isPrepared, which is
 * set only by the prepared callback and cleared by error, stop and destroy. While audio plays, a
 * main-thread handler reports progress every 250 ms. Failures go to callback.onError with a code,
 * and these methods never signal success through the callback.
 */
package com.quanoto.android.megability_audiocontext_kit;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.quanoto.android.abilityidl.ability.AbsAudioContextAbility;
import com.quanoto.android.abilityidl.ability.AudioContextBoolProperty;
import com.quanoto.android.abilityidl.ability.AudioContextDoubleProperty;
import com.quanoto.android.abilityidl.ability.AudioContextPrepareParams;
import com.quanoto.android.abilityidl.ability.AudioContextSeekParams;
import com.quanoto.android.abilityidl.ability.AudioContextStatusInfo;
import com.quanoto.android.abilityidl.ability.AudioContextTimeUpdateInfo;
import com.quanoto.android.abilityidl.ability.IAudioContextAudioEvent;
import com.taobao.android.abilityidl.callback.IAbilityCallback;

import java.io.IOException;

public class AudioAbility extends AbsAudioContextAbility {

    /**
     * A new player is created on every prepare. onDestroy releases it and sets it to null.
     */
    private MediaPlayer mediaPlayer;
    private IAudioContextAudioEvent eventListener;
    /**
     * True only after onPrepared and before an error, stop or destroy. Every control method
     * rejects calls with UNPREPARED while it is false.
     */
    private boolean isPrepared = false;
    /**
     * Reset on each prepare. Since setLoop also requires a prepared player, looping must be set
     * again after every onReady.
     */
    private boolean isLooping = false;
    private boolean pauseInBackground = true; // 默认值

    /**
     * Bound to the main looper, so the progress runnable always runs on the main thread.
     */
    private final Handler timeUpdateHandler = new Handler(Looper.getMainLooper());
    /**
     * The runnable reschedules itself only while the player exists, is playing and a listener is
     * set. Once any of these fails the chain ends, and only play or a loop restart posts it again.
     */
    private final Runnable timeUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying() && eventListener != null) {
                AudioContextTimeUpdateInfo info = new AudioContextTimeUpdateInfo();
                info.currentTime = mediaPlayer.getCurrentPosition();
                info.duration = mediaPlayer.getDuration();
                eventListener.onTimeUpdate(info);
                timeUpdateHandler.postDelayed(this, 250);
            }
        }
    };

    @Override
    public void prepare(IAbilityContext abilityContext, AudioContextPrepareParams audioContextPrepareParams, IAbilityCallback callback) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        mediaPlayer = new MediaPlayer();
        // Clearing the flags here makes every control call fail until the new player's onPrepared
        // fires.
        isPrepared = false;
        isLooping = false;
        try {
            mediaPlayer.setDataSource(audioContextPrepareParams.src);
            // Times reported in onReady are in milliseconds, as MediaPlayer gives them.
            mediaPlayer.setOnPreparedListener(mp -> {
                isPrepared = true;
                if (eventListener != null) {
                    AudioContextStatusInfo info = new AudioContextStatusInfo();
                    info.currentTime = mp.getCurrentPosition();
                    info.duration = mp.getDuration();
                    eventListener.onReady(info);
                }
            });
            // Returning true marks the error as handled, so MediaPlayer does not follow it with a
            // completion callback. The error goes to both the listener and the prepare callback.
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                isPrepared = false;
                ErrorResult error = new ErrorResult("PLAYER_ERROR", "MediaPlayer 错误 - what: " + what + ", extra: " + extra);
                if (eventListener != null) {
                    eventListener.onError(error);
                }
                callback.onError(error);
                return true;
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                // The pending tick is removed first, so a loop restart never leaves two progress
                // chains running.
                timeUpdateHandler.removeCallbacks(timeUpdateRunnable); // 停止时间回调
                if (isLooping) {
                    // Calling start on a completed player plays again from the beginning, and the
                    // listener gets onLoop instead of onEnd.
                    mp.start();
                    timeUpdateHandler.post(timeUpdateRunnable);
                }
                if (eventListener != null) {
                    if (!isLooping) {
                        eventListener.onEnd();
                    } else {
                        eventListener.onLoop();
                    }
                }
            });
            mediaPlayer.setOnSeekCompleteListener(mp -> {
                if (eventListener != null) {
                    eventListener.onSeekComplete();
                }
            });
            // This returns at once. Play stays rejected until onPrepared flips isPrepared.
            mediaPlayer.prepareAsync(); // 异步准备
        } catch (IOException e) {
            callback.onError(new ErrorResult("PREPARE_FAILED", e.getMessage()));
        }
    }

    @Override
    public void play(IAbilityContext abilityContext, IAbilityCallback callback) {
        if (!isPrepared || mediaPlayer == null) {
            callback.onError(new ErrorResult("UNPREPARED", "播放器未准备好，请先调用 prepare。"));
            return;
        }
        try {
            // A second play while audio is already playing does nothing: there is no extra onPlay
            // and no second progress chain.
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                if (eventListener != null) {
                    eventListener.onPlay();
                }
                timeUpdateHandler.post(timeUpdateRunnable); // 开始时间回调
            }
        } catch (IllegalStateException e) {
            callback.onError(new ErrorResult("PLAY_INVOKE_ERROR", e.getMessage()));
        }
    }

    @Override
    public void pause(IAbilityContext abilityContext, IAbilityCallback callback) {
        if (!isPrepared || mediaPlayer == null) {
            callback.onError(new ErrorResult("UNPREPARED", "播放器未准备好。"));
            return;
        }
        try {
            // Pausing while not playing is ignored, and no onPause is sent.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                if (eventListener != null) {
                    eventListener.onPause();
                }
                timeUpdateHandler.removeCallbacks(timeUpdateRunnable); // 停止时间回调
            }
        } catch (IllegalStateException e) {
            callback.onError(new ErrorResult("PLAY_INVOKE_ERROR", e.getMessage()));
        }
    }

    @Override
    public void seek(IAbilityContext abilityContext, AudioContextSeekParams audioContextSeekParams, IAbilityCallback callback) {
        if (!isPrepared || mediaPlayer == null) {
            callback.onError(new ErrorResult("UNPREPARED", "播放器未准备好。"));
            return;
        }
        try {
            if (eventListener != null) {
                // onSeeking fires before the seek starts. The matching onSeekComplete comes later
                // from the seek-complete listener, with the position in milliseconds.
                eventListener.onSeeking();
            }
            mediaPlayer.seekTo(audioContextSeekParams.position);
        } catch (IllegalStateException e) {
            callback.onError(new ErrorResult("PLAY_INVOKE_ERROR", e.getMessage()));
        }
    }

    @Override
    public void stop(IAbilityContext abilityContext, IAbilityCallback callback) {
        if (!isPrepared || mediaPlayer == null) {
            callback.onError(new ErrorResult("UNPREPARED", "播放器未准备好。"));
            return;
        }
        try {
            mediaPlayer.stop();
            // A stopped MediaPlayer must be prepared again, so every control call is rejected
            // until prepare is called anew.
            isPrepared = false; // 需要重新 prepare
            timeUpdateHandler.removeCallbacks(timeUpdateRunnable);
            if (eventListener != null) {
                eventListener.onStop();
            }
        } catch (IllegalStateException e) {
            callback.onError(new ErrorResult("PLAY_INVOKE_ERROR", e.getMessage()));
        }
    }

    @Override
    public void setEventListener(IAbilityContext abilityContext, IAudioContextAudioEvent event) {
        this.eventListener = event;
    }

    @Override
    public void setLoop(IAbilityContext abilityContext, AudioContextBoolProperty property, IAbilityCallback callback) {
        if (!isPrepared || mediaPlayer == null) {
            callback.onError(new ErrorResult("UNPREPARED", "播放器未准备好。"));
            return;
        }
        // Only the flag changes here. It takes effect at the next completion.
        isLooping = property.value;
    }

    @Override
    public void setMuted(IAbilityContext abilityContext, AudioContextBoolProperty property, IAbilityCallback callback) {
        if (!isPrepared || mediaPlayer == null) {
            callback.onError(new ErrorResult("UNPREPARED", "播放器未准备好。"));
            return;
        }
        // Unmuting always restores full volume 1.0, not the level last given to setVolume.
        float volume = property.value ? 0.0f : 1.0f;
        mediaPlayer.setVolume(volume, volume);
    }

    @Override
    public void setVolume(IAbilityContext abilityContext, AudioContextDoubleProperty property, IAbilityCallback callback) {
        if (!isPrepared || mediaPlayer == null) {
            callback.onError(new ErrorResult("UNPREPARED", "播放器未准备好。"));
            return;
        }
        // For example, 1.5 becomes 1.0, -0.2 becomes 0.0 and 0.4 stays 0.4.
        float volume = (float) Math.max(0, Math.min(1, property.value)); // 0-1
        mediaPlayer.setVolume(volume, volume);
    }

    @Override
    public void setPauseInBackground(IAbilityContext abilityContext, AudioContextBoolProperty property, IAbilityCallback callback) {
        // 记录该值，这里仅记录
        this.pauseInBackground = property.value;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            // Pending ticks are removed before release so the runnable cannot touch a released
            // player. Setting the field to null makes every later control call fail the prepared
            // check.
            timeUpdateHandler.removeCallbacks(timeUpdateRunnable);
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isPrepared = false;
    }
}
