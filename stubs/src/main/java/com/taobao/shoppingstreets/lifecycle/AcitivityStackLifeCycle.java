/* Stand-in for the app's page-stack callbacks (com.taobao.shoppingstreets.lifecycle), which the first commit does not hold. */
package com.taobao.shoppingstreets.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the app's page stack: an activity is pushed when it is created and removed when it is
 * destroyed. The stack is shared by every instance.
 */
public class AcitivityStackLifeCycle implements Application.ActivityLifecycleCallbacks {

    private static final List<WeakReference<Activity>> STACK = new ArrayList<WeakReference<Activity>>();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (STACK) {
            STACK.add(new WeakReference<Activity>(activity));
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (STACK) {
            Iterator<WeakReference<Activity>> it = STACK.iterator();
            while (it.hasNext()) {
                Activity a = it.next().get();
                if (a == null || a == activity) {
                    it.remove();
                }
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
