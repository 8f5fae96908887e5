/* Stand-in for the Weex SDK (com.taobao.weex.*): keeps the module/component registry; no JS engine, so a render reports an error. See README. */
package com.taobao.weex.common;

/** How a page is rendered. */
public enum WXRenderStrategy {
    APPEND_ASYNC,
    APPEND_ONCE,
    DATA_RENDER,
    DATA_RENDER_BINARY,
    JSON_RENDER
}
