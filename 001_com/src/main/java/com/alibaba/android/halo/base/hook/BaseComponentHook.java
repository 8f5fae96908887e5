/*
 * Sends a component's exposureItem event the first time the component is shown, and records by
 * component key that it was sent so later onShow calls skip it. onShow delegates to
 * sendExposureItemEvent, which reads the record through needExposure and writes it through
 * setExposure. onHide does nothing. The record lives in the hook instance.
 */
package com.alibaba.android.halo.base.hook;

import android.view.View;

import com.alibaba.android.fancy.ultron.UltronComponentModel;
import com.alibaba.android.halo.base.HaloEngine;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.ArrayList;
import java.util.HashMap;

public class BaseComponentHook implements IComponentHook {
    /**
     * Maps a component key to whether its exposure is done; a key that is absent counts as not
     * exposed.
     */
    protected HashMap<String, Boolean> cashComponentExposureInfo = new HashMap<>();

    public boolean hasExposure(IDMComponent component) {
        if (cashComponentExposureInfo.containsKey(component.getKey())) {
            return cashComponentExposureInfo.get(component.getKey());
        }
        return false;
    }

    public boolean needExposure(IDMComponent component) {
        return !hasExposure(component);
    }

    @Override
    public void onShow(HaloEngine haloEngine, UltronComponentModel componentModel, View containerView, int refer) {
        sendExposureItemEvent(haloEngine, componentModel, containerView, refer);
    }

    @Override
    public void onHide(HaloEngine haloEngine, UltronComponentModel componentModel, View containerView, int refer) {

    }

    /**
     * A component without an exposureItem event is not marked, so it is checked again on each
     * show. For a DinamicX root view the runtime context comes from its expanded widget node; for
     * any other view the event handler receives null.
     */
    public void sendExposureItemEvent(HaloEngine haloEngine, UltronComponentModel componentModel, View containerView, int refer) {
        IDMComponent component = componentModel.getData();
        if (!needExposure(component)) {
            return;
        }
        if (component.getEvents() != null && component.getEvents().containsKey(getExposureItemKey())) {
            DXRuntimeContext runtimeContext = null;
            if (containerView instanceof DXRootView) {
                runtimeContext = ((DXRootView) containerView).getExpandWidgetNode().getDXRuntimeContext();
            }
            haloEngine.getEventHandler().onReceiveEvent(null, runtimeContext, getExposureItemKey(), componentModel, new ArrayList<>());
            setExposure(component);
        }
    }

    public void setExposure(IDMComponent component) {
        setExposure(component, true);
    }

    /**
     * 子类里面可以强制设置
     *
     * @param component 当前组件的数据
     * @param hasExpose true不再曝光，false暴露
     */
    public void setExposure(IDMComponent component, boolean hasExpose) {
        // Passing false clears the mark, so the next onShow sends the event again.
        cashComponentExposureInfo.put(component.getKey(), hasExpose);
    }

    public String getExposureItemKey() {
        return "exposureItem";
    }

}
