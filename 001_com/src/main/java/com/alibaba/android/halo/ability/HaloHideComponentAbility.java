/*
 * Chain ability that hides a component through the engine, registered under the HALOHIDECOMPONENT
 * key.
 */
package com.alibaba.android.halo.ability;

import android.text.TextUtils;

import com.alibaba.android.halo.base.event.annotation.SubscriberExtension;
import com.alibaba.android.halo.base.event.base.BaseEvent;

/**
 *  隐藏某一个组件，如果未指定组件名，则隐藏自身。
 */
@SubscriberExtension(commitProcessStart = false)
public class HaloHideComponentAbility extends BaseChainSubscriber {
    public static final String TAG = "haloHideComponent";
    public static final long HALOHIDECOMPONENT = -8740355888002148638L;

    @Override
    protected void onHandleEvent(BaseEvent event) {
        String identify = getParams().getString("componentName");
        // A missing or empty componentName hides the component the event came from. Otherwise the
        // name is passed to the engine's string overload.
        if (TextUtils.isEmpty(identify)) {
            mHaloEngine.hideComponent(mComponent);
        } else {
            mHaloEngine.hideComponent(identify);
        }
    }

    @Override
    public long getAbilityHashKey() {
        return HALOHIDECOMPONENT;
    }
}
