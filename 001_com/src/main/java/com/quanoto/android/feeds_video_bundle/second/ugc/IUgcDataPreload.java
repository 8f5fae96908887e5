/*
 * Contract for a feed data source covering first load, paging, refresh, insertion by ids and
 * teardown. Results come back asynchronously through the callbacks passed in.
 */
package com.quanoto.android.feeds_video_bundle.second.ugc;

import com.quanoto.android.feeds_video_bundle.second.model.UgcDataModel;

import java.util.List;

public interface IUgcDataPreload {

    /**
     * 获取topdata
     */
    void getTopListData(IUgcDataPreloadCallBack iUgcDataPreloadCallBack);

    /**
     * 每次获取数据的rpc数量
     */
    int getPerLoadListRpcCount();

    /**
     * 分页加载后续数据
     */
    void perLoadListData(int rpcPerLoadCount, IUgcDataPreloadCallBack callbacck);

    /**
     * True means a paged load request would be ignored. The default loader reports true while a
     * request is pending or after onDestory.
     */
    boolean loadingBusy();

    /**
     * 下拉后刷新数据
     */
    void refreshData(int perpageLoadListRpcCount, IUgcDataRefreshCallback callback);

    /**
     * 通过 自定义的 resourceId , itemIds 插入
     */
    void insertData(String itemIds,String resourceId, IUgcDataInsertCallBack callback);

    /**
     * 释放当前类对象
     */
    void onDestory();

    interface IUgcDataRefreshCallback {
        void onRefreshSuccess(List<UgcDataModel> dataModelList);

        void onRefreshFail();
    }

    /**
     * Internal step between the raw request and the public callbacks. The default loader passes a
     * null list whenever isError is true.
     */
    interface IFetchDataCallback {
        /**
         * 数据异步获取结束
         * @param isError 获取数据是否出现了异常
         * @param dataModelList 获取的数据集合
         */
        void onFetchFinish(boolean isError, List<UgcDataModel> dataModelList);
    }
}
