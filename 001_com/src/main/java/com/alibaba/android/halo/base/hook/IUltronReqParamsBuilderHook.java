package com.alibaba.android.halo.base.hook;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;

import java.util.List;
import java.util.Set;

/**
 * Ultron子组件请求
 */
public interface IUltronReqParamsBuilderHook {
    /**
     * 提交请求中的子组件过滤
     *
     * @param filterSet 子组件后置过滤
     */
    List<IDMComponent> submitRequestHierarchyFilter(DMContext dmContext, List<IDMComponent> filterSet);

    /**
     * 提交请求中子组件的过滤
     *
     * @param component 子组件
     */
    JSONObject submitRequestComponentDataFilter(JSONObject component);

    /**
     * 异步请求中的子组件过滤
     *
     * @param triggerComponent 触发异步请求的组件
     * @param filterSet        子组件后置过滤
     */
    Set<IDMComponent> asyncRequestHierarchyFilter(DMContext dmContext, IDMComponent triggerComponent,
                                                  Set<IDMComponent> filterSet);

    /**
     * 异步请求中子组件的过滤
     *
     * @param component 子组件
     */
    JSONObject asyncRequestComponentDataFilter(JSONObject component);
}
