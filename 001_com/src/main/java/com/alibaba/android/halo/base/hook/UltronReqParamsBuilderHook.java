/*
 * Default hook for filtering the components of an Ultron request. On submit, it adds each rendered
 * component whose shouldSubmit method returns true. On an async request, it adds the trigger
 * component and the rendered components named in the context's input keys. Both data filters
 * return the component JSON unchanged. The caller's collection is changed in place and then
 * returned.
 */
package com.alibaba.android.halo.base.hook;

import com.alibaba.android.halo.base.utils.SuperClassReflectionUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Ultron协议请求时，子组件的过滤策略
 */
public class UltronReqParamsBuilderHook implements IUltronReqParamsBuilderHook {

    public UltronReqParamsBuilderHook() {
    }

    /**
     * 提交Ultron协议时，按各组件的shouldSubmit收集需要上报的组件
     *
     * @param filterSet 当前已经过滤完成的组件
     *
     * @return 加入需要提交的组件后的列表
     */
    @Override
    public List<IDMComponent> submitRequestHierarchyFilter(DMContext dmContext, List<IDMComponent> filterSet) {
        // 收集容器中所有需要提交的组件
        // collect all components in container that should be submitted
        Collection<DMComponent> allContainerComponents = dmContext.getRenderComponentMap().values();
        for (DMComponent component : allContainerComponents) {
            // shouldSubmit is called by name through reflection with no arguments, and its result
            // is unboxed as a Boolean.
            if ((Boolean) SuperClassReflectionUtils.invokeMethod(component, "shouldSubmit", null, null)) {
                filterSet.add(component);
            }
        }
        return filterSet;
    }

    @Override
    public JSONObject submitRequestComponentDataFilter(JSONObject component) {
        return component;
    }

    /**
     * 提交异步请求时，加入触发组件以及input依赖的组件
     *
     * @param triggerComponent 触发异步请求的组件
     * @param filterSet        当前已经过滤完成的组件
     *
     * @return 加入相关组件后的集合
     */
    @Override
    public Set<IDMComponent> asyncRequestHierarchyFilter(DMContext dmContext, IDMComponent triggerComponent,
                                                         Set<IDMComponent> filterSet) {
        // A null trigger is skipped, so only the input components are added.
        if (triggerComponent != null) {
            filterSet.add(triggerComponent);
        }

        JSONArray inputs = dmContext.getInput();
        // 如果inputs没有则无需处理
        if (inputs == null || inputs.isEmpty()) {
            return filterSet;
        }
        // 遍历input数组
        Iterator<String> iterator = ((Iterable<String>) (Iterable) inputs).iterator();
        while (iterator.hasNext()) {
            String inputKey = iterator.next();
            IDMComponent userFilteredComponent = dmContext.getRenderComponentMap().get(inputKey);
            // Keys with no rendered component are skipped; because the collection is a set, a
            // trigger that is also listed in the inputs appears once.
            if (userFilteredComponent == null) {
                continue;
            }
            filterSet.add(userFilteredComponent);
        }
        return filterSet;
    }

    @Override
    public JSONObject asyncRequestComponentDataFilter(JSONObject component) {
        return component;
    }
}
