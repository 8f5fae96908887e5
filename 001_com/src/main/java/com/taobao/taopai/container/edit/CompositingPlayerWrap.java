/*
 * Wraps a CompositingPlayer so that many listeners can share its single completion, progress and
 * state-change callbacks. The constructor installs one forwarding lambda per event type on the
 * player. Each forwarder calls every listener in the matching set. Each set is guarded by its own
 * monitor, which its add, remove and dispatch methods share, and getPlayer exposes the wrapped
 * player for direct control.
 */
package com.taobao.taopai.container.edit;

import com.taobao.taopai.media.MediaPlayer2;
import com.taobao.tixel.api.media.CompositingPlayer;

import java.util.HashSet;

public final class CompositingPlayerWrap {

    private final CompositingPlayer mPlayerImp;

    /**
     * A HashSet, so adding the same listener twice keeps one entry, and the order of calls is
     * unspecified.
     */
    private final HashSet<MediaPlayer2.OnStateChangedCallback> mStateChangeCallbacks = new HashSet<>();

    private final HashSet<MediaPlayer2.OnCompletionCallback> mCompletionCallbacks = new HashSet<>();

    private final HashSet<MediaPlayer2.OnProgressCalback> mProgressCallbacks = new HashSet<>();

    public CompositingPlayerWrap(CompositingPlayer compositingPlayer) {
        // The shard mask passed below, ~((1<<16)|(1<<17)), equals 0xFFFCFFFF: every bit is set
        // except bits 16 and 17.
        this.mPlayerImp = compositingPlayer;

        //注册回调接口
        mPlayerImp.setShardMask(~((1 << 16) | (1 << 17)));
        mPlayerImp.setOnStateChangedCallback((MediaPlayer2 mediaPlayer, int state, int errorCode) -> this.doStateChange(mediaPlayer, state, errorCode));
        mPlayerImp.setOnCompletionCallback((MediaPlayer2 mediaPlayer) -> this.doCompletion(mediaPlayer));
        mPlayerImp.setOnProgressCallback((mediaPlayer, present) -> this.doProgress(mediaPlayer, present));

    }

    /**
     * Iterates over a copy, so a listener that adds or removes listeners during its call does not
     * cause a ConcurrentModificationException; the monitor is reentrant on the same thread. An
     * exception from one listener is swallowed, so the others still run. Adds and removes from
     * other threads wait until dispatch ends.
     */
    private void doCompletion(MediaPlayer2 mediaPlayer) {
        synchronized (mCompletionCallbacks) {
            for (MediaPlayer2.OnCompletionCallback iter : new HashSet<>(mCompletionCallbacks)) {
                {
                    try {
                        if (null != iter) {
                            iter.onCompletion(mediaPlayer);
                        }
                    } catch (Exception e) {
                    }

                }
            }
        }
    }

    /**
     * Uses the same snapshot-and-swallow dispatch as doCompletion and passes the player's progress
     * value on unchanged.
     */
    private void doProgress(MediaPlayer2 mediaPlayer, int progress) {
        synchronized (mProgressCallbacks) {
            for (MediaPlayer2.OnProgressCalback iter : new HashSet<>(mProgressCallbacks)) {
                {
                    try {
                        if (null != iter) {
                            iter.onProgress(mediaPlayer, progress);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Uses the same pattern and forwards both the state and the error code.
     */
    private void doStateChange(MediaPlayer2 mediaPlayer, int state, int errorCode) {
        synchronized (mStateChangeCallbacks) {
            for (MediaPlayer2.OnStateChangedCallback iter : new HashSet<>(mStateChangeCallbacks)) {
                {
                    try {
                        if (null != iter) {
                            iter.onStateChanged(mediaPlayer, state, errorCode);
                        }
                    } catch (Exception e) {
                    }

                }
            }
        }
    }


    /**
     * Null listeners are ignored. The add blocks while a completion dispatch is running on another
     * thread.
     */
    public final void addOnCompletionCallback(MediaPlayer2.OnCompletionCallback callback) {
        if (null != callback) {
            synchronized (mCompletionCallbacks) {
                mCompletionCallbacks.add(callback);
            }
        }
    }

    public final void addOnProgressCallback(MediaPlayer2.OnProgressCalback callback) {
        if (null != callback) {
            synchronized (mProgressCallbacks) {
                mProgressCallbacks.add(callback);
            }
        }
    }

    public final void addOnStateChangedCallback(MediaPlayer2.OnStateChangedCallback callback) {
        if (null != callback) {
            synchronized (mStateChangeCallbacks) {
                mStateChangeCallbacks.add(callback);
            }

        }
    }


    public final CompositingPlayer getPlayer() {
        return mPlayerImp;
    }


    /**
     * Removing null, or a listener that was never added, changes nothing.
     */
    public final void removeOnCompletionCallback(MediaPlayer2.OnCompletionCallback callback) {
        if (null != callback) {
            synchronized (mCompletionCallbacks) {
                mCompletionCallbacks.remove(callback);
            }
        }
    }

    public final void removeOnProgressCallback(MediaPlayer2.OnProgressCalback callback) {
        if (null != callback) {
            synchronized (mProgressCallbacks) {
                mProgressCallbacks.remove(callback);
            }
        }
    }

    public final void removeOnStateChangedCallback(MediaPlayer2.OnStateChangedCallback callback) {
        if (null != callback) {
            synchronized (mStateChangeCallbacks) {
                mStateChangeCallbacks.remove(callback);
            }
        }
    }


}
