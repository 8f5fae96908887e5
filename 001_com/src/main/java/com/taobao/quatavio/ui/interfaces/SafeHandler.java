/*
 * Delivers messages to a UI object that it holds only weakly, so a queued message does not keep
 * that UI alive. On each message it looks the UI up again and passes the message on only while the
 * UI still exists and is not finishing. Exceptions thrown while handling are logged and swallowed,
 * except in debuggable builds, where they are rethrown.
 */
package com.taobao.quatavio.ui.interfaces;

import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.SystemUtil;

import java.lang.ref.WeakReference;
import com.taobao.shoppingstreets.ui.interfaces.UiInterface;

/**
 * 安全的Handler
 */
public class SafeHandler extends Handler {

    /**
     * Weak, so the UI can be collected while messages for it are still queued.
     */
    private final WeakReference<UiInterface> uiInterface;

    public SafeHandler(UiInterface ui) {
        this.uiInterface = new WeakReference<UiInterface>(ui);
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            UiInterface ui = this.uiInterface.get();
            // When the UI has been collected or is finishing, the message is dropped without any
            // log.
            if (ui!=null &&  !ui.isFinishing()) {
                // The hook returns false, so every message reaches ui.handleMessage.
                if (interceptMessage(msg, ui)) {// 拦截所有的message
                    return;
                } else {
                    ui.handleMessage(msg);
                }
            }
        } catch (Exception e) {
            MJLogUtil.logE("SafeHandler", e.getMessage());
            e.printStackTrace();
            // In debuggable builds the wrapped exception goes back up the handler's looper; in
            // other builds the failure ends with the log.
            if (SystemUtil.isDebuggable()) {
                throw new RuntimeException(e);
            }
        }

    }

    /**
     * 拦截所有的handler message.<br>
     * 
     * @param msg
     * @param ui
     * @return true : 表示拦截该消息
     */
    private boolean interceptMessage(Message msg, UiInterface ui) {
        // Nothing is intercepted at present; returning true here would stop the message from
        // reaching the UI.
        return false;
    }

}
