/*
 * Loads config entries for the cache keys under the page type through the global config manager,
 * which fetches remotely only when the local copy is invalid. onData results are gathered into one
 * map, which is emitted when the callback completes. A failure is signalled as an observable
 * error, unlike the remote fetcher, which emits an empty map.
 */
package com.taobao.message.x.decoration.shot.inject;

import com.alibaba.fastjson.JSON;
import com.taobao.message.x.decoration.operationarea.model.ResourceModel;
import com.taobao.message.x.decoration.shot.manager.IResourceFetcher;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.config.ConfigMgr;
import com.taobao.messagesdkwrapper.messagesdk.config.model.BizConfigInfo;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * config fetcher
 */
public class GlobalConfigFetcher implements IResourceFetcher {
    @Override
    public Observable<Map<String, String>> beforeRequest(List<String> cacheKeys, String pageType, Map<String, String> context) {
        return Observable.create(emitter -> {
            // The query starts only on subscription, and each subscriber starts a new one.
            ConfigMgr.getGlobalConfigMgr()
                    .getConfigBiz()
                    .getConfigs(pageType, cacheKeys, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, null, new DataCallback<Map<String, BizConfigInfo>>() {
                        // The map lives in the callback and is shared across onData calls. If a
                        // key comes back again, its later value replaces the earlier one.
                        Map<String, String> map = new HashMap<>();
                        @Override
                        public void onData(Map<String, BizConfigInfo> data) {
                           for (Map.Entry<String, BizConfigInfo> entry : data.entrySet()){
                               // Each config's data is wrapped through ResourceModel.obtain and
                               // stored as that model's JSON text.
                               map.put(entry.getKey(), JSON.toJSONString(ResourceModel.obtain(entry.getValue().getData())));
                           }
                        }

                        @Override
                        public void onComplete() {
                            emitter.onNext(map);
                            emitter.onComplete();
                        }

                        @Override
                        public void onError(String errorCode, String errorInfo, Object postData) {
                            // The error code and error info are dropped; only a bare Exception
                            // reaches the subscriber.
                            emitter.onError(new Exception());
                        }
                    });
        });
    }
}
