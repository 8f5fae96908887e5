/*
 * Callback through which a data source reports the outcome of first-page and paged loads,
 * including the end of data, and asks the host to move buffered items into the shown list.
 */
package com.quanoto.android.feeds_video_bundle.second.ugc;

import com.quanoto.android.feeds_video_bundle.second.model.UgcDataModel;

import java.util.List;

public interface IUgcDataPreloadCallBack {
    /**
     * 数据获取成功回调
     */
    void onGetTopSuccess(List<UgcDataModel> dataModelList);
    /**
     * 数据获取失败
     */
    void onGetTopError();

    /**
     * 数据分页加载成功
     */
    void onPerloadSuccess(List<UgcDataModel> dataModelList);

    /**
     * 数据分页加载失败
     */
    void onPerloadError();

    /**
     * 数据分页加载没有更多数据
     */
    void onPerloadEnd();

    /**
     * 需要将缓存数据push 到 dataSet中
     */
    void onPushBuffer();
}
