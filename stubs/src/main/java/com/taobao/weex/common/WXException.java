/* Stand-in for the Weex SDK (com.taobao.weex.*): keeps the module/component registry; no JS engine, so a render reports an error. See README. */
package com.taobao.weex.common;

/** A failure of the engine (for example a registration refused). */
public class WXException extends Exception {
    public WXException(String message) {
        super(message);
    }
}
