/*
 * Shows one promotion screen at a time over a bound FragmentActivity, in two kinds: a first screen
 * and a re-show screen, each read from local storage by its preload call. A caller binds the
 * activity, preloads data, attaches listeners and then calls a start method. That method either
 * shows a dialog and queues a three-second timeout, or queues an immediate finish when there is
 * nothing to show. Finish and timeout messages go through one main-looper handler, which clears
 * the static inShowing flag and notifies the main listener before the added ones. A second start
 * is ignored until a finish is handled or unBind runs.
 */
package com.quanoto.android.startup.promotionpopup.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 控制类
 * 控制首次展示页和复现页的展示、隐藏、和发起消息
 */
public class FirstScreenManager {
    /**
     * Volatile so that the double-checked locking in getInstance hands a fully built instance to
     * any thread.
     */
    private static volatile FirstScreenManager instance;

    //首次展示页的缓存数据
    private FirstScreenDownloadService.FirstScreenPreferenceData firstScreenData;

    //复现页的缓存数据
    private FirstScreenDownloadService.FirstScreenPreferenceData reShowScreenData;

    //用于显示这两种页面的宿主Activity
    //用弱引用，避免内存泄漏
    private WeakReference<FragmentActivity> mHostActivity;

    //用于发起这两种页面的生命周期的handler
    private ScreenLifeHandler screenLifeHandler;

    //是否正在展示页面
    private static volatile boolean inShowing;

    /**
     * Creates the single manager lazily; the second null check inside the lock stops two threads
     * that both saw null from each building one.
     */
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
     * Holds only a weak reference, so a destroyed activity can still be collected; the start
     * methods treat a collected host like an unbound one and just queue a finish.
     */
    public FirstScreenManager bind(FragmentActivity showActivity) {
        mHostActivity = new WeakReference<>(showActivity);
        return this;
    }

    /**
     * Cancels every pending message on the handler, including the three-second timeout, so no
     * finish callback arrives after unbinding. inShowing is cleared here instead.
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

    /**
     * Reads the cached first-screen entry with the false flag, while the re-show preload passes
     * true. Nothing here clears the stored value after a show, so startScreenUI keeps using it
     * until the next preload.
     */
    public FirstScreenManager preLoadFirstScreenDataFromLocal() {
        firstScreenData = FirstScreenDownloadService.getFirstScreenPreferenceData(false);
        return this;
    }

    public FirstScreenManager preLoadReShowScreenDataFromLocal() {
        reShowScreenData = FirstScreenDownloadService.getFirstScreenPreferenceData(true);
        return this;
    }

    public ScreenLifeHandler getScreenLifeHandler() {
        return screenLifeHandler;
    }

    public FragmentActivity getHostActivity() {
        return mHostActivity == null ? null : mHostActivity.get();
    }

    /**
     * Shows the first screen only when the host is still alive and first-screen data is loaded;
     * otherwise it queues a finish, so listeners still get onFinish and the flag is cleared once
     * the main looper handles it.
     */
    public FirstScreenManager startScreenUI() {
        if (inShowing) {//已经在显示页面了，不需要内部完成方法
            return this;
        }

        // Set before the checks, so a repeat call made before the queued finish is handled returns
        // at once instead of queueing a second finish.
        inShowing = true;
        // Makes sure the handler exists, because both branches below send through it.
        checkScreenManagerNull();
        if (mHostActivity == null || mHostActivity.get() == null) {//解绑了，或者没有绑定，这两种情况都不适合直接展示页面
            if (screenLifeHandler != null) {
                screenLifeHandler.sendFinishMsg();
            }
            return this;
        }

        FragmentActivity hostActivity = mHostActivity.get();
        if (firstScreenData == null) {//没有可以展示的数据，发送页面消失的msg,后续动作
            if (screenLifeHandler != null) {
                screenLifeHandler.sendFinishMsg();
            }

        } else {//有可以展示的页面数据，则展示首屏，并设置超时处理
            showSplash(hostActivity, firstScreenData, "firstScreenAdShow");
            // Queues the what=3 message 3000 ms later; unless removeFinishOutTimeMsg or unBind
            // cancels it first, it clears inShowing and calls onFinish whether or not the dialog
            // is still open.
            screenLifeHandler.sendFinishOutTimeMsg();

            if (firstScreenData != null) {
                // Passes false here and true in startReShowScreenUI, matching the flag that each
                // preload method reads with.
                FirstScreenDownloadService.saveShowStatus(firstScreenData.info, false);
            }
        }
        return this;
    }

    /**
     * Builds a new dialog on every call and hands it the data; callers pass firstScreenAdShow or
     * reShowScreenAdShow as the tag.
     */
    private void showSplash(FragmentActivity hostActivity, FirstScreenDownloadService.FirstScreenPreferenceData data, String tag) {
        FirstScreenFragmentDialog fragmentDialog = new FirstScreenFragmentDialog();
        fragmentDialog.setData(data);
        fragmentDialog.showAllowingStateLoss(hostActivity.getSupportFragmentManager(), tag);
    }

    /**
     * Same flow as startScreenUI but for the re-show data: a missing host and missing data share
     * one branch, and the status is saved with true.
     */
    public FirstScreenManager startReShowScreenUI() {
        if (inShowing) {
            return this;
        }

        inShowing = true;
        checkScreenManagerNull();
        if (mHostActivity == null || mHostActivity.get() == null || reShowScreenData == null) {//解绑了，或者本次没有复现,都发送页面消失的msg,后续动作
            if (screenLifeHandler != null) {
                screenLifeHandler.sendFinishMsg();
            }

        } else {//有可以展示的页面数据，则展示复现页，并设置超时处理
            FragmentActivity hostActivity = mHostActivity.get();
            showSplash(hostActivity, reShowScreenData, "reShowScreenAdShow");
            screenLifeHandler.sendFinishOutTimeMsg();

            if (reShowScreenData != null) {
                FirstScreenDownloadService.saveShowStatus(reShowScreenData.info, true);
            }
        }
        return this;
    }

    public FirstScreenDownloadService.FirstScreenPreferenceData getFirstScreenData() {
        return firstScreenData;
    }

    public boolean isInShowing() {
        return inShowing;
    }

    /**
     * 这个生命周期是外界传来的，用于监听首页展示，并绑定主监听器
     * 有其他需求，可以通过addScreenLifeListener添加监听
     *
     * @param onScreenLifeListener 主监听器
     */
    public FirstScreenManager bindScreenLifeListener(OnScreenLifeListener onScreenLifeListener) {
        // The handler is created on the first bind or add of a listener, or on the first start
        // call. Before that, getScreenLifeHandler returns null.
        checkScreenManagerNull();
        // Replaces any earlier main listener; passing null sends handleMessage down its
        // no-listener path.
        screenLifeHandler.bindMainLifeListener(onScreenLifeListener);
        return this;
    }

    /**
     * Unlike removeScreenLifeListener, this creates the handler when needed, so a listener added
     * before any start is kept.
     */
    public FirstScreenManager addScreenLifeListener(OnScreenLifeListener onScreenLifeListener) {
        checkScreenManagerNull();
        if (screenLifeHandler != null) {
            screenLifeHandler.addLifeListener(onScreenLifeListener);
        }
        return this;
    }


    /**
     * Does nothing before the handler exists, since there is then no list to remove from.
     */
    public FirstScreenManager removeScreenLifeListener(OnScreenLifeListener onScreenLifeListener) {
        if (screenLifeHandler != null) {
            screenLifeHandler.removeLifeListener(onScreenLifeListener);
        }
        return this;
    }

    /**
     * Creates the handler once per manager; later calls keep the same handler along with its
     * listeners and queued messages.
     */
    private void checkScreenManagerNull() {
        if (screenLifeHandler == null) {
            screenLifeHandler = new ScreenLifeHandler();
        }
    }

    /**
     * Static nested class, so it holds no reference to the manager and writes the outer class's
     * static inShowing directly. The message codes are 1 for start, 2 for finish and 3 for the
     * timeout finish.
     */
    public static class ScreenLifeHandler extends Handler {
        OnScreenLifeListener onScreenLifeListener;
        /**
         * Copy-on-write, so each loop in handleMessage runs over a snapshot and a listener can add
         * or remove listeners inside its callback without a ConcurrentModificationException.
         */
        List<OnScreenLifeListener> lifeListeners = new CopyOnWriteArrayList<>();

        ScreenLifeHandler() {
            // Bound to the main looper, so every listener callback runs on the main thread,
            // whatever thread sent the message.
            super(Looper.getMainLooper());
        }

        public void addLifeListener(OnScreenLifeListener onScreenLifeListener) {
            // Ignores null and any listener already present by equals, so each listener is called
            // once per message.
            if(onScreenLifeListener != null && !lifeListeners.contains(onScreenLifeListener)) {
                lifeListeners.add(onScreenLifeListener);
            }
        }

        public void removeLifeListener(OnScreenLifeListener onScreenLifeListener) {
            if(onScreenLifeListener != null){
                lifeListeners.remove(onScreenLifeListener);
            }
        }

        public void bindMainLifeListener(OnScreenLifeListener onScreenLifeListener) {
            this.onScreenLifeListener = onScreenLifeListener;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Without a main listener only a finish message has an effect: it clears inShowing,
            // and added listeners get nothing.
            if (onScreenLifeListener == null) {
                if (msg.what == 2 || msg.what == 3) {
                    inShowing = false;
                }
                return;
            }
            // Codes 2 and 3 take the same path, so listeners cannot tell a timeout from a normal
            // finish.
            switch (msg.what) {
                case 1:
                    // A start message also sets the flag, so sendStartMsg on its own blocks later
                    // start calls until a finish is handled.
                    inShowing = true;
                    onScreenLifeListener.onStart();
                    for (OnScreenLifeListener onScreenLifeListener1 : lifeListeners) {
                        onScreenLifeListener1.onStart();
                    }
                    break;
                case 2:
                case 3:
                    inShowing = false;
                    onScreenLifeListener.onFinish();
                    for (OnScreenLifeListener onScreenLifeListener1 : lifeListeners) {
                        onScreenLifeListener1.onFinish();
                    }
                    break;
            }
        }

        /**
         * The only sender of what=1; neither start method in this class calls it.
         */
        public void sendStartMsg() {
            sendMessage(obtainMessage(1));
        }

        public void sendFinishMsg() {
            sendMessage(obtainMessage(2));
        }

        public void sendFinishOutTimeMsg() {
            // 3 * 1000 ms is three seconds from the moment of sending.
            sendMessageDelayed(obtainMessage(3), 3 * 1000);
        }

        public void removeFinishOutTimeMsg() {
            // Removes only pending what=3 messages; a finish message that is already queued still
            // arrives.
            removeMessages(3);
        }

    }

    /**
     * ScreenLifeHandler calls both methods on the main thread, the main listener first.
     */
    public interface OnScreenLifeListener {
        void onStart();

        void onFinish();
    }

}
