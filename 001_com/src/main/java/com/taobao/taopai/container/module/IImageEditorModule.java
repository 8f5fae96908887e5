package com.taobao.taopai.container.module;

import android.content.Context;

import com.taobao.taopai.business.image.edit.ImageMergeCallback;

/**
 * A custom module that can serve the image editing page: it merges its edits into an image.
 */
public interface IImageEditorModule {

    void merge(int renderId, Context context, int maxSize, int taskIndex, Object extParams,
               ImageMergeCallback imageMergeCallback);
}
