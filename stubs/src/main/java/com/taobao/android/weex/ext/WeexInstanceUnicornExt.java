/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex.ext;

public class WeexInstanceUnicornExt {
    public void setGestureStateListener(com.taobao.themis.weex.external.IMWeexGestureEventListener a0) {}
}
