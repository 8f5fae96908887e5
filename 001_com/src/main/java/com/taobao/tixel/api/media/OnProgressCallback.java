package com.taobao.tixel.api.media;

/**
 * Told of a task's progress: the task, the stream or step it is about, and the progress (0..1).
 */
@FunctionalInterface
public interface OnProgressCallback<T> {

    void onProgress(T sender, int id, float progress);
}
