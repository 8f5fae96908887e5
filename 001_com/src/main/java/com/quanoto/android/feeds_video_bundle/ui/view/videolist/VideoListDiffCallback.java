/*
 * Identity is the item's URL, compared so that null equals null, which makes entries with equal
 * URLs count as the same item; content equality then uses the bean's own equals.
 */
package com.quanoto.android.feeds_video_bundle.ui.view.videolist;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import java.util.Objects;

/**
 * 视频列表的DIFF 刷新机制
 */
public class VideoListDiffCallback<T extends BaseVideoInfoBean> extends DiffUtil.ItemCallback<T> {
    @Override
    public boolean areItemsTheSame(@NonNull T oldItem, @NonNull T newItem) {
        return Objects.equals(oldItem.getUrl(), newItem.getUrl());
    }

    @Override
    public boolean areContentsTheSame(@NonNull T oldItem, @NonNull T newItem) {
        return oldItem.equals(newItem);
    }
}
