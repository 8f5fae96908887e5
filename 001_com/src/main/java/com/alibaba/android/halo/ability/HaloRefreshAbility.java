/*
 * Ability that reloads the page through the engine's refresh when its event fires; its annotation
 * sets commitProcessStart to false.
 */
package com.alibaba.android.halo.ability;

import com.alibaba.android.halo.base.event.annotation.SubscriberExtension;
import com.alibaba.android.halo.base.event.base.BaseEvent;

@SubscriberExtension(
        commitProcessStart = false
)
public class HaloRefreshAbility extends BaseChainSubscriber {

    public static final String TAG = "haloRefresh";
    public static final long HALOREFRESH = 3339796189270073214L;


    @Override
    protected void onHandleEvent(BaseEvent event) {
        mHaloEngine.refresh();
    }

    @Override
    public long getAbilityHashKey() {
        return HALOREFRESH;
    }
}
