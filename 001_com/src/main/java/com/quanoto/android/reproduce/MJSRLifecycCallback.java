/*
 * Listener for the four events MJSceneReproduceManager fans out; foreground and background come
 * from counting started and stopped activities.
 */
package com.quanoto.android.reproduce;

import android.app.Activity;

/**
 * 包含onResume(), onPause(), onForeground(), onBackground()这四个事件
 */
public interface MJSRLifecycCallback {

	void onActivityResumed(Activity activity);

	void onActivityPaused(Activity activity);

	/**
	 * App从后台到前台
	 */
	void onActivityForeground(Activity activity);

	/**
	 * App从前台到后台
	 */
	void onActivityBackground(Activity activity);

}
