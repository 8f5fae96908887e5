/*
 * Wraps one MediaPlayer per source for a page's audio element, keeping the state the page reads
 * (paused, ended, muted, loop) in fields so that calls made before the player is ready are not
 * lost. setSrc releases any old player and prepares a new one asynchronously; the prepared
 * listener then applies a pending seek and starts playback if autoplay is on or play was asked
 * meanwhile. Until preparing ends, time queries answer zero and seeks are stored. Times cross the
 * bridge in whole seconds.
 */
package com.taobao.android.weex_plugin.component;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * An audio element of a MUS page, played with the platform's MediaPlayer. Its config (createAudio)
 * may give "src", "autoplay", "loop" and "muted"; times are in seconds.
 */
public class WeexAudioComponent {
    private MediaPlayer player;
    private String src;
    private boolean autoPlay;
    private boolean loop;
    private boolean muted;
    private boolean prepared;
    /**
     * Starts true: nothing plays until play is asked or autoplay starts it; the prepared listener
     * reads it to learn whether play came while preparing was still going on.
     */
    private boolean paused = true;
    private boolean ended;
    /**
     * A seek asked for, in seconds, before the player was prepared; -1 means none.
     */
    private int pendingSeekSeconds = -1;
    private final Set<String> events = new HashSet<>();

    public void createAudio(MUSInstance instance, JSONObject config) {
        if (config != null) {
            autoPlay = config.getBooleanValue("autoplay");
            loop = config.getBooleanValue("loop");
            muted = config.getBooleanValue("muted");
            String source = config.getString("src");
            if (!TextUtils.isEmpty(source)) {
                setSrc(instance, source);
            }
        }
    }

    /** Loads the source; playback starts once it is ready when autoplay is on (or play was asked). */
    public void setSrc(MUSInstance instance, String source) {
        // Drops the previous player first, which also resets prepared and paused, so a play asked
        // of the old source does not carry over to the new one.
        release();
        src = source;
        ended = false;
        if (TextUtils.isEmpty(source)) {
            return;
        }
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(source);
        } catch (Exception e) {
            // A source the player refuses leaves player null with src set, so a later play tells
            // fail "src cannot be played".
            mp.release();
            return;
        }
        mp.setLooping(loop);
        applyVolume(mp);
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                prepared = true;
                if (pendingSeekSeconds >= 0) {
                    // Seconds to milliseconds: a pending 5 becomes seekTo(5000).
                    p.seekTo(pendingSeekSeconds * 1000);
                    pendingSeekSeconds = -1;
                }
                if (autoPlay || !paused) {
                    p.start();
                    paused = false;
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                // With looping on the player restarts itself, so neither flag changes.
                if (!loop) {
                    ended = true;
                    paused = true;
                }
            }
        });
        player = mp;
        mp.prepareAsync();
    }

    /** Plays the audio; fail hears {"errorMsg"} when there is no source to play. */
    public void playVideo(MUSInstance instance, int componentId, MUSCallback success, MUSCallback fail) {
        if (player == null) {
            if (fail != null) {
                Map<String, Object> error = new HashMap<>();
                error.put("errorMsg", TextUtils.isEmpty(src) ? "no src" : "src cannot be played");
                fail.invoke(error);
            }
            return;
        }
        paused = false;
        ended = false;
        // Before preparing ends only the flag is set, and the prepared listener starts the player.
        if (prepared) {
            player.start();
        }
        if (success != null) {
            success.invoke(new HashMap<String, Object>());
        }
    }

    public void pause() {
        paused = true;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public int getCurrentTime() {
        // Integer division truncates: 2999 ms reads as 2 seconds.
        return player != null && prepared ? player.getCurrentPosition() / 1000 : 0;
    }

    public long getDuration() {
        // A negative duration, as when none is known, reads as 0.
        return player != null && prepared ? Math.max(0, player.getDuration()) / 1000 : 0;
    }

    public void setCurrentTime(int seconds) {
        if (player != null && prepared) {
            player.seekTo(Math.max(0, seconds) * 1000);
        } else {
            // Negative seconds clamp to 0 here as above; the stored value is applied once
            // preparing ends.
            pendingSeekSeconds = Math.max(0, seconds);
        }
    }

    public boolean isEnded() {
        return ended;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Read only by the prepared listener, so it takes effect at the next prepare and does not
     * start a player already prepared.
     */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        if (player != null) {
            player.setLooping(loop);
        }
    }

    public void setMute(boolean mute) {
        setMuted(mute);
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        if (player != null) {
            applyVolume(player);
        }
    }

    /** The page listens to this audio event. */
    public void addEventListener(String event) {
        if (event != null) {
            events.add(event);
        }
    }

    public void removeEventListener(String event) {
        events.remove(event);
    }

    public void destroy() {
        release();
        events.clear();
    }

    private void applyVolume(MediaPlayer mp) {
        // Muting sets both channels to 0 and keeps the player running, so the current time still
        // advances.
        float v = muted ? 0f : 1f;
        mp.setVolume(v, v);
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        // Reset even with no player, so after any release the state reads as not ready and paused.
        prepared = false;
        paused = true;
    }
}
