/*
 * Contract for an item data source: preload a list for a position, refresh from a next position,
 * insert by content id, report a busy flag and a request count, and tear down. Results arrive
 * through the callback interfaces, two of which are nested here.
 */
package com.taobao.quatavio.widget.ugc;

import java.util.List;

public interface IUgcDataPreload {

    void perLoadListData(int position, IUgcDataPreloadCallBack preloadCallBack);

    boolean loadingBusy();

    /**
     * 刷新数据
     */
    void refreshData(int nextPosition, IUgcDataRefreshCallback callback);

    void onDestory();

    int getPerLoadListRpcCount();

    /**
     * 插入数据
     */
    void insertData(String contentId, String extraParam, IUgcDataInsertCallBack insertCallBack);

    interface IFetchDataCallback {

        void onFetchFinish(boolean success, List<UgcDataModel> list);
    }

    interface IUgcDataRefreshCallback {
        void onRefreshSuccess(List<UgcDataModel> list);
        void onRefreshFail();
    }
}
