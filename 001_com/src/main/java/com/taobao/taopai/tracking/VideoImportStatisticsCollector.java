package com.taobao.taopai.tracking;

import androidx.annotation.Nullable;

import java.io.File;

/**
 * Collects the outcome of importing (joining, transcoding) a video.
 */
public interface VideoImportStatisticsCollector {

    void onImportBegin(String fileUri);

    /** The import ended: with an error, or (throwable null) with the file written. */
    void onImportEnd(@Nullable Throwable throwable, @Nullable File effectiveFile);

    MediaMuxerTracker getMediaMuxerTracker();
}
