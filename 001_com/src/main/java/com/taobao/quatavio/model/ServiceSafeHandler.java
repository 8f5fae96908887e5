/*
 * Forwards each Message to a ServiceCallBack held only through a WeakReference, so the pending
 * handler does not keep the target alive. Messages arriving after the target is collected are
 * dropped, and exceptions thrown by the target are logged instead of crashing the looper.
 */
package com.taobao.quatavio.model;

import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.utils.LogUtil;

import java.lang.ref.WeakReference;

public class ServiceSafeHandler extends Handler {
	private static final String TAG = "Kaluli";
	private final WeakReference<ServiceCallBack> mTarget;

	public ServiceSafeHandler(ServiceCallBack target) {
		mTarget = new WeakReference<ServiceCallBack>(target);
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			final ServiceCallBack target = mTarget.get();
			if (target != null) {
				target.handlerMessage(msg);
			}
		} catch (Exception e) {
			LogUtil.logE(TAG, e.getMessage());
		}
	}
}
