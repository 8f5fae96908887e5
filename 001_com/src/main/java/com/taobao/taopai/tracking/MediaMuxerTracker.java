package com.taobao.taopai.tracking;

import android.media.MediaFormat;

/**
 * Told when a muxer starts and stops and of each track format it writes.
 */
public interface MediaMuxerTracker {

    void onStart();

    void onStop();

    void onWriteMediaSimple(MediaFormat format);
}
