/*
 * Tracks the most recently resumed activity and derives from it a page URL and a window name that
 * callers read through NavigationInfoObtainer. On each resume the URL comes from ActivityHelper,
 * or from the activity's class name if that is empty. The window name is the URL's pageName
 * parameter, or else its path. The shared instance is created eagerly, so getInstance always
 * returns the same object.
 */
package com.taobao.quatavio;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.phenix.compat.stat.NavigationInfoObtainer;
import com.taobao.quatavio.activity.MainActivity;
import com.taobao.quatavio.helper.ActivityHelper;

public class MJNavigationLifecycleObserver implements Application.ActivityLifecycleCallbacks, NavigationInfoObtainer {
    private static final MJNavigationLifecycleObserver sNavigationLifecycleObserver = new MJNavigationLifecycleObserver();

    private Activity mCurrentActivity;
    private String mCurrentUrl;
    private String mCurrentWindowName;


    public static MJNavigationLifecycleObserver getInstance() {
        return sNavigationLifecycleObserver;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        mCurrentActivity = activity;
        updagePageName(activity);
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

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only a matching activity is cleared, so destroying an older activity does not drop the
        // one now on screen; the stored URL and window name are kept.
        if (mCurrentActivity == activity) {
            mCurrentActivity = null;
        }
    }

    protected void updagePageName(Activity activity) {
        if (activity != null) {
            try {
                String url = ActivityHelper.getCurrentPageName(activity);
                if (TextUtils.isEmpty(url)) {
                    // Example: a class name such as "activity.MainActivity" parses as a relative
                    // URI whose path is the whole string, so it also becomes the window name.
                    url = activity.getLocalClassName();
                }
                mCurrentUrl = url;
                try {
                    String windowName;
                    // getQueryParameter throws for opaque URIs such as "scheme:data", and the
                    // catch below then uses the whole URL as the window name.
                    Uri uri = Uri.parse(url);
                    windowName = uri.getQueryParameter("pageName");
                    String path = uri.getPath();
                    if (!TextUtils.isEmpty(windowName)) {
                        mCurrentWindowName = windowName;
                    } else {
                        mCurrentWindowName = path;
                    }
                } catch (Exception e2) {
                    mCurrentWindowName = url;
                    e2.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取当前的页面url
     */
    @Override
    public String getCurrentUrl() {
        return mCurrentUrl;
    }

    /**
     * 获取当前的窗口名字
     */
    @Override
    public String getCurrentWindowName() {
        // For MainActivity the names are recomputed on every call rather than only on resume, so a
        // change of its current page shows up without a new resume.
        if (mCurrentActivity instanceof MainActivity) {
            updagePageName(mCurrentActivity);
        }
        return mCurrentWindowName;
    }
}
