/*
 * Looks up each key in the Registry with the given context and stores non-empty values as
 * ResourceModel JSON text. Empty or missing values are skipped. The lookups run when this method
 * is called, not on subscription, and the finished map is emitted through just.
 */
package com.taobao.message.x.decoration.shot.inject;

import com.alibaba.fastjson.JSON;
import com.taobao.message.kit.regular.Registry;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.x.decoration.operationarea.model.ResourceModel;
import com.taobao.message.x.decoration.shot.manager.IResourceFetcher;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * fetch from orange
 */
public class OrangeValueFetcher implements IResourceFetcher {

    @Override
    public Observable<Map<String, String>> beforeRequest(List<String> keyList, String pageType, Map<String, String> context) {
        Map<String, String> valueMaps = new HashMap<>();
        for (String key : keyList){
            String value =  Registry.get(key, context);
            if (!TextUtils.isEmpty(value)){
                valueMaps.put(key, JSON.toJSONString(ResourceModel.obtain(value)));
            }
        }
        return Observable.just(valueMaps);
    }
}
