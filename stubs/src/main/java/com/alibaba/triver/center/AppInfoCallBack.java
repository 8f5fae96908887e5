/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.center;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/** Hears the answer of an app-info request. */
public interface AppInfoCallBack {
    void onSuccess(String appId, List<AppModel> appModelList);

    void onError(String code, String message, String appId, JSONObject jsonParam);
}
