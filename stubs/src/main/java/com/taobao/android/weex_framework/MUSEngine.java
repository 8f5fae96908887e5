/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex_framework;

import com.taobao.android.weex_uikit.ui.UINode;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MUSEngine {
    private static final Map<String, Class<? extends UINode>> UI_NODES = new ConcurrentHashMap<>();

    /** Keeps the node class a page's tag of this name would make; no page renders here. */
    public static void registerUINode(String name, Class<? extends UINode> nodeClass) {
        UI_NODES.put(name, nodeClass);
    }
}
