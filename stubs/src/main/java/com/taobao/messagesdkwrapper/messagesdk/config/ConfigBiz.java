/* Stand-in for the message SDK wrapper (com.taobao.messagesdkwrapper.*): no server; messages sent are kept and reported sent. See README. */
package com.taobao.messagesdkwrapper.messagesdk.config;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.config.model.BizConfigInfo;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Server-side business configs. Without a server there are none and none change. */
public class ConfigBiz {
    /** Told when a config domain changes. */
    public interface EventListener {
        void onConfigChanged(String domain, Map<String, String> changed);
    }

    private final List<EventListener> listeners = new ArrayList<>();

    public synchronized void addEventListener(EventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeEventListener(EventListener listener) {
        listeners.remove(listener);
    }

    /** The configs of a page under some keys: an empty map, then completion. */
    public void getConfigs(String pageType, List<String> keys, FetchStrategy strategy, Map<String, Object> ext,
                           DataCallback<Map<String, BizConfigInfo>> callback) {
        if (callback != null) {
            callback.onData(new HashMap<String, BizConfigInfo>());
            callback.onComplete();
        }
    }
}
