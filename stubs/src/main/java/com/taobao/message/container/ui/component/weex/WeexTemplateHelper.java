/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.ui.component.weex;

import android.content.Context;

/**
 * Fetches Weex/JS templates by URL. There is no template server: every fetch fails, and no template
 * is in memory.
 */
public class WeexTemplateHelper {
    /** Told how a fetch went. */
    public interface TaskListener {
        void onFail();

        void onFinish(String url);
    }

    private int timeout;

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getTimeout() {
        return timeout;
    }

    public void renderRemote(Context context, String url, boolean force, TaskListener listener) {
        if (listener == null) {
            return;
        }
        if (getMemTpl(url) != null) {
            listener.onFinish(url);
        } else {
            listener.onFail();
        }
    }

    public String getMemTpl(String url) {
        return null;
    }

    /** Downloads a template to the local cache ahead: nothing to download without a server. */
    public static void updateTemplateToLocal(String url) {
    }
}
