/*
 * Shows a one-off dialog over a host activity at launch or on a later re-show, using preference
 * data loaded beforehand, and reports start and finish to listeners. The expected order is bind,
 * preload the matching data, then startScreenUI or startReShowScreenUI. Each start sets the shared
 * inShowing flag and queues a finish on a main-looper handler. That finish is sent at once when
 * nothing can be shown, or after 3000 ms as a timeout once the dialog is up. Handling message 2 or
 * 3 clears the flag and calls the main listener, then each added listener.
 */
package com.taobao.quatavio.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;

import com.taobao.quatavio.fragment.FirstScreenFragmentDialog;
import com.taobao.quatavio.helper.MainInitHelper;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirstScreenManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile FirstScreenManager instance;
    /**
     * Static and shared with the handler. It is set when a show starts and cleared when a
     * finish message (2 or 3) is handled or on unBind.
     */
    private static volatile boolean inShowing = false;
    /**
     * Held weakly so the manager does not keep the activity alive, which means get may return null
     * at any time.
     */
    private WeakReference<FragmentActivity> mHostActivity;
    private ScreenLifeHandler screenLifeHandler;
    /**
     * Set only by the preload methods; null means there is nothing to show.
     */
    private FirstScreenDownloadService.FirstScreenPreferenceData firstScreenData;
    private FirstScreenDownloadService.FirstScreenPreferenceData reShowScreenData;

    public static FirstScreenManager getInstance() {
        if (instance == null) {
            synchronized (FirstScreenManager.class) {
                if (instance == null) {
                    instance = new FirstScreenManager();
                }
            }
        }
        return instance;
    }

    /**
     * Created lazily; because the handler binds to the main looper, creating it from any thread
     * still delivers on the UI thread.
     */
    private void checkScreenManagerNull() {
        if (screenLifeHandler == null) {
            screenLifeHandler = new ScreenLifeHandler();
        }
    }

    public FirstScreenManager addScreenLifeListener(OnScreenLifeListener screenLifeListener) {
        checkScreenManagerNull();
        if (screenLifeHandler != null) {
            screenLifeHandler.addLifeListener(screenLifeListener);
        }
        return this;
    }

    public FirstScreenManager removeScreenLifeListener(OnScreenLifeListener screenLifeListener) {
        if (screenLifeHandler != null) {
            screenLifeHandler.removeLifeListener(screenLifeListener);
        }
        return this;
    }

    /**
     * Without a main listener, handleMessage drops every message except a finish, which only
     * clears inShowing.
     */
    public FirstScreenManager bindScreenLifeListener(OnScreenLifeListener screenLifeListener) {
        checkScreenManagerNull();
        screenLifeHandler.bindMainLifeListener(screenLifeListener);

        return this;
    }

    public FragmentActivity getHostActivity() {
        if (mHostActivity == null) {
            return null;
        }
        return mHostActivity.get();
    }

    public FirstScreenManager bind(FragmentActivity activity) {
        // Replaces any earlier reference without clearing it.
        mHostActivity = new WeakReference<>(activity);
        return this;

    }

    public boolean isInShowing() {
        return inShowing;
    }

    /**
     * Pending messages are removed too, including the 3 s timeout, so inShowing is cleared here
     * instead.
     */
    public void unBind() {
        if (mHostActivity != null) {
            mHostActivity.clear();
        }
        mHostActivity = null;
        if (screenLifeHandler != null) {
            screenLifeHandler.removeCallbacksAndMessages(null);
        }
        inShowing = false;
    }

    public FirstScreenManager startScreenUI() {
        // A second start while a show is pending returns without queuing another message.
        if (inShowing) {
            return this;
        }
        inShowing = true;
        checkScreenManagerNull();

        // With no live host a finish is still posted, so listeners get onFinish even though
        // nothing was displayed.
        if (mHostActivity == null || mHostActivity.get() == null) {
            if (screenLifeHandler != null) {
                screenLifeHandler.sendFinishMsg();
            }
            return this;
        }

        FragmentActivity activity = mHostActivity.get();
        // The dialog is skipped when MainInitHelper.existExternalNavUrl reports true for the
        // activity, falling through to an immediate finish.
        if (firstScreenData != null && !MainInitHelper.existExternalNavUrl(activity)) {
            showSplash(activity, firstScreenData, "firstScreenAdShow");
            // The 3 s timeout is the only finish queued here; removeFinishOutTimeMsg cancels it if
            // the dialog ends sooner.
            screenLifeHandler.sendFinishOutTimeMsg();
            if(firstScreenData!=null){
                // The false flag matches the one used by preLoadFirstScreenDataFromLocal, and true
                // in the re-show path matches preLoadReShowScreenDataFromLocal.
                FirstScreenDownloadService.saveShowStatus(firstScreenData.info, false);
            }
        } else {
            if (screenLifeHandler != null) {
                screenLifeHandler.sendFinishMsg();
            }
        }

        return this;
    }

    public FirstScreenManager startReShowScreenUI() {
        if (inShowing) {
            return this;
        }
        inShowing = true;
        checkScreenManagerNull();

        // Missing re-show data is handled like a missing host, with an immediate finish.
        if (mHostActivity == null || mHostActivity.get() == null || reShowScreenData == null) {
            if (screenLifeHandler != null) {
                screenLifeHandler.sendFinishMsg();
            }
            return this;
        }
        showSplash(mHostActivity.get(), reShowScreenData, "reShowScreenAdShow");
        screenLifeHandler.sendFinishOutTimeMsg();
        if(reShowScreenData!=null){
            FirstScreenDownloadService.saveShowStatus(reShowScreenData.info, true);
        }

        return this;
    }

    private void showSplash(FragmentActivity activity, FirstScreenDownloadService.FirstScreenPreferenceData currentReShowScreenData, String firstScreenAdShow) {
        FirstScreenFragmentDialog f = new FirstScreenFragmentDialog();
        f.setData(currentReShowScreenData);
        // Allowing state loss lets the commit go through even after the activity has saved its
        // state; the tag differs between the two kinds of show.
        f.showAllowingStateLoss(activity.getSupportFragmentManager(), firstScreenAdShow);
    }

    public FirstScreenManager preLoadFirstScreenDataFromLocal() {
        firstScreenData = FirstScreenDownloadService.getFirstScreenPreferenceData(false);

        return this;
    }

    public FirstScreenManager preLoadReShowScreenDataFromLocal() {
        reShowScreenData = FirstScreenDownloadService.getFirstScreenPreferenceData(true);
        return this;
    }

    public FirstScreenDownloadService.FirstScreenPreferenceData getFirstScreenData() {
        return firstScreenData;
    }

    public ScreenLifeHandler getScreenLifeHandler() {
        return screenLifeHandler;
    }

    /**
     * Message codes are 1 for start, 2 for finish and 3 for the timed-out finish, and all are
     * handled on the main thread.
     */
    public static class ScreenLifeHandler extends Handler {
        OnScreenLifeListener onScreenLifeListener;

        /**
         * Copy-on-write lets a listener add or remove listeners while handleMessage iterates,
         * because the loop walks a snapshot.
         */
        List<OnScreenLifeListener> lifeListeners = new CopyOnWriteArrayList<>();

        ScreenLifeHandler() {
            super(Looper.getMainLooper());
        }


        public void sendStartMsg() {
            // On delivery this sets inShowing again and calls onStart.
            sendMessage(obtainMessage(1));
        }

        public void sendFinishMsg() {
            sendMessage(obtainMessage(2));
        }

        public void sendFinishOutTimeMsg() {
            // For example, a message posted at time t is delivered at t plus 3000 ms unless it is
            // removed first or unBind clears the queue.
            sendMessageDelayed(obtainMessage(3), 3000);

        }

        /**
         * Only the timeout is removed; a pending message 2 stays queued.
         */
        public void removeFinishOutTimeMsg() {
            removeMessages(3);
        }

        public void bindMainLifeListener(OnScreenLifeListener screenLifeListener) {
            this.onScreenLifeListener = screenLifeListener;
        }

        public void addLifeListener(OnScreenLifeListener screenLifeListener) {
            if (screenLifeListener == null) {
                return;
            }
            // Duplicates, as judged by equals, are ignored, so each listener is called once per
            // event.
            if (lifeListeners.contains(screenLifeListener)) {
                return;
            }
            lifeListeners.add(screenLifeListener);
        }

        public void removeLifeListener(OnScreenLifeListener screenLifeListener) {

            if (screenLifeListener == null) {
                return;
            }
            lifeListeners.remove(screenLifeListener);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (onScreenLifeListener == null) {
                if (msg.what == 2 || msg.what == 3) {
                    inShowing = false;
                }
                return;
            }
            // Codes other than 1, 2 and 3 are ignored.
            switch (msg.what) {
                case 1:
                    inShowing = true;
                    onScreenLifeListener.onStart();
                    for (OnScreenLifeListener listener : lifeListeners) {
                        listener.onStart();
                    }
                    break;
                case 2:
                case 3:
                    // Each delivery of 2 or 3 calls onFinish, so a message 2 sent without removing
                    // the timeout leads to a second onFinish.
                    inShowing = false;
                    onScreenLifeListener.onFinish();
                    for (OnScreenLifeListener listener : lifeListeners) {
                        listener.onFinish();
                    }

                    break;
            }

        }
    }

    public interface OnScreenLifeListener {
        void onStart();

        void onFinish();
    }
}
