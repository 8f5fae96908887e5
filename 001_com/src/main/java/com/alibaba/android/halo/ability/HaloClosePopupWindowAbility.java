/*
 * Chain ability that closes the engine's popup window and then reports process success, registered
 * under the HALOCLOSEPOPUPWINDOW key.
 */
package com.alibaba.android.halo.ability;

import com.alibaba.android.halo.base.event.base.BaseEvent;

public class HaloClosePopupWindowAbility extends BaseChainSubscriber {

    public static final String TAG = "haloClosePopupWindow";
    public static final long HALOCLOSEPOPUPWINDOW = -6889164536020491462L;

    @Override
    protected void onHandleEvent(BaseEvent event) {
        mHaloEngine.closePopupWindow();
        commitProcessSuccess();
    }

    @Override
    public long getAbilityHashKey() {
        return HALOCLOSEPOPUPWINDOW;
    }
}
