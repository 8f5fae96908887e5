/* Stand-in for the live video SDK (com.taobao.taobaoavsdk.*): the live video view's listener shapes; no decoder and no surface here. See README. */
package com.taobao.taobaoavsdk.widget.media;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class TaoLiveVideoView {

    /** Told when playback starts. */
    public interface OnStartListener {
        void onStart(IMediaPlayer mp);
    }

    /** Told when playback pauses. */
    public interface OnPauseListener {
        void onPause(IMediaPlayer mp);
    }

    /** Told of the render surface (there is none without a renderer). */
    public interface SurfaceListener {
    }
}
