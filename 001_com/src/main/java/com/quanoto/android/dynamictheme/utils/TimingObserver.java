/*
 * Runs a tick roughly once per second on a handler and calls each registered task's doCycle every
 * "period" ticks, keyed by a string tag. The tick count lives in atomicInteger. On registration or
 * resume, the tag's phase (count modulo period) is recorded, so the task next fires a full period
 * later. Per-tag pauses are kept in stopPool, while stop and resume halt and restart the whole
 * loop. The single instance starts ticking as soon as getInstance first builds it.
 */
package com.quanoto.android.dynamictheme.utils;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.quanoto.android.miaojie_compat.component.SafeHandler;
import com.quanoto.android.miaojie_compat.component.SafeHandlerCallBack;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

public class TimingObserver {
	/**
	 * Tick interval in milliseconds; one unit of a subscriber's period equals one tick.
	 */
	private static final int CYCLER_TIME = 1000;
	private static volatile TimingObserver instance;
	private volatile boolean enable = true;
	private AtomicInteger atomicInteger = new AtomicInteger(0);
	/**
	 * Three maps keyed by tag hold each task, its period in ticks and its phase (amplitude).
	 * notifySubscriber runs a tag only when all three entries are present.
	 */
	private Map<String, IPeriodTask> mPeriodTasks = new ConcurrentHashMap<String, IPeriodTask>();
	private Map<String, Integer> tagAndPeroidRelation = new ConcurrentHashMap<String, Integer>();
	/**
	 * 振幅规避
	 */
	private Map<String, Integer> amplitude = new ConcurrentHashMap<String, Integer>();
	/**
	 * Tags paused by stopByTag stay registered with their period but are skipped on each tick.
	 */
	private Set<String> stopPool = new CopyOnWriteArraySet<String>();

	private SafeHandlerCallBack callBack = new SafeHandlerCallBack() {
		@Override
		public void handleMessage(Message msg) {
			if (atomicInteger == null || mHandler == null || !enable) {

				return;
			}

			// The count rises before tasks run, so a task added at count c first runs when the
			// count reaches c plus its period.
			atomicInteger.incrementAndGet();
			if (msg.what == 100) {
				notifySubscriber();
			}
			// Each message schedules the next one, so a single pending message keeps the loop
			// alive. stop() ends the loop by removing it, also when a task calls it here.
			if (enable) {
				// Removing first leaves at most one pending tick, even if resume queued one while
				// this message was being handled.
				mHandler.removeMessages(100);
				mHandler.sendEmptyMessageDelayed(100, CYCLER_TIME);
			}
		}

	};
	private Handler mHandler;

	private TimingObserver() {
		mHandler = new SafeHandler(callBack);

		mHandler.sendEmptyMessageDelayed(100, CYCLER_TIME);
	}

	public static TimingObserver getInstance() {
		synchronized (TimingObserver.class) {
			if (instance == null) {
				instance = new TimingObserver();
			}
		}
		return instance;
	}

	public void addSubscriber(String tag, Integer peroid, IPeriodTask task) {

		try {
			// A zero or negative period, null task or empty tag is ignored. Re-adding a tag
			// replaces its task, period and phase but keeps any pause in stopPool.
			if (peroid > 0 && task != null && !TextUtils.isEmpty(tag)) {
				mPeriodTasks.put(tag, task);
				tagAndPeroidRelation.put(tag, peroid);
				if (amplitude != null) {
					// Example: period 3 added at count 7 stores phase 1. The check in
					// notifySubscriber then fires at counts 10, 13 and 16.
					amplitude.put(tag, atomicInteger.intValue() % peroid);
				}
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
			// Also clears any pause, so a later addSubscriber with the same tag starts active.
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

			// ConcurrentHashMap iterators tolerate tasks adding or removing subscribers during
			// doCycle.
			Iterator<String> iterator = mPeriodTasks.keySet().iterator();
			while (iterator.hasNext()) {
				String tag = iterator.next();
				Integer ampTime = amplitude.get(tag);
				Integer peroidTime = tagAndPeroidRelation.get(tag);
				IPeriodTask task = mPeriodTasks.get(tag);
				if (ampTime != null && peroidTime != null && task != null && !stopPool.contains(tag)) {
					// Adding the period before subtracting the phase keeps the sum positive, so
					// the remainder is zero exactly when the count matches the phase modulo the
					// period.
					if ((atomicInteger.intValue() + peroidTime - ampTime) % peroidTime == 0) {
						task.doCycle();
					}
				}
			}
		} catch (Exception e) {
			// An exception from one task ends this tick's pass, so tasks later in the iteration
			// skip this tick.
			e.printStackTrace();
		}

	}

	public void stopByTag(String tag) {
		// 对维护的disable-map进行动态维护
		if (stopPool == null || TextUtils.isEmpty(tag) || stopPool.contains(tag)) {

			return;
		}

		stopPool.add(tag);
		Log.w("TimingObserver", "stopByTag:" + tag);

	}

	public void resumeByTag(String tag) {
		if (tagAndPeroidRelation == null || TextUtils.isEmpty(tag) || stopPool == null || !stopPool.contains(tag)) {

			return;
		}
		Integer value = tagAndPeroidRelation.get(tag);
		if (value != null && amplitude != null) {
			// Re-basing the phase restarts the task's count, so it next runs one full period after
			// resuming.
			amplitude.put(tag, atomicInteger.intValue() % value);
		}
		stopPool.remove(tag);
		Log.w("TimingObserver", "resumeByTag:" + tag);

	}

	public void stop() {
		if (enable) {

			Log.w("TimingObserver", "stop");
			// Clearing enable also stops a tick that is currently being handled from rescheduling
			// itself.
			enable = false;
			mHandler.removeMessages(100);
		}
	}

	public void resume() {
		if (!enable) {

			Log.w("TimingObserver", "resume");
			enable = true;
			// Only runs when stopped, so repeated resume calls never queue a second loop.
			mHandler.sendEmptyMessageDelayed(100, CYCLER_TIME);
		}
	}
}
