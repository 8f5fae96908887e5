/*
 * Ability that asks the engine to show a component, chosen by the optional componentName param.
 */
package com.alibaba.android.halo.ability;

import android.text.TextUtils;

import com.alibaba.android.halo.base.event.annotation.SubscriberExtension;
import com.alibaba.android.halo.base.event.base.BaseEvent;

@SubscriberExtension(
        commitProcessStart = false
)
public class HaloShowComponentAbility extends BaseChainSubscriber {

    public static final String TAG = "haloShowComponent";
    public static final long HALOSHOWCOMPONENT = -1868986755214417911L;


    @Override
    protected void onHandleEvent(BaseEvent event) {
        String componentName = getParams().getString("componentName");
        // A missing or empty name falls back to the component that raised the event; otherwise the
        // engine looks the component up by name.
        if (TextUtils.isEmpty(componentName)) {
            mHaloEngine.showComponent(mComponent);
        } else {
            mHaloEngine.showComponent(componentName);
        }
    }

    @Override
    public long getAbilityHashKey() {
        return HALOSHOWCOMPONENT;
    }
}
