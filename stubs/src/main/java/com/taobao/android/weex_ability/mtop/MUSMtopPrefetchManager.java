/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex_ability.mtop;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the app's mtop prefetch handlers for Weex 2 pages. No page runs here, so nothing asks them
 * for a prefetch.
 */
public class MUSMtopPrefetchManager {
    private static final MUSMtopPrefetchManager INSTANCE = new MUSMtopPrefetchManager();

    /** Answers a page's prefetch of a business type. */
    public interface MUSMtopPrefetchHandler {
        MUSMtopPrefetchResult getPrefetch(String bizType, JSONObject message);
    }

    /** A prefetch's result: the data at once, or later through the page's callback. */
    public static class MUSMtopPrefetchResult {
        public JSONObject result;
        private Callback callback;

        /** Gets the data of a prefetch that finishes later. */
        public interface Callback {
            void onCallback(JSONObject data);
        }

        public Callback getCallback() {
            return callback;
        }
    }

    private final List<MUSMtopPrefetchHandler> handlers = new CopyOnWriteArrayList<>();

    public static MUSMtopPrefetchManager getInstance() {
        return INSTANCE;
    }

    public void registerPrefetchHandler(MUSMtopPrefetchHandler handler) {
        if (handler != null) {
            handlers.add(handler);
        }
    }
}
