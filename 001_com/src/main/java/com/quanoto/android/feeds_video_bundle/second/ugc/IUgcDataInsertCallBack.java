/*
 * Reports items fetched for insertion by resource and item ids: the models on success, or a bare
 * error.
 */
package com.quanoto.android.feeds_video_bundle.second.ugc;

import com.quanoto.android.feeds_video_bundle.second.model.UgcDataModel;

import java.util.List;

public interface IUgcDataInsertCallBack {
    /**
     * 数据插入成功回调
     */
    void onInsertSuccess(List<UgcDataModel> dataModelList);

    /**
     * 数据插入失败
     */
    void onInsertloadError();

}
