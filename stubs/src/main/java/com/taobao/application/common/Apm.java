/* Stand-in for the APM application API (com.taobao.application.common.*): app-state events come from the activity lifecycle; the preferences hold what the APM put (nothing here), so readers get their defaults. */
package com.taobao.application.common;

/** APM listener types. */
public interface Apm {
    /** Hears app events: 1 foreground to background, 2 background to foreground. */
    interface OnApmEventListener {
        void onEvent(int type);
    }
}
