/*
 * Lazily created singleton holding one pending auto-send item string, which callers can set, read
 * and clear.
 */
package com.taobao.quatavio.service.feature;

import com.taobao.quatavio.service.router.ChatActivityStackManager;

public class IMAutoSendManager {
    private volatile static IMAutoSendManager imBundle;

    private IMAutoSendManager() {

    }

    public static IMAutoSendManager getInstance() {
        if (imBundle == null) {
            // Double-checked locking on ChatActivityStackManager.class; the volatile field makes
            // the published instance visible to other threads.
            synchronized (ChatActivityStackManager.class) {
                if (imBundle == null) {
                    imBundle = new IMAutoSendManager();
                }
            }
        }
        return imBundle;
    }


    /**
     * Static, so the value is shared process-wide rather than per instance.
     */
    private volatile static String autoSendItem;

    public void clearAutoSendItem() {
        autoSendItem = null;
    }

    public String getAutoSendItem() {
        return autoSendItem;
    }

    public void setAutoSendItem(String autoSendItem) {
        IMAutoSendManager.autoSendItem = autoSendItem;
    }


}
