/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.ui.component.weex;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches Weex/JS templates by URL and keeps them in memory. There is no template server: a fetch
 * fails unless the template was put in with {@link #putTemplate}.
 */
public class WeexTemplateHelper {
    /** Told how a fetch went. */
    public interface TaskListener {
        void onFail();

        void onFinish(String url);
    }

    private static final Map<String, String> MEMORY = new HashMap<>();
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
        synchronized (MEMORY) {
            return url == null ? null : MEMORY.get(url);
        }
    }

    /** Keeps a template for a URL (as a download would). */
    public static void putTemplate(String url, String template) {
        synchronized (MEMORY) {
            MEMORY.put(url, template);
        }
    }

    /** Downloads a template to the local cache ahead: nothing to download without a server. */
    public static void updateTemplateToLocal(String url) {
    }
}
