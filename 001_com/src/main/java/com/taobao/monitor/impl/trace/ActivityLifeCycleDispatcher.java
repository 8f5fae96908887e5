/*
 * Carries activity lifecycle events from the thread that reports them to registered listeners by
 * way of the shared ThreadSwitcher. Each public on* method packs the activity into Message.obj and
 * the caller's timestamp into a Bundle (plus, for creation, the params map), tags the message with
 * a code from 130 to 135 and sends it through the switcher. The constructor makes this instance
 * the switcher's conversion, so delivered messages come back to onThreadChanged, which switches on
 * the code and calls the matching callback on each listener in the inherited listeners collection.
 */
package com.taobao.monitor.impl.trace;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.taobao.monitor.common.BundleMap;
import com.taobao.monitor.impl.common.ThreadSwitcher;
import com.taobao.monitor.logger.DataLoggerUtils;

import java.util.Map;

public class ActivityLifeCycleDispatcher extends AbsDispatcher<ActivityLifeCycleDispatcher.IActivityLifeCycle> implements ThreadSwitcher.ThreadConversion {

    private static final String TAG = "ActivityLifeCycleDispatcher";

    /**
     * Construction has a side effect: the ThreadSwitcher singleton is given this instance as its
     * conversion, which is what routes delivered messages back to onThreadChanged.
     */
    public ActivityLifeCycleDispatcher() {
        ThreadSwitcher.instance().setConversion(this);
    }

    /**
     * Creation is the only event that carries extra params; wrapping the map in a BundleMap lets
     * it go into the Bundle through putSerializable.
     */
    public void onActivityCreated(Activity activity, Map<String, Object> params, long time) {
        // Message.obtain takes a message from Android's pool rather than allocating a new one for
        // every event.
        Message message = Message.obtain();
        message.what = 130;
        message.obj = activity;
        Bundle bundle = ThreadSwitcher.instance().obtainBundle();
        // The key "params" is read back under the same name in the 130 case of onThreadChanged.
        bundle.putSerializable("params", new BundleMap(params));
        bundle.putLong("time", time);
        message.setData(bundle);
        ThreadSwitcher.instance().sendMessage(message);
    }

    /**
     * The codes pair as 130 created, 131 started, 132 resumed, 133 paused, 134 stopped and 135
     * destroyed, and each must match a case in onThreadChanged and an entry in whats().
     */
    public void onActivityDestroyed(Activity activity, long time) {
        Message message = Message.obtain();
        message.what = 135;
        message.obj = activity;
        Bundle bundle = ThreadSwitcher.instance().obtainBundle();
        bundle.putLong("time", time);
        message.setData(bundle);
        ThreadSwitcher.instance().sendMessage(message);
    }

    public void onActivityPaused(Activity activity, long time) {
        Message message = Message.obtain();
        message.what = 133;
        message.obj = activity;
        Bundle bundle = ThreadSwitcher.instance().obtainBundle();
        bundle.putLong("time", time);
        message.setData(bundle);
        ThreadSwitcher.instance().sendMessage(message);
    }

    public void onActivityResumed(Activity activity, long time) {
        Message message = Message.obtain();
        message.what = 132;
        message.obj = activity;
        Bundle bundle = ThreadSwitcher.instance().obtainBundle();
        bundle.putLong("time", time);
        message.setData(bundle);
        ThreadSwitcher.instance().sendMessage(message);
    }

    public void onActivityStarted(Activity activity, long time) {
        Message message = Message.obtain();
        message.what = 131;
        message.obj = activity;
        Bundle bundle = ThreadSwitcher.instance().obtainBundle();
        bundle.putLong("time", time);
        message.setData(bundle);
        ThreadSwitcher.instance().sendMessage(message);
    }

    public void onActivityStopped(Activity activity, long time) {
        Message message = Message.obtain();
        message.what = 134;
        message.obj = activity;
        Bundle bundle = ThreadSwitcher.instance().obtainBundle();
        bundle.putLong("time", time);
        message.setData(bundle);
        ThreadSwitcher.instance().sendMessage(message);
    }

    @Override
    public void onThreadChanged(int what, Message message) {
        // One try covers the whole dispatch, so if a listener or a cast throws, the exception is
        // logged and the remaining listeners in that loop do not receive this event.
        try {
            Bundle data = message.getData();
            switch (what) {
                case 130:
                    for (IActivityLifeCycle listener : listeners) {
                        // A 130 message without a "params" entry makes getSerializable return
                        // null, and calling getData on it throws, which the catch below logs.
                        listener.onActivityCreated((Activity) message.obj
                                , ((BundleMap) data.getSerializable("params")).getData()
                                , data.getLong("time"));
                    }
                    break;
                case 135:
                    for (IActivityLifeCycle listener : listeners) {
                        listener.onActivityDestroyed((Activity) message.obj
                                , data.getLong("time"));
                    }
                    break;
                case 133:
                    for (IActivityLifeCycle listener : listeners) {
                        listener.onActivityPaused((Activity) message.obj
                                , data.getLong("time"));
                    }
                    break;
                case 132:
                    for (IActivityLifeCycle listener : listeners) {
                        listener.onActivityResumed((Activity) message.obj
                                , data.getLong("time"));
                    }
                    break;
                case 131:
                    for (IActivityLifeCycle listener : listeners) {
                        listener.onActivityStarted((Activity) message.obj
                                , data.getLong("time"));
                    }
                    break;
                case 134:
                    for (IActivityLifeCycle listener : listeners) {
                        listener.onActivityStopped((Activity) message.obj
                                , data.getLong("time"));
                    }
                    break;
                // Codes outside 130 to 135 are ignored.
                default:
                    break;
            }
        } catch (Exception e) {
            DataLoggerUtils.log(TAG, e);
        }
    }

    /**
     * Six consecutive codes from 130; adding an event needs a code here, a case in onThreadChanged
     * and a sending method.
     */
    @Override
    public int[] whats() {
        // created, started, resumed, paused, stopped, destroyed
        return new int[]{
                130
                , 131
                , 132
                , 133
                , 134
                , 135
        };
    }

    /**
     * Every callback gets the time the reporter passed in, not the time the message was delivered.
     */
    public interface IActivityLifeCycle {

        void onActivityCreated(Activity activity, Map<String, Object> params, long time);

        void onActivityDestroyed(Activity activity, long time);

        void onActivityPaused(Activity activity, long time);

        void onActivityResumed(Activity activity, long time);

        void onActivityStarted(Activity activity, long time);

        void onActivityStopped(Activity activity, long time);

    }

}
