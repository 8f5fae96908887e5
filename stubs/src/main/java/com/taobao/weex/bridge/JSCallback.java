/* Stand-in for the Weex SDK (com.taobao.weex.*): keeps the module/component registry; no JS engine, so a render reports an error. See README. */
package com.taobao.weex.bridge;

/** Answers a page's call: the data (a map, list, string or number) goes back to the page. */
public interface JSCallback {
    /** Answers once. */
    void invoke(Object data);

    /** Answers and stays usable for later answers. */
    void invokeAndKeepAlive(Object data);
}
