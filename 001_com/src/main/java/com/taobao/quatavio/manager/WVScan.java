/*
 * Three static bridge entry points, each of which posts a ScanPhotoEvent to the default EventBus:
 * 3 for startScan, 2 for pauseScan and 1 for scanPhoto. Their context, params and callback
 * arguments go unused.
 */
package com.taobao.quatavio.manager;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.taobao.quatavio.ScanPhotoEvent;

import de.greenrobot.event.EventBus;

public class WVScan extends WVBaseApiPlugin {

	public static void startScan(Context context, String params, WVCallBackContext callbackContext) {
		EventBus.getDefault()
				.post(new ScanPhotoEvent(3));
	}

	public static void pauseScan(Context context, String params, WVCallBackContext callbackContext) {
		EventBus.getDefault()
				.post(new ScanPhotoEvent(2));
	}

	public static void scanPhoto(Context context, String params, WVCallBackContext callbackContext) {
		EventBus.getDefault().post(new ScanPhotoEvent(1));

	}
}
