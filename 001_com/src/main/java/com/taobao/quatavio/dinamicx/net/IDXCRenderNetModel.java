/*
 * Contract for loading a tabbed page: render from network or local cache first, then page per tab.
 * Results arrive as Handler messages; the boolean returns only say whether a request was sent.
 */
package com.taobao.quatavio.dinamicx.net;

import android.app.Activity;
import android.os.Handler;

import com.alibaba.fastjson.JSONObject;

public interface IDXCRenderNetModel {
    void reSetRenderRequest(DXCRequest renderRequest);
    boolean render(Activity activity, final Handler handler, int tabId);
    boolean renderLocalCache(Activity activity, final Handler handler, int tabId);
    boolean loadNextPageData(Activity activity, final Handler handler, int tabId);
    boolean hasMore(int tabId);
    JSONObject getPageConfig(int tabId);
    boolean isSupportLoadMore();
}
