/*
 * Opens a popup window using config read from this ability's params, showing the components under
 * the config's next render root. If a popup is already showing, the call closes it and reports
 * process failure instead of opening one. Unless the config's params turn it off, the components
 * are snapshotted first, so dismissing an unrefreshed popup can roll the event back. The window
 * callbacks continue the chain with the subscribers tagged onShow and onDismiss.
 */
package com.alibaba.android.halo.ability;

import com.alibaba.android.halo.base.event.annotation.SubscriberExtension;
import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.event.rollback.MultiComponentRollbackHandler;
import com.alibaba.android.halo.base.hook.IHaloPopupLifecycleHook;
import com.alibaba.android.halo.base.popup.HaloPopupWindow;
import com.alibaba.android.halo.base.popup.PopupWindowConfig;
import com.alibaba.android.halo.base.utils.JsonUtil;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.List;

/**
 * Halo Popup Window Ability
 * Ultron component data format get from event params
 */
@SubscriberExtension(
        needControlFrequency = true
)
public class HaloOpenPopupWindowAbility extends BaseChainSubscriber {

    public static final String TAG = "haloOpenPopupWindow";
    public static final long HALOOPENPOPUPWINDOW = -3291530569661932331L;


    /**
     * 查询是否有弹窗，如果有弹窗正在打开，则将其关闭
     */
    public boolean checkPopupWindowShowing() {
        // Closing is a side effect of the check: true means the open popup was just dismissed, not
        // that one is still showing.
        if (mHaloEngine.getHaloPopupWindow() != null && mHaloEngine.getHaloPopupWindow().isShowing()) {
            mHaloEngine.closePopupWindow();
            return true;
        }
        return false;
    }

    @Override
    protected void onHandleEvent(final BaseEvent event) {
        // create popup window
        PopupWindowConfig popupWindowConfig = JsonUtil.toJavaObject(getParams(), PopupWindowConfig.class);

        final List<IDMComponent> components = mHaloEngine.getDmContext().getComponentsByRoot(popupWindowConfig.getNextRenderRoot());
        // Rollback is on by default: a config without params records a snapshot just like one
        // whose params ask for rollback on dismiss, and the handler is attached to the event
        // before any window exists.
        if (popupWindowConfig.getParams() == null || popupWindowConfig.getParams().isRollbackDataOnDismiss()) {
            MultiComponentRollbackHandler multiComponentRollbackHandler = new MultiComponentRollbackHandler(components);
            multiComponentRollbackHandler.recordData();
            event.setRollbackHandler(multiComponentRollbackHandler);
        }
        //先关闭弹窗
        if (checkPopupWindowShowing()) {
            commitProcessFailure("弹窗已打开");
            return;
        }
        HaloPopupWindow haloPopupWindow = mHaloEngine.createPopupWindow(getComponent(), components, popupWindowConfig);        // bind window callback
        haloPopupWindow.setCallback(new IHaloPopupLifecycleHook() {
            @Override
            public void onDismiss(HaloPopupWindow popupWindow) {
                // Rolls back only when a popup engine exists and has not refreshed; a null popup
                // engine skips the rollback.
                if (mHaloEngine.getHaloPopupEngine() != null && !mHaloEngine.getHaloPopupEngine().isRefreshed()) {
                    event.rollback();
                }
                // Process success is committed on dismiss, not on open.
                commitProcessSuccess();
                getAndDoNextByTag("onDismiss");
            }

            @Override
            public void onShow(HaloPopupWindow popupWindow) {
                getAndDoNextByTag("onShow");
            }
        });
        // show window
        haloPopupWindow.show();
    }

    @Override
    public long getAbilityHashKey() {
        return HALOOPENPOPUPWINDOW;
    }
}
