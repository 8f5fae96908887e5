/*
 * Declares pause and resume callbacks that report a name and tag.
 */
package com.taobao.quatavio.poplayer;

import android.app.Activity;

public interface FragmentLifeCircleCallbacks {
    void onPause(Activity ac, String name, String tag);

    void onResume(String name, String tag);
}
