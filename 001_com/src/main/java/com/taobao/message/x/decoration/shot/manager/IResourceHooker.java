/*
 * Hook into resource loading. It returns a tenant string, may add entries to a resource list, and
 * may rewrite a map of biz data, handing back the result asynchronously as an observable.
 */
package com.taobao.message.x.decoration.shot.manager;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.x.decoration.operationarea.model.ResourceVO;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public interface IResourceHooker {
    /**
     * get tenant
     */
    String getTenant();

    /**
     * add new resource
     */
    List<ResourceVO> insertExtraResourceList(List<ResourceVO> resourceVOList);

    /**
     * modify the datasource.
     */
    Observable<Map<String, JSONObject>> updateBizDataList(Map<String, JSONObject> dataMap);
}
