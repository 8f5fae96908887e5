/*
 * Opens a popup that the engine builds from the template id in event parameter 0, and ignores an
 * empty id. Showing is throttled to once per second and is skipped when the popup is already added
 * or visible.
 */
package com.taobao.quatavio.astore.buy.buness.event;

import android.text.TextUtils;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.popup.HaloPopupWindow;
import com.taobao.quatavio.astore.buy.buness.subscriber.MJBaseSubscriber;
import com.taobao.quatavio.utils.MJLogUtil;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public class MJOpenPopupSubscriber extends MJBaseSubscriber {

    /**
     * Starts at zero, so the first show is never throttled.
     */
    private long lastShowTime = 0l;

    @Override
    protected void onHandleEvent(@Nullable BaseEvent event) {
        super.onHandleEvent(event);
        try {
            ArrayList<String> params = (ArrayList<String>) event.getEventParams();
            String popupTemplateId = params.get(0);
            if (!TextUtils.isEmpty(popupTemplateId)) {
                showHaloPopupWindow(mHaloEngine.createPopupWindow(popupTemplateId));
            }
        } catch (Exception e) {
            MJLogUtil.logE("MJBaseSubscriber", e.getMessage());
        }
    }

    public void showHaloPopupWindow(HaloPopupWindow popupWindow) {
        // Calls within 1000 ms of the last accepted call are dropped: after one at time t, a call
        // at t+800 is ignored and one at t+1001 goes through.
        if (System.currentTimeMillis() - lastShowTime <= 1000) {
            return;
        }
        // The time is recorded even when the popup is then not shown, so such a call also starts a
        // new one-second window.
        lastShowTime = System.currentTimeMillis();
        if (popupWindow != null && !popupWindow.isAdded() && !popupWindow.isVisible()) {
            popupWindow.show();
        }
    }
}
