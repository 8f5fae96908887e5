/*
 * Forwards view clicks to a weakly held UiInterface, so a listener attached to a view does not
 * keep the page alive. Clicks that arrive after the page has been collected or while it is
 * finishing are logged and dropped.
 */
package com.taobao.shoppingstreets.ui.interfaces;

import android.view.View;

import com.taobao.quatavio.utils.LogUtil;

import java.lang.ref.WeakReference;

/**
 * 类描述：避免OnClickListener造成内存泄漏
 */
public class SafeOnClickListener implements View.OnClickListener {

    private final WeakReference<UiInterface> uiInterface;

    public SafeOnClickListener(UiInterface uiInterface) {
        this.uiInterface = new WeakReference<UiInterface>(uiInterface);
    }

    @Override
    public void onClick(View v) {
        try {
            final UiInterface uiInterface = this.uiInterface.get();
            if (uiInterface != null && !uiInterface.isFinishing()) {
                uiInterface.onClick(v);
            } else {
                LogUtil.logE("SafeHandler", "UI 已被回收， 不对onClick进行回调");
            }
        } catch (final Exception ex) {
            // Unlike SafeHandler, this never rethrows, even in debuggable builds, so the click is
            // simply lost.
            LogUtil.logE("SafeOnClickListener", ex.getMessage());
            ex.printStackTrace();
        }
    }
}
