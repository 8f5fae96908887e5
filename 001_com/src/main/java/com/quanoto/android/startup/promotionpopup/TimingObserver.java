/*
 * Runs a one-second tick on a SafeHandler and calls registered IPeriodTask instances every N
 * ticks, each keyed by a tag. The tick starts in the constructor, so the first getInstance() call
 * sets it running. Subscribers are stored in three maps: the task, its period, and its phase
 * offset. They can be paused individually through stopPool, while stop() and resume() pause and
 * restart the whole loop. NotificationMenuManager calls stop() when a popup shows and resume()
 * when one is dismissed.
 */
package com.quanoto.android.startup.promotionpopup;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.quanoto.android.miaojie_compat.component.SafeHandler;
import com.quanoto.android.miaojie_compat.component.SafeHandlerCallBack;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

public class TimingObserver {

    private static final String TAG = "TimingObserver";
    private volatile static TimingObserver instance;

    private Map<String, IPeriodTask> mPeriodTasks;
    private Map<String, Integer> tagAndPeroidRelation;
    /**
     * The tick count modulo the period at the moment of subscribing or resuming. It lets a task
     * fire every period ticks from that moment, not on absolute multiples of the period.
     */
    private Map<String, Integer> amplitude;
    private Set<String> stopPool;

    /**
     * A tick counter that increases on every handled message while the loop is enabled.
     */
    private AtomicInteger atomicInteger;
    private Handler mHandler;
    private static final int CYCLER_TIME = 1000; //弹窗轮询

    private volatile boolean enable = true;
    private SafeHandlerCallBack callBack = new SafeHandlerCallBack() {
        @Override
        public void handleMessage(Message msg) {
            if (atomicInteger == null || mHandler == null || !enable) {

                return;
            }
            atomicInteger.incrementAndGet();
            // The counter is incremented before tasks are checked. The handler re-arms itself only
            // while enable is still true, so a task that calls stop() inside doCycle ends the
            // loop.
            if (msg.what == 100) {
                notifySubscriber();
            }
            if (enable) {
                mHandler.removeMessages(100);
                mHandler.sendEmptyMessageDelayed(100, CYCLER_TIME);
            }
        }
    };

    private TimingObserver() {
        mPeriodTasks = new ConcurrentHashMap<>();
        tagAndPeroidRelation = new ConcurrentHashMap<>();
        atomicInteger = new AtomicInteger(0);
        amplitude = new ConcurrentHashMap<>();
        stopPool = new CopyOnWriteArraySet<>();
        mHandler = new SafeHandler(callBack);
        mHandler.sendEmptyMessageDelayed(100, CYCLER_TIME);
    }

    public static TimingObserver getInstance() {
        synchronized (TimingObserver.class) {
            if (instance == null) {
                instance = new TimingObserver();
            }
            return instance;
        }
    }

    /**
     * Calls with a period of 0 or less, a null task, or an empty tag are ignored. Adding an
     * existing tag replaces its task and period and resets its phase.
     */
    public void addSubscriber(String tag, Integer peroid, IPeriodTask doCycleImp) {
        try {
            if (peroid <= 0 || doCycleImp == null || TextUtils.isEmpty(tag)) {
                return;
            }
            mPeriodTasks.put(tag, doCycleImp);
            tagAndPeroidRelation.put(tag, peroid);
            if (amplitude != null) {
                // Example: with a period of 5 and the counter at 12, the phase is 2. The task
                // first fires at tick 17, five seconds later, and then at ticks 22, 27 and so on.
                amplitude.put(tag, atomicInteger.intValue() % peroid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void removeSubscriber(String tag) {

        if (tag == null) {
            return;
        }
        try {
            mPeriodTasks.remove(tag);
            tagAndPeroidRelation.remove(tag);
            amplitude.remove(tag);
            stopPool.remove(tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifySubscriber() {
        if (atomicInteger == null) {

            return;
        }
        try {
            Set<String> tagSet = mPeriodTasks.keySet();
            for (String s : tagSet) {
                Integer ambpe = amplitude.get(s);
                Integer peroid = tagAndPeroidRelation.get(s);
                IPeriodTask value = mPeriodTasks.get(s);
                if (ambpe != null && peroid != null && value != null && !stopPool.contains(s)) {
                    // Adding the period before subtracting the phase keeps the left operand
                    // non-negative for the phases stored here. The expression is 0 exactly when
                    // the counter is congruent to the phase, modulo the period.
                    if ((atomicInteger.intValue() + peroid - ambpe) % peroid == 0) {
                        value.doCycle();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 如果你不想执行轮询的时候通过tag来停止和继续
     */
    public void stopByTag(String tag) {
        if (stopPool == null || TextUtils.isEmpty(tag)) {
            return;
        }

        if (!stopPool.contains(tag)) {
            stopPool.add(tag);
            Log.w(TAG, "stopByTag:" + tag);
        }

    }

    /**
     * 如果你不想执行轮询的时候通过tag来停止和继续
     */
    public void resumeByTag(String tag) {
        if (tagAndPeroidRelation == null || TextUtils.isEmpty(tag)) {
            return;
        }
        if (stopPool == null) {
            return;
        }

        // Recomputing the phase restarts the full period from the moment of resuming, so a resumed
        // task does not fire at its old schedule.
        if (stopPool.contains(tag)) {
            Integer peroid = tagAndPeroidRelation.get(tag);
            if (peroid != null && amplitude != null) {
                amplitude.put(tag, atomicInteger.intValue() % peroid);
            }
            stopPool.remove(tag);
            Log.w(TAG, "resumeByTag:" + tag);
        }

    }

    /**
     * 如果要停止轮询了，请调用此函数
     */
    public void stop() {

        // Removes the pending tick. Ticks already counted are kept, so phases stay valid when the
        // loop resumes.
        if (enable) {
            Log.w(TAG, "stop");
            enable = false;
            mHandler.removeMessages(100);
        }

    }

    public void resume() {

        // Restarts the loop after one CYCLER_TIME delay. A call while the loop is running does
        // nothing, so duplicate calls do not stack extra ticks.
        if (!enable) {
            Log.w(TAG, "resume");
            enable = true;
            mHandler.sendEmptyMessageDelayed(100, CYCLER_TIME);
        }

    }
}
