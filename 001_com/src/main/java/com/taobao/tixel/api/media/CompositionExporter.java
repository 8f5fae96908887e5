package com.taobao.tixel.api.media;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * Renders a project (its tracks with effects) into a video file, with progress, completion and
 * error callbacks.
 */
public abstract class CompositionExporter {

    public abstract void setOutputPath(@NonNull File file);

    /** Only the tracks whose shard mask shares a bit with this mask are exported. */
    public abstract void setShardMask(int shardMask);

    /** The export's length in seconds. */
    public abstract float getDuration();

    public abstract void setOnCompletionCallback(OnEventCallback<CompositionExporter, String> callback);

    public abstract void setOnErrorCallback(OnEventCallback<CompositionExporter, Throwable> callback);

    public abstract void setOnProgressCallback(OnProgressCallback<CompositionExporter> callback);

    public abstract void start() throws IllegalStateException;

    public abstract void cancel();
}
