/*
 * Expands a collapsed payment list. It finds the first component whose map key contains
 * "precashierBlock" or "paymentMethodListContainer". It sets status "normal" on that container's
 * children, except the clicked component, and gives the last of them a bottom cornerType. It then
 * hides the clicked component and refreshes the engine.
 */
package com.alibaba.android.halo.cashier.events;

import android.text.TextUtils;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.event.base.BaseSubscriber;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 展开收起
 */
public class ShowMorePaymentSubscriber extends BaseSubscriber {
    public static final String TAG = "showMorePayment";

    @Override protected void onHandleEvent(BaseEvent event) {
        List<IDMComponent> addComponents = new ArrayList<>();
        String historyContainer = getCashierContainerRootName();
        if (TextUtils.isEmpty(historyContainer)) {
            return;
        }
        // Each matching component is taken from the full list by comparing keys. The order follows
        // getComponents, so the bottom corner goes to the last matching child in that order.
        List<IDMComponent> childComponent = mHaloEngine.getDmContext().getComponentsByRoot(historyContainer);
        for (IDMComponent component : mHaloEngine.getDmContext().getComponents()) {
            for (IDMComponent tmp : childComponent) {
                if (TextUtils.equals(component.getKey(), tmp.getKey())) {
                    if (!TextUtils.equals(component.getKey(), mComponent.getKey())) {
                        component.getData().put("status", "normal");
                        addComponents.add(component);
                    }
                }
            }
        }

        if (addComponents.size() > 0) {
            addComponents.get(addComponents.size() - 1).getFields().put("cornerType", "bottom");
        }

        // The clicked component is hidden through both its data status and its showStatus field.
        mComponent.getData().put("status", "hidden");
        mComponent.getFields().put("showStatus", "hidden");
        addComponents.add(mComponent);
        mHaloEngine.refresh();
    }

    protected String getCashierContainerRootName() {
        Map<String, DMComponent> componentMap = mHaloEngine.getDmContext().getComponentMap();
        return getLikeByMap(componentMap, "precashierBlock", "paymentMethodListContainer");
    }

    /**
     * Returns the component key of the first entry whose map key contains any of the substrings,
     * in the map's iteration order. Returns null if none match.
     */
    private static String getLikeByMap(Map<String, DMComponent> map, String... likes) {
        for (Map.Entry<String, DMComponent> entry : map.entrySet()) {
            for (String str : likes) {
                if (entry.getKey().contains(str)) {
                    return entry.getValue().getKey();
                }
            }
        }
        return null;
    }
}
