/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex.ext;

import com.taobao.themis.weex.external.IMWeexGestureEventListener;

/** The Unicorn extension of a Weex 2 page: its gesture listener (no gestures arrive here). */
public class WeexInstanceUnicornExt {
    private IMWeexGestureEventListener gestureStateListener;

    public void setGestureStateListener(IMWeexGestureEventListener listener) {
        gestureStateListener = listener;
    }
}
