/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.kernel.api.extension;

import com.alibaba.ariver.kernel.common.RVProxy;

/** Reaches the extensions of a point (an interface): none are installed, so a do-nothing one. */
public class ExtensionPoint<T> {
    private final Class<T> type;

    private ExtensionPoint(Class<T> type) {
        this.type = type;
    }

    public static <T> ExtensionPoint<T> as(Class<T> type) {
        return new ExtensionPoint<>(type);
    }

    /** Narrows to the extensions of a node (there are none). */
    public ExtensionPoint<T> node(Object node) {
        return this;
    }

    /** The point's extension, whose methods do nothing and answer null, false or 0. */
    public T create() {
        return RVProxy.get(type);
    }
}
