/*
 * Detects when the app moves to the background by counting resumed activities through callbacks
 * registered on the Application. The count goes up on each resume and down on each pause. A stop
 * that finds the count at zero or below reports to the listener, so switching between two of the
 * app's own activities never fires it. The constructor registers the callbacks at once, and
 * unregisterActivityLifecycleCallbacks must be called to stop them.
 */
package com.uc.launchboost.lib.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class AppStateManager {

    private static final String TAG = "Boost.AppStateManager";

    //记录处于resumed状态的Activity数量，onStop触发时如果<=0，认为应用已经退到后台了
    private int mStateCount = 0;

    private Application mApplication;
    private AppStateManagerListener mListener;

    private Application.ActivityLifecycleCallbacks mCallbacks =
            new Application.ActivityLifecycleCallbacks() {

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    ++mStateCount;
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    // Clamped at zero so that a pause with no matching resume, such as one for an
                    // activity resumed before registration, cannot push the count negative and
                    // delay later reports.
                    --mStateCount;
                    if (mStateCount < 0) {
                        mStateCount = 0;
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    // Example: A is resumed (1); opening B pauses A (0) and resumes B (1) before A
                    // stops, so A's stop sees 1 and stays silent; pressing Home pauses B (0) and
                    // B's stop fires onAppBackground.
                    if (mStateCount <= 0) {
                        mStateCount = 0;
                        if (mListener != null) {
                            mListener.onAppBackground();
                        }
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            };

    public interface AppStateManagerListener {
        void onAppBackground();
    }


    public AppStateManager(Application application) {
        mApplication = application;
        mApplication.registerActivityLifecycleCallbacks(mCallbacks);
    }

    /**
     * Holds a single listener, so a second call replaces the first one.
     */
    public void setActivityManagerListener(AppStateManagerListener listener) {
        mListener = listener;
    }

    public void removerActivityManagerListener() {
        mListener = null;
    }

    public void unregisterActivityLifecycleCallbacks() {
        mApplication.unregisterActivityLifecycleCallbacks(mCallbacks);
    }
}
