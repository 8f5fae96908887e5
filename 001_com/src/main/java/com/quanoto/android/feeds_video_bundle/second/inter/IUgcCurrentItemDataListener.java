package com.quanoto.android.feeds_video_bundle.second.inter;

import android.view.View;

import com.quanoto.android.feeds_video_bundle.second.model.UgcDataModel;

/**
 * Both the current and the previous model are passed in, so a listener needs no state of its own
 * to know what was playing before.
 */
public interface IUgcCurrentItemDataListener {
    /**
     * 列表板块选中当前项的回调
     *
     * @param position   视频在列表中的下标
     * @param view       当前视频的item View
     * @param currModel  当前视频数据
     * @param lastModel  上一个播放的视频数据
     */
    void onSelectedItem(int position, View view,UgcDataModel currModel, UgcDataModel lastModel);

}
