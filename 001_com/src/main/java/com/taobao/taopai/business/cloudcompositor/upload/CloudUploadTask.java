/*
 * Adapts one media item to the uploader's task interface: the business type and file path come
 * straight from the item, and the file type is the path's extension.
 */
package com.taobao.taopai.business.cloudcompositor.upload;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.taopai.business.cloudcompositor.CloudComposeMediaItem;
import com.uploader.export.IUploaderTask;

import java.util.Map;

public class CloudUploadTask implements IUploaderTask {

    private int mId;
    private CloudComposeMediaItem mItem;


    public CloudUploadTask(int id, CloudComposeMediaItem item) {
        mId = id;
        mItem = item;
    }

    /**
     * Takes everything from the last dot on, so /sdcard/a.mp4 gives .mp4 with the dot kept; an
     * empty path or one with no dot gives an empty string.
     */
    private String getFileSuffix(String path) {
        return TextUtils.isEmpty(path) || !path.contains(".") ? "" : path.substring(path.lastIndexOf("."));
    }

    @NonNull
    @Override
    public String getBizType() {
        return mItem.getBizCode();
    }

    @NonNull
    @Override
    public String getFilePath() {
        return mItem.getResourcePath();
    }

    public int getId() {
        return mId;
    }

    @NonNull
    @Override
    public String getFileType() {
        return getFileSuffix(mItem.getResourcePath());
    }

    @Nullable
    @Override
    public Map<String, String> getMetaInfo() {
        return null;
    }

    public CloudComposeMediaItem getItem() {
        return mItem;
    }

}
