/*
 * Copies a response component list into a new list and inserts a BundleLineComponent before each
 * component whose cornerType is top or both, except at index 0. onProcessRspList walks the input
 * and passes each index to addBundleLine. Components that are null or have null fields are left
 * out of the result, and a null list yields an empty one.
 */
package com.alibaba.android.halo.base.hook;

import com.alibaba.android.fancy.ultron.data.BundleLineComponent;
import com.alibaba.android.halo.base.HaloEngine;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据fields中的cornerType，在非首个组件前插入分隔线组件
 */
public class RspBundleLineBuilder implements IRspDataBuilderHook {

    private void addBundleLine(IDMComponent component, List<IDMComponent> result, int position) {
        if (component == null || result == null) {
            return;
        }
        JSONObject jsonObject = component.getFields();
        String bundleType = jsonObject.getString("cornerType");

        // Any other cornerType, including bottom or none, adds only the component. Example:
        // cornerTypes [top, none, both] for A, B and C give [A, B, line, C].
        if ("both".equals(bundleType) || "top".equals(bundleType)) {
            BundleLineComponent c = new BundleLineComponent();
            if (position != 0) {
                result.add(c);
            }
            result.add(component);
        } else {
            result.add(component);
        }
    }

    @Override
    public DMComponent buildRspComponentData(HaloEngine haloEngine, DMComponent newComponent, DMComponent oldComponent) {
        return null;
    }

    @Override
    public List<IDMComponent> onProcessRspList(HaloEngine haloEngine, List<IDMComponent> rspComponentList) {
        if (rspComponentList == null) {
            return new ArrayList<>();
        }

        ArrayList<IDMComponent> result = new ArrayList();

        for (int i = 0; i < rspComponentList.size(); i++) {
            IDMComponent component = rspComponentList.get(i);

            if (component == null || component.getFields() == null) {
                continue;
            }

            addBundleLine(component, result, i);
        }

        return result;
    }
}
