/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex;

/** The kinds of Weex 2 failure. */
public enum WeexErrorType {
    NO_ENGINE,
    INIT_FAILED,
    RENDER_FAILED,
    SCRIPT_ERROR
}
