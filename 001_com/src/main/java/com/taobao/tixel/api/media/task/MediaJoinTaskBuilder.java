/*
 * Abstract builder for a join task: callers set a context, add clips and an output file, then call
 * toSingle to get a Single that reports progress through the callback.
 */
package com.taobao.tixel.api.media.task;

import android.content.Context;

import com.taobao.tixel.api.media.OnProgressCallback;

import io.reactivex.Single;

import java.io.File;

public abstract class MediaJoinTaskBuilder {
    public abstract MediaJoinTaskBuilder setContext(Context context);

    public abstract void add(MediaClipCreateInfo info);

    public abstract Single<MediaJoinCreateInfo> toSingle(OnProgressCallback<Object> callback) throws Exception;
    public abstract void fitRectLength(MediaClipCreateInfo info, int outWidth);
    public abstract void setOutputPath(File file);
}
