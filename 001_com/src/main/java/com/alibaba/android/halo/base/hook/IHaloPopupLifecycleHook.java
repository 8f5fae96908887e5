package com.alibaba.android.halo.base.hook;

import com.alibaba.android.halo.base.popup.HaloPopupWindow;

/** Hears a popup open and close. onDismiss(window) hands on to onDismiss(). */
public interface IHaloPopupLifecycleHook {
    default void onShow(HaloPopupWindow popupWindow) {
    }

    default void onDismiss(HaloPopupWindow popupWindow) {
        onDismiss();
    }

    default void onDismiss() {
    }
}
