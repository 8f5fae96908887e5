/*
 * Forwards view clicks to a UI object held through a weak reference, but only while that UI still
 * exists and is not finishing. When the UI is gone the click is dropped with an error log. Any
 * exception from the UI's onClick is logged and swallowed, so a failing handler never crashes the
 * click dispatch.
 */
package com.taobao.quatavio.ui.interfaces;

import android.view.View;

import com.taobao.quatavio.utils.MJLogUtil;

import java.lang.ref.WeakReference;
import com.taobao.shoppingstreets.ui.interfaces.UiInterface;

public class SafeOnClickListener implements View.OnClickListener {
    
    private final WeakReference<UiInterface> uiInterface;

    public SafeOnClickListener(UiInterface ui) {
        this.uiInterface = new WeakReference<UiInterface>(ui);
    }

    @Override
    public void onClick(View v) {
        try {
            UiInterface ui = uiInterface.get();
            if (ui!= null && !ui.isFinishing()) {
                ui.onClick(v);
            }else{
                MJLogUtil.logE("SafeHandler", "UI 已被回收， 不对onClick进行回调");
            }
           
        } catch (Exception e) {
            MJLogUtil.logE("SafeOnClickListener", e.getMessage());
            e.printStackTrace();
           
        }
    }

}
