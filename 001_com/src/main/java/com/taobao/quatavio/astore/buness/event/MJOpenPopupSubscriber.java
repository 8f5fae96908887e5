/*
 * Opens a popup selected by the id in event param 0. The id is resolved to a HaloPopupWindow
 * through PopupWindowsMap for this SDK, registered on the SDK, and shown. showHaloPopupWindow
 * ignores calls within 1000ms of the last accepted one. It shows the popup only when it is not
 * null, not added and not visible. An empty id does nothing.
 */
package com.taobao.quatavio.astore.buness.event;

import android.text.TextUtils;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.popup.HaloPopupWindow;
import com.taobao.quatavio.astore.buness.event.util.PopupWindowsMap;
import com.taobao.quatavio.astore.buness.subscriber.MJBaseSubscriber;
import com.taobao.quatavio.utils.LogUtil;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public class MJOpenPopupSubscriber extends MJBaseSubscriber{

    public long lastShowTime = 0;

    @Override
    public void onHandleEvent(@Nullable BaseEvent event) {
        super.onHandleEvent(event);

        try {
            ArrayList eventParams = (ArrayList) event.getEventParams();
            String popupId = (String) eventParams.get(0);
            if(!TextUtils.isEmpty(popupId)){
                HaloPopupWindow mHaloPopupWindow = PopupWindowsMap.getInstance().haloPopupWindow(popupId,mHaloSDK);
                mHaloSDK.setHaloPopupWindow(mHaloPopupWindow);
                showHaloPopupWindow(mHaloPopupWindow);
            }
        }catch (Exception e){
            LogUtil.logE("BaseSubscriber",e.getMessage());
        }
    }

    public void showHaloPopupWindow(HaloPopupWindow mHaloPopupWindow) {
        // Example: if the last call was accepted at 5000ms, a call at 5800 is ignored and one at
        // 6100 passes. The time is recorded even when the popup then is not shown.
        if (System.currentTimeMillis() - lastShowTime > 1000) {
            lastShowTime = System.currentTimeMillis();
            if (mHaloPopupWindow != null && !mHaloPopupWindow.isAdded() && !mHaloPopupWindow.isVisible()) {
                mHaloPopupWindow.show();
            }
        }
    }
}
