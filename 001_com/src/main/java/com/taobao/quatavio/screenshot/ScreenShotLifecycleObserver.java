/*
 * Ties screenshot detection to a FragmentActivity's lifecycle and shows a feedback view for each
 * detected screenshot. On resume a message is posted with a one-second delay. The handler then
 * asks for READ_EXTERNAL_STORAGE when a RequestPermissionManager exists, and either permission
 * outcome ends in startListener(). startListener() lazily builds a ScreenShotManager from the
 * activity's content resolver and routes each reported path to the container, either as a fragment
 * added over the content view or through showFragment(). Pause drops pending messages and stops
 * listening; destroy also tears down the manager and clears the activity, after which the public
 * methods return early.
 */
package com.taobao.quatavio.screenshot;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.taobao.quatavio.screenshot.permission.RequestPermissionManager;
import com.taobao.quatavio.utils.MJLogUtil;

import java.lang.ref.WeakReference;

public class ScreenShotLifecycleObserver implements LifecycleObserver {
    private static final String TAG = "ScreenShotManager";
    private RequestPermissionManager mRequestPermissionManager;
    private FragmentActivity mActivity;
    private ScreenShotManager mScreenShotManager;
    /**
     * Created at construction, so it is bound to the looper of the thread that builds the
     * observer; lifecycle callbacks and permission results both post through it.
     */
    private Handler mMainHandler = new MainHandler(this);
    public static final String FEEDBACK_PATH_KEY = "path";
    private ISCreenShotContainer isCreenShotContainer;

    public ScreenShotLifecycleObserver(FragmentActivity activity,ISCreenShotContainer isCreenShotContainer) {
        this.mActivity = activity;
        this.isCreenShotContainer = isCreenShotContainer;
        // Without a manager, requestPermission() skips the request and reports success at once.
        if (RequestPermissionManager.isMarshmallow()) {
            mRequestPermissionManager = new RequestPermissionManager();
        }
    }

    /**
     * Holds the observer weakly, so queued messages do not keep it alive; a message that arrives
     * after the observer is collected is ignored.
     */
    public static class MainHandler extends Handler {
        private WeakReference<ScreenShotLifecycleObserver> mWeakReference;
        public static final int START_LISTENER = 1;
        public static final int PERMISSION_RESULT_S = 2;
        public static final int PERMISSION_RESULT_F = 3;

        public MainHandler(ScreenShotLifecycleObserver screenShotLifecycleObserver) {
            mWeakReference = new WeakReference<ScreenShotLifecycleObserver>(screenShotLifecycleObserver);
        }

        public ScreenShotLifecycleObserver getScreenShotLifecycleObserver() {
            if (mWeakReference != null && mWeakReference.get() != null) {
                return mWeakReference.get();
            } else {
                return null;
            }
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            ScreenShotLifecycleObserver screenShotLifecycleObserver = getScreenShotLifecycleObserver();
            if (screenShotLifecycleObserver == null || msg == null) {
                return;
            }
            switch (msg.what) {
                case START_LISTENER:
                    screenShotLifecycleObserver.requestPermission();
                    break;
                case PERMISSION_RESULT_S:
                    screenShotLifecycleObserver.startListener();
                    break;
                // A denied permission still starts listening; only the log differs from the
                // success case.
                case PERMISSION_RESULT_F:
                    screenShotLifecycleObserver.startListener();
                    MJLogUtil.logE(TAG, "permission faile");
                    break;
            }
        }

    }

    /**
     * Stores the path under FEEDBACK_PATH_KEY in the fragment's arguments and adds the fragment
     * over android.R.id.content with the tag "FeedBackView". commit() applies the transaction
     * later, not immediately.
     */
    public static void addFeedBackView(FragmentActivity activity, String path,Fragment fragment) {
        FragmentManager fm = activity.getSupportFragmentManager();
        Bundle bundle = new Bundle();
        bundle.putString(FEEDBACK_PATH_KEY, path);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(android.R.id.content, fragment, "FeedBackView");
        transaction.commit();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestory() {
        MJLogUtil.logE(TAG, "Lifecycle call onDestory");
        // Removing queued messages first keeps a delayed START_LISTENER from running after
        // destruction.
        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
        }
        if (mScreenShotManager != null) {
            mScreenShotManager.destory();
        }
        // Nulling the activity makes any later requestPermission(), startListener() or
        // stopListener() call return at once.
        this.mActivity = null;
        this.mScreenShotManager = null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause() {
        MJLogUtil.logE(TAG, "Lifecycle call onPause");
        if (mMainHandler != null) {
            // Clears a START_LISTENER still waiting from onResume, so a pause within the delay
            // does not start listening while paused.
            mMainHandler.removeCallbacksAndMessages(null);
        }
        stopListener();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume() {
        MJLogUtil.logE(TAG, "Lifecycle call onResume");
        if (mMainHandler != null) {
            // Each resume repeats the permission check and the listener start, since onPause
            // stopped listening.
            mMainHandler.sendEmptyMessageDelayed(MainHandler.START_LISTENER, 1000);
        }
    }

    public void requestPermission() {
        if (mActivity == null) {
            return;
        }
        if (mRequestPermissionManager == null) {
            mMainHandler.sendEmptyMessage(MainHandler.PERMISSION_RESULT_S);
        } else {
            mRequestPermissionManager.requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, new RequestPermissionManager.IPermissionCallBack() {
                @Override
                public void onResult(String permission, boolean isGranted, boolean isGrantedAll) {
                    if (mMainHandler == null) {
                        return;
                    }
                    // Success requires the callback to name READ_EXTERNAL_STORAGE, compared
                    // case-insensitively, and to report it granted; anything else posts
                    // PERMISSION_RESULT_F.
                    if (!TextUtils.isEmpty(permission) && permission.equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)
                            && isGranted) {
                        mMainHandler.sendEmptyMessage(MainHandler.PERMISSION_RESULT_S);
                    } else {
                        mMainHandler.sendEmptyMessage(MainHandler.PERMISSION_RESULT_F);
                    }
                }
            }, mActivity);
        }
    }

    public void startListener() {
        if (mActivity == null) {
            return;
        }
        // The manager is reused across resumes, while a new nav callback is passed to it on each
        // call.
        if (mScreenShotManager == null) {
            mScreenShotManager = new ScreenShotManager(mActivity.getContentResolver());
        }
        mScreenShotManager.navListener(new ScreenShotManager.OnNavListener() {
            @Override
            public void navPath(String path) {
                // Empty paths, and paths that arrive after destroy has cleared the activity, are
                // ignored.
                if (mActivity != null && !TextUtils.isEmpty(path) && isCreenShotContainer != null) {
                    if(isCreenShotContainer.getFragment()!=null){
                        addFeedBackView(mActivity, path,isCreenShotContainer.getFragment());
                    }else{
                        isCreenShotContainer.showFragment(mActivity,path);
                    }
                }
            }
        });
        mScreenShotManager.startListener();
    }

    public void stopListener() {
        if (mActivity == null) {
            return;
        }
        if (mScreenShotManager != null) {
            mScreenShotManager.stopListener();
        }
    }
}
