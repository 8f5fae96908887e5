/*
 * Loads resource data for a list of cache keys with one remote mtop request and emits a single map
 * from each cache key to its item's JSON text. The request carries the keys as a JSON array, the
 * page type and a route config read from the context. Nothing is sent until the observable is
 * subscribed. Each listener callback then emits one map and completes. Error and system-error
 * callbacks emit an empty map instead of an error signal, so a subscriber only sees data or no
 * data.
 */
package com.taobao.message.x.decoration.shot.inject;

import com.alibaba.fastjson.JSON;
import com.taobao.message.kit.apmmonitor.business.base.net.CMRemoteBusiness;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.service.rx.rx.PureObservable;
import com.taobao.message.x.decoration.shot.manager.IResourceFetcher;
import com.taobao.message.x.decoration.shot.manager.PageRouteConfig;
import com.taobao.message.x.decoration.shot.remote.MtopTaobaoShotResourcesLoadRequest;
import com.taobao.message.x.decoration.shot.remote.MtopTaobaoShotResourcesLoadResponse;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import io.reactivex.Observable;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Default Impl
 * request remote
 */
public class DefaultResourceFetcher implements  IResourceFetcher{
    private static final String TAG = "DefaultResourceFetcher";
    @Override
    public Observable<Map<String, String>> beforeRequest(List<String> cacheKeys, String pageType, Map<String, String> context) {
        // With no keys there is nothing to ask for, so an empty map is emitted at once and no
        // network call is made.
        if (CollectionUtil.isEmpty(cacheKeys)){
            return Observable.just(Collections.emptyMap());
        }
        MtopTaobaoShotResourcesLoadRequest request = new MtopTaobaoShotResourcesLoadRequest();
        // The keys go out as one JSON array string, for example the list a, b becomes ["a","b"].
        request.setLocations(JSON.toJSONString(cacheKeys));
        // String.valueOf turns a null page type into the text "null" rather than leaving the field
        // null.
        request.setPageType(String.valueOf(pageType));
        // A null or empty context gives a route config whose fields are all null, which is
        // serialized as it is.
        request.setPageRouteConfig(PageRouteConfig.obtainStr(context));

        // The request is built and started inside the emitter, so each subscription sends its own
        // request.
        return PureObservable.create(emitter -> {
            MtopBusiness business = CMRemoteBusiness.build(
                    Env.getApplication(),
                    request,
                    Env.getTTID()
            );
            // The listener is registered before startRequest so that the callback for this request
            // has a receiver.
            business.registerListener(new IRemoteBaseListener() {
                @Override
                public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object requestContext) {
                    Map<String, String> map = new HashMap<>();
                    try {
                        // A missing "value" object throws JSONException and no keys are emitted. A
                        // key missing from it is skipped and the other keys are still emitted.
                        JSONObject value = mtopResponse.getDataJsonObject().getJSONObject("value");

                        // Only the requested keys are looked up, so any other entries under
                        // "value" are ignored.
                        for (int j = 0; j < cacheKeys.size(); j++){
                            String cacheKey = cacheKeys.get(j);
                            JSONObject item = value.optJSONObject(String.valueOf(cacheKey));
                            if (item != null) {
                                map.put(cacheKey, item.toString());
                            }
                        }
                    } catch (JSONException e) {
                        MessageLog.e(TAG, e.toString());
                    }
                    // This line is also reached after a JSONException, and in that case the
                    // emitted map is empty.
                    emitter.onNext(map);
                    emitter.onComplete();
                }

                @Override
                public void onError(int requestType, MtopResponse mtopResponse, Object requestContext) {
                    MessageLog.e(TAG, JSON.toJSONString(mtopResponse));
                    // The whole response is logged, then an empty map stands in for the result so
                    // the stream completes normally.
                    emitter.onNext(new HashMap<>(1));
                    emitter.onComplete();
                }

                @Override
                public void onSystemError(int requestType, MtopResponse mtopResponse, Object requestContext) {
                    MessageLog.e(TAG, JSON.toJSONString(mtopResponse));
                    emitter.onNext(new HashMap<>(1));
                    emitter.onComplete();
                }
            });
            // The result is read from the raw data JSON in onSuccess, not from a parsed response
            // object.
            business.startRequest(MtopTaobaoShotResourcesLoadResponse.class);
        });

    }
}
