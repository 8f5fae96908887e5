/*
 * Tells RecyclerView's DiffUtil how to compare video list items. Two items are the same entry when
 * their URLs match through Objects.equals, so two null URLs also match. Their contents are
 * unchanged when equals reports them equal, and then the row is not rebound.
 */
package com.quanoto.android.miaojie_live_bundle.ui.view.videolist;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.quanoto.android.miaojie_live_bundle.model.BaseVideoInfoBean;

import java.util.Objects;

/**
 * 视频列表专用的 DIFFUTIL节点
 * 用于对比是否数据一致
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
