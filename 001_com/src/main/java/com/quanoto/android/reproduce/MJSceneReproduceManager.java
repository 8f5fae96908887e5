/*
 * Process-wide singleton that connects an Application's activity lifecycle to registered listeners
 * and runs pending tasks. bindApp registers one ActivityLifecycleCallbacks object. That object
 * tracks the latest resumed activity and counts created and started activities, turning the
 * started count leaving or reaching zero into foreground and background events. buildTask hands a
 * launch Intent to every processor. executeTask runs route tasks once in insertion order, then
 * ordinary tasks, dropping each whose run returns false.
 */
package com.quanoto.android.reproduce;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quanoto.android.reproduce.task.MJFloatingBackFlagTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class MJSceneReproduceManager {

	public Application mApplication;
	/**
	 * Replaced on every resume, so it refers to the latest resumed activity without keeping it
	 * from being collected.
	 */
	private WeakReference<Activity> mCurrentActivity;
	/**
	 * Activities started and not yet stopped; zero means the app is in the background.
	 */
	private int appCount = 0;
	/**
	 * Created minus destroyed activities, never below zero; it also gates the foreground event.
	 */
	private int activityCount = 0;

	/**
	 * Keyed by task name, so adding a task under an existing name replaces the old one; HashMap
	 * gives no run order.
	 */
	private HashMap<String, IMJSceneReproduceTask> mTaskList = new HashMap<String, IMJSceneReproduceTask>();

	private HashMap<String, IMJSceneReproduceProcessor> mProcessorList = new HashMap<String, IMJSceneReproduceProcessor>();

	// 路由任务需要按插入顺序，以链形式执行
	private LinkedHashMap<String, IMJSceneReproduceTask> mRouteTaskList = new LinkedHashMap<String, IMJSceneReproduceTask>();

	private ArrayList<MJSRLifecycCallback> mActivityLifecycleCallbacksList = new ArrayList<MJSRLifecycCallback>();

	private ArrayList<MJSRLoginCallback> mLoginCallbacks = new ArrayList<MJSRLoginCallback>();

	private static MJSceneReproduceManager instance;

	private MJSceneReproduceManager() {
	}

	public static MJSceneReproduceManager getInstance() {
		if (instance == null) {
			instance = new MJSceneReproduceManager();
		}
		return instance;
	}

	/**
	 * Only lifecycle events after this call are counted, so activities started beforehand never
	 * reach appCount.
	 */
	public void bindApp(Application application) {
		this.mApplication = application;
		if (application != null) {
			application.registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
		}
	}

	public void unbindApp() {
		if (this.mApplication != null) {
			mApplication.unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
		}
	}

	public int getActivityCount() {
		return activityCount;
	}

	public Activity getCurrentActivity() {
		return mCurrentActivity == null ?
				null : mCurrentActivity.get();
	}

	public void buildTask(Intent launchIntent) {
		if (launchIntent == null)
			return;

		if (!mProcessorList.isEmpty()) {
			for (IMJSceneReproduceProcessor processor : mProcessorList.values()) {
				processor.process(launchIntent);
			}
		}
	}

	public void addRouteTask(IMJSceneReproduceTask task) {
		if (task == null)
			return;

		// Re-adding a name replaces the task but keeps its first insertion position, as
		// LinkedHashMap does.
		mRouteTaskList.put(task.getTaskName(), task);
	}

	/**
	 * 获取指定任务名的Task，
	 */
	public IMJSceneReproduceTask getTask(String taskName) {
		return !TextUtils.isEmpty(taskName)
				&& mTaskList.containsKey(taskName) ? mTaskList.get(taskName) : null;
	}

	public void addTask(IMJSceneReproduceTask task) {
		if (task != null && !TextUtils.isEmpty(task.getTaskName()))
			mTaskList.put(task.getTaskName(), task);
	}

	public void addProcessor(IMJSceneReproduceProcessor processor) {
		if (processor != null && !TextUtils.isEmpty(processor.getTaskName()))
			mProcessorList.put(processor.getTaskName(), processor);
	}

	/**
	 * 执行任务
	 */
	public void executeTask(Context context) {

		// 先执行路由任务，执行完后删去
		if (!mRouteTaskList.isEmpty()) {
			// The result of run is ignored here, and the map is cleared after the loop, so each
			// route task runs at most once.
			for (String taskName : mRouteTaskList.keySet()) {
				mRouteTaskList.get(taskName).run(context);
			}
			mRouteTaskList.clear();
		}

		// 其他任务
		if (!mTaskList.isEmpty()) {
			// Names to drop are collected and removed after the loop, because removing from
			// mTaskList while iterating its keySet throws ConcurrentModificationException. For
			// example, if A returns true and B returns false, only A runs again on the next
			// executeTask.
			ArrayList<String> taskKeys = new ArrayList<String>();
			for (String taskName : mTaskList.keySet()) {
				boolean flag = mTaskList.get(taskName).run(context);
				// true为继续执行，其余为执行完自动删除
				if (!flag) {
					taskKeys.add(taskName);
				}
			}
			for (String taskName : taskKeys) {
				mTaskList.remove(taskName);
			}
		}

	}

	/**
	 * 取出特定的Task
	 */
	public IMJSceneReproduceTask removeTask(String taskName) {
		// Removes the task for taskName from the map and returns it.
		if (mTaskList != null && !TextUtils.isEmpty(taskName))
			return mTaskList.remove(taskName);

		return null;
	}

	/**
	 * Clears both task maps but leaves processors and listeners registered.
	 */
	public void removeTasks() {
		if (mRouteTaskList != null) {
			mRouteTaskList.clear();
		}
		if (mTaskList != null) {
			mTaskList.clear();
		}
	}

	// --- Activity 生命周期总线 ---

	public void registerLifecycleCallbacks(MJSRLifecycCallback callback) {
		if (callback != null) {
			mActivityLifecycleCallbacksList.add(callback);
		}
	}

	/**
	 * Listeners are called in registration order, and the same listener registered twice is called
	 * twice.
	 */
	private void dispatchLifecycleEvent(Activity activity, String action) {

		if (MJSRConstants.LIFE_CYCLE_RESUME.equals(action)) {
			for (MJSRLifecycCallback cb : mActivityLifecycleCallbacksList) {
				cb.onActivityResumed(activity);
			}
		} else if (MJSRConstants.LIFE_CYCLE_PAUSE.equals(action)) {
			for (MJSRLifecycCallback cb : mActivityLifecycleCallbacksList) {
				cb.onActivityPaused(activity);
			}
		} else if (MJSRConstants.LIFE_CYCLE_FOREGROUND.equals(action)) {
			for (MJSRLifecycCallback cb : mActivityLifecycleCallbacksList) {
				cb.onActivityForeground(activity);
			}
		} else if (MJSRConstants.LIFE_CYCLE_BACKGROUND.equals(action)) {
			for (MJSRLifecycCallback cb : mActivityLifecycleCallbacksList) {
				cb.onActivityBackground(activity);
			}
		}
	}

	// --- 登录变化的回调 ---

	public void registerLoginCallback(MJSRLoginCallback loginCallback) {
		if (loginCallback != null) {
			mLoginCallbacks.add(loginCallback);
		}
	}

	public void dispatchLoginEvent(boolean isLogin) {
		for (MJSRLoginCallback cb : mLoginCallbacks) {
			if (isLogin) {
				cb.onLogin();
			} else {
				cb.onLogout();
			}
		}
	}

	// --- App 生命周期回调 ---

	private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

		@Override
		public void onActivityStopped(Activity activity) {
			// A stop that arrives with the count already at zero, such as for an activity started
			// before bindApp, is ignored, and BACKGROUND fires only on the step to zero. With two
			// started activities, the first stop leaves 1 and the second fires BACKGROUND.
			int lastCount = appCount;
			if (appCount > 0) {
				appCount--;
			}

			if (lastCount > 0 && appCount == 0) {
				dispatchLifecycleEvent(activity, MJSRConstants.LIFE_CYCLE_BACKGROUND);
			}
		}

		@Override
		public void onActivityStarted(Activity activity) {
			// When bindApp runs before the first activity, onActivityCreated comes first and sets
			// activityCount to 1, so the first onActivityStarted already dispatches FOREGROUND.
			if (appCount == 0 && activityCount != 0) {
				dispatchLifecycleEvent(activity, MJSRConstants.LIFE_CYCLE_FOREGROUND);
			}
			appCount++;
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

		}

		@Override
		public void onActivityResumed(Activity activity) {
			if (mCurrentActivity != null) {
				mCurrentActivity.clear();
			}
			mCurrentActivity = new WeakReference<Activity>(activity);
			dispatchLifecycleEvent(activity, MJSRConstants.LIFE_CYCLE_RESUME);
		}

		@Override
		public void onActivityPaused(Activity activity) {
			dispatchLifecycleEvent(activity, MJSRConstants.LIFE_CYCLE_PAUSE);
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			if (activityCount > 0) {
				activityCount--;
			}

			// Matches by simple class name only. The cast expects the task under
			// TASK_NAME_FLOATING_BACK_FLAG to be an MJFloatingBackFlagTask; another type there
			// throws ClassCastException.
			if (activity != null && activity.getClass().getSimpleName().equals("MJMainActivity")) {
				MJFloatingBackFlagTask backFlagTask = (MJFloatingBackFlagTask) MJSceneReproduceManager.getInstance().getTask(MJSRConstants.TASK_NAME_FLOATING_BACK_FLAG);
				if (backFlagTask != null) {
					backFlagTask.destroy(activity);
				}
			}
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			activityCount++;
		}
	};

	public void release() {
		unbindApp();
		removeTasks();
		// Unregistering has to come before mActivityLifecycleCallbacks is nulled, since removal
		// needs the same object that was registered.
		if (mApplication != null) {
			mApplication.unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
		}
		mActivityLifecycleCallbacksList.clear();
		mApplication = null;
		mActivityLifecycleCallbacks = null;
		mProcessorList.clear();
		mProcessorList = null;
		mLoginCallbacks.clear();
		mLoginCallbacks = null;
	}

}
