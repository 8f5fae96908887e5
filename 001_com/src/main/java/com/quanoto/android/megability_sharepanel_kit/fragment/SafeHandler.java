/*
 * Delivers messages to a weakly held UiInterface, so a pending message does not keep the UI alive.
 */
package com.quanoto.android.megability_sharepanel_kit.fragment;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class SafeHandler extends Handler {
    private final WeakReference<UiInterface> uiInterface;

    public SafeHandler(UiInterface uiInterface) {
        this.uiInterface = new  WeakReference<UiInterface>(uiInterface);
    }

    @Override
    public void handleMessage(Message msg) {
        // Exceptions from the UI are caught and printed so they do not propagate out of message
        // dispatch.
        try {
            UiInterface ui = uiInterface.get();
            if (ui == null || ui.isFinishing()) {
                return;
            }
            // interceptMessage returns false, so every message that passes the null and finishing
            // check reaches ui.handleMessage.
            if (interceptMessage(msg, ui)) {
                return;
            }
            ui.handleMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加静默处理Msg方式，在这里处理的Msg无需指定handerId
     */
    private boolean interceptMessage(Message msg, UiInterface ui) {
        return false;
    }
}
