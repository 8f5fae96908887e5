/*
 * Callbacks a media player uses to report start, pause, play, errors, info codes, completion,
 * progress and accumulated play time to its owner.
 */
package com.quanoto.android.weex_plugin.internal;

public interface OnMediaListener {
    void onMediaStart();
    void onMediaPause(boolean paused);
    void onMediaPlay();
    void onMediaError(int what, int extra);
    void onMediaInfo(long what, long extra, long ext, Object obj);
    void onMediaComplete();
    void onMediaProgressChanged(int currentTime, int bufferProgress, int duration);
    void onVideoPlayTimeChanged(long playTime);
}
