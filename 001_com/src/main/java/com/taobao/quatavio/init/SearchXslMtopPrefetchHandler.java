/*
 * Answers Weex mtop prefetch queries from search data that XslPreloadManager has preloaded.
 * getPrefetch reads appId and a JSON params string from the message's data object, keeps only the
 * string-valued params, and asks the preload manager for a data source matching the biz type, api
 * and version. If that source already holds a total result, its current data is wrapped as
 * {"data": ...} at once. Otherwise the handler subscribes for the next SearchEvent.After and
 * passes the wrapped data, or null, to the result's callback. A null return means no prefetch
 * applies.
 */
package com.taobao.quatavio.init;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.xsl.XslPreloadManager;
import com.taobao.android.searchbaseframe.xsl.module.XslDatasource;
import com.taobao.android.searchbaseframe.xsl.module.XslSearchResult;
import com.taobao.android.weex_ability.mtop.MUSMtopPrefetchManager;

import java.util.HashMap;
import java.util.Map;

public class SearchXslMtopPrefetchHandler implements MUSMtopPrefetchManager.MUSMtopPrefetchHandler {


    @Override
    public MUSMtopPrefetchManager.MUSMtopPrefetchResult getPrefetch(final String bizType, JSONObject message) {
        // A null or empty biz type cannot match a preload, so the method returns null immediately.
        if (TextUtils.isEmpty(bizType)) return null;

        if (message != null) {
            JSONObject data = message.getJSONObject("data");
            if (data == null || !data.containsKey("appId"))
                return null;

            Map<String, String> appParams = new HashMap<>();
            appParams.put("appId", data.getString("appId"));

            // params is a JSON string nested inside data, not an object, so it is parsed
            // separately. A parse that gives null ends with null.
            JSONObject paramsObj = JSON.parseObject(data.getString("params"));
            Map<String, String> extraParams = new HashMap<>();
            if (paramsObj == null) {
                return null;
            }

            Map<String, Object> map = paramsObj.getInnerMap();
            if (map == null) {
                return null;
            }
            // Only string values survive. For example, params {"q":"shoe","n":1} produces
            // extraParams {q=shoe}.
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                if (entry.getValue() instanceof String) {
                    extraParams.put(entry.getKey(), (String) entry.getValue());
                }
            }

            final XslDatasource dataSource = XslPreloadManager.getInstance().extract(bizType, message.getString("api"), message.getString("v"), appParams, extraParams);
            if (dataSource == null) return null;
            final MUSMtopPrefetchManager.MUSMtopPrefetchResult result = new MUSMtopPrefetchManager.MUSMtopPrefetchResult();
            // The source has already loaded, so the data is placed straight in result.result. If
            // its current data is null, an empty result is returned.
            if (dataSource.getTotalSearchResult() != null) {
                if (dataSource.getTotalSearchResult().getCurrentData() != null) {
                    JSONObject realData = new JSONObject();
                    realData.put("data", dataSource.getTotalSearchResult().getCurrentData());
                    result.result = realData;
                }
            } else {
                // The source has not loaded yet. The callback is read only when the event arrives,
                // so a caller that sets it after this method returns still gets the data. With no
                // callback set, the event is ignored.
                dataSource.subscribe(new Object() {
                    public void onEventMainThread(SearchEvent.After event) {
                        if (result.getCallback() != null) {
                            if (((XslSearchResult) dataSource.getTotalSearchResult()).getCurrentData() != null) {
                                JSONObject realData = new JSONObject();
                                realData.put("data", ((XslSearchResult) dataSource.getTotalSearchResult()).getCurrentData());
                                result.getCallback().onCallback(realData);
                            } else {
                                result.getCallback().onCallback(null);
                            }
                        }
                    }
                });
            }

            return result;
        }

        return null;
    }
}
