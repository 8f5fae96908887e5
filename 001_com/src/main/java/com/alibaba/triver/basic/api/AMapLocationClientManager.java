/*
 * Keeps one process-wide holder for a lazily created AMapLocationClient, so callers share a single
 * client. getClient builds it on the first call that has a non-null context, stopLocation pauses
 * it, and destroy stops it, releases it and clears the field so that the next getClient builds a
 * fresh client.
 */
package com.alibaba.triver.basic.api;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;

public class AMapLocationClientManager {
	private static volatile AMapLocationClientManager instance;

	private AMapLocationClient client;

	private AMapLocationClientManager() {}

	public static AMapLocationClientManager getInstance() {
		if (instance == null) {
			synchronized (AMapLocationClientManager.class) {
				if (instance == null) {
					instance = new AMapLocationClientManager();
				}
			}
		}
		return instance;
	}

	public void destroy() {
		if (client != null) {
			client.stopLocation();
			client.onDestroy();
			client = null;
		}
	}

	public AMapLocationClient getClient(Context context) {
		try {
			// With no client yet, a null context returns null instead of creating one; an existing
			// client is returned whatever the context.
			if (context != null && client == null) {
				client = new AMapLocationClient(context);
			}
			return client;
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	public void stopLocation() {
		if (client != null) {
			client.stopLocation();
		}
	}

	// Rethrows any throwable unchanged without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
