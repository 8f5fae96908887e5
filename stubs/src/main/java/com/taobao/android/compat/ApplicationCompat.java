/* Stand-in for the maker's application compat helpers (com.taobao.android.compat.*): plain platform callbacks. See README. */
package com.taobao.android.compat;

import android.app.Application;

public class ApplicationCompat {

    /**
     * The platform's activity lifecycle callbacks under the compat name.
     */
    public interface ActivityLifecycleCallbacksCompat extends Application.ActivityLifecycleCallbacks {
    }
}
