/*
 * Drives periodic callbacks from one tick, posted every CYCLER_TIME milliseconds on a SafeHandler.
 * Each message with what 100 raises a shared counter, runs the subscribers that are due, and posts
 * the next message. Subscribers register by tag with a period in ticks, and the counter value at
 * registration is kept as a phase, so a task fires every period ticks counted from when it joined.
 * stop and resume switch the whole tick chain off and on, while stopByTag and resumeByTag mute a
 * single tag. Ticking starts as soon as getInstance first creates the instance.
 */
package com.taobao.quatavio.shoppingguide.main.utils;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.taobao.quatavio.utils.Log;
import com.taobao.quatavio.utils.component.SafeHandler;
import com.taobao.quatavio.utils.component.SafeHandlerCallBack;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

public class TimingObserver {

    private static volatile TimingObserver instance = null;

    private static final int CYCLER_TIME = 1000;
    
    private volatile boolean enable = true;

    /**
     * Tick counter, raised once per handled message before subscribers are checked; every phase is
     * measured against it.
     */
    private AtomicInteger atomicInteger = new AtomicInteger(0);

    private Map<String, IPeriodTask> mPeriodTasks = new ConcurrentHashMap<>();

    /**
     * The three maps share tag keys: the task, its period in ticks, and its phase, meaning the
     * counter modulo the period when the tag joined or resumed.
     */
    private Map<String, Integer> tagAndPeroidRelation = new ConcurrentHashMap<>();

    private Map<String, Integer> amplitude = new ConcurrentHashMap<>();

    /**
     * Tags muted by stopByTag stay registered but are skipped until resumeByTag or
     * removeSubscriber drops them from this set.
     */
    private Set<String> stopPool = new CopyOnWriteArraySet<>();

    private SafeHandlerCallBack callBack = new SafeHandlerCallBack() {
        @Override
        public void handleMessage(Message msg) {
            // A message that arrives after stop is ignored entirely, so the counter does not
            // advance while the chain is off.
            if(atomicInteger == null || mHandler == null || !enable){
                return;
            }
            atomicInteger.incrementAndGet();
            if(msg.what == 100){
                 notifySubscriber();
            }
            // Rescheduled after the tasks run, so the interval grows by their run time. A task that
            // called stop() ends the chain; a resume() during the tasks leaves a single message.
            if (enable) {
                TimingObserver.this.mHandler.removeMessages(100);
                TimingObserver.this.mHandler.sendEmptyMessageDelayed(100, CYCLER_TIME);
            }
        }
    };

    /**
     * The callback reaches this field through TimingObserver.this only when a message runs, so
     * declaring the field after callBack does not matter.
     */
    private Handler mHandler = new SafeHandler(callBack);

    private TimingObserver() {
        mHandler.sendEmptyMessageDelayed(100,CYCLER_TIME);
    }

    public static TimingObserver getInstance() {
        // Locks on every call; creation happens at most once because the null check runs inside
        // the lock.
        synchronized (TimingObserver.class) {
            if (instance == null) {
                instance = new TimingObserver();
            }
        }
        return instance;
    }

    private void notifySubscriber(){
        if(atomicInteger == null){
            return;
        }
        try{
            // Iterating a ConcurrentHashMap key set lets tasks add or remove subscribers during
            // the loop without a ConcurrentModificationException.
            for (String tag : mPeriodTasks.keySet()) {
                Integer amplitudevaue = amplitude.get(tag);
                Integer peroid = tagAndPeroidRelation.get(tag);
                IPeriodTask task = mPeriodTasks.get(tag);
                if(amplitudevaue != null && peroid != null && task != null && !stopPool.contains(tag)){
                    // Adding the period before subtracting the phase keeps the difference above
                    // zero, because the phase is below the period. Example: a tag joined at
                    // counter 7 with period 3 has phase 1, so 8+3-1=10 and 9+3-1=11 miss, and
                    // 10+3-1=12 fires, three ticks after joining.
                    int value = atomicInteger.intValue() + peroid;
                    int remainder = value - amplitudevaue;
                    if(remainder % peroid == 0){
                        task.doCycle();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Adding an existing tag replaces its task and period and recomputes its phase, but leaves it
     * in stopPool if it was muted. A null period throws on unboxing, is caught, and leaves nothing
     * registered.
     */
    public void addSubscriber(String tag,Integer peroid,IPeriodTask periodTask){
        try{
            if(peroid <= 0 || periodTask == null || TextUtils.isEmpty(tag)){
                return;
            }

            mPeriodTasks.put(tag,periodTask);
            tagAndPeroidRelation.put(tag,peroid);

            if(amplitude != null){
                amplitude.put(tag,atomicInteger.intValue() % peroid);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void removeSubscriber(String tag){
        if(tag == null ){
            return;
        }

        try{
            mPeriodTasks.remove(tag);
            tagAndPeroidRelation.remove(tag);
            amplitude.remove(tag);
            stopPool.remove(tag);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A new message is posted only when the chain was off, so repeated resume calls do not stack
     * ticks.
     */
    public void resume(){
        if(!enable) {
            Log.w("TimingObserver", "resume");
            enable = true;
            this.mHandler.sendEmptyMessageDelayed(100, CYCLER_TIME);
        }
    }

    public void resumeByTag(String tag){
        if (tagAndPeroidRelation == null || TextUtils.isEmpty(tag)|| stopPool == null) {
            return;
        }

        if (stopPool.contains(tag)) {
            // Resetting the phase to the current counter makes the tag's next run come a full
            // period after resuming, instead of following its old schedule.
            Integer peroid = tagAndPeroidRelation.get(tag);
            if(peroid != null && amplitude != null){
                amplitude.put(tag,atomicInteger.intValue() % peroid);
            }
            stopPool.remove(tag);
            Log.w("TimingObserver", "resumeByTag:" + tag);
        }
    }

    /**
     * Removing the pending message stops the chain. The cleared flag also stops a message that is
     * being handled from posting the next one.
     */
    public void stop(){
        if(enable) {
            Log.w("TimingObserver", "stop");
            enable = false;
            this.mHandler.removeMessages(100);
        }
    }

    /**
     * Muting only adds the tag to stopPool, so its task, period and phase are kept until
     * resumeByTag resets the phase.
     */
    public void stopByTag(String tag){
        if (stopPool == null || TextUtils.isEmpty(tag)) {
            return;
        }

        if (!stopPool.contains(tag)) {
            stopPool.add(tag);
            Log.w("TimingObserver", "stopByTag:" + tag);
        }
    }
}
