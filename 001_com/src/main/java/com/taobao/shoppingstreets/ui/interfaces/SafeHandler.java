/*
 * Forwards Handler messages to a UiInterface that it holds only weakly, so pending messages do not
 * keep the page reachable. A message reaches the page only if the page still exists, is not
 * finishing and is not intercepted, and any failure is logged.
 */
package com.taobao.shoppingstreets.ui.interfaces;

import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.utils.LogUtil;

import java.lang.ref.WeakReference;

/**
 * 类描述：避免handler造成内存泄漏
 */
public class SafeHandler extends Handler {

    /**
     * get() returns null once the page has been garbage-collected, and handleMessage checks for
     * that.
     */
    private final WeakReference<UiInterface> uiInterface;

    public SafeHandler(UiInterface uiInterface) {
        this.uiInterface = new WeakReference<UiInterface>(uiInterface);
    }

    @Override
    public void handleMessage(Message msg) {

        try {
            final UiInterface uiInterface = this.uiInterface.get();
            if (uiInterface != null && !uiInterface.isFinishing() && !interceptMessage(msg, uiInterface)) {
                uiInterface.handleMessage(msg);
            }
        } catch (final Exception ex) {
            LogUtil.logE("SafeHandler", ex.getMessage());
            ex.printStackTrace();

            // 如果在Debug环境下，需要让异常抛出
            if (0 != (CommonApplication.application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                throw new RuntimeException(ex);
            }
        }

    }

    /**
     * 检查是否截断消息
     *
     * @param msg 信息体
     * @param uiInterface UI接口
     * @return 是否截断
     */
    private boolean interceptMessage(Message msg, UiInterface uiInterface) {
        return false;
    }
}
