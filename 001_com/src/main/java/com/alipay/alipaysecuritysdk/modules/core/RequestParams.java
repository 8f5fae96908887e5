/*
 * Builds the parameter map for a request: package name, device data, a fixed SDK name and version,
 * and the caller's channel, trace id and md5 under short coded keys, plus a property fetched
 * through the JNI bridge.
 */
package com.alipay.alipaysecuritysdk.modules.core;

import android.content.Context;

import com.alipay.alipaysecuritysdk.apdid.bridge.ApdidJNIBridge;

import java.util.HashMap;
import java.util.Map;

/**
 * 接口的请求参数
 * 
 */
public class RequestParams {

	/**
	 * Each key is "AA" plus a number by string concatenation: packageKey is "AA1", appChannelKey
	 * "AA6", nativePropKey "AA13" and traceKey "AA21".
	 */
	public static final String keyPrefix = "AA";
	public static final String packageKey = keyPrefix + 1;
	public static final String deviceKey = keyPrefix + 2;
	public static final String sdkNameKey = keyPrefix + 3;
	public static final String sdkVersionKey = keyPrefix + 4;
	public final static String appChannelKey = keyPrefix + "6"; // 渠道名
	public static final String nativePropKey = keyPrefix + 13;
	public static final String md5Key = keyPrefix + 20;
	public static final String traceKey = keyPrefix + 21;

	// 构建请求参数
	public static synchronized Map<String, String> buildParams(
			Context context, Map<String, String> params) {
		// Only appchannel, traceid and md5 are read from params; other entries are ignored.
		String appChannel = MapUtils.getValue(params, "appchannel");
		String traceId = MapUtils.getValue(params, "traceid");
		String md5 = MapUtils.getValue(params, "md5");
		Map<String, String> map = new HashMap<String, String>(5);

		map.put(packageKey, context.getPackageName());
		map.put(deviceKey, DeviceInfo.getDeviceData(context));
		map.put(sdkNameKey, "APPSecuritySDK-mRaaS");
		map.put(sdkVersionKey, "P8.0.0.20250819");
		map.put(appChannelKey, appChannel);
		// The key "AA13" also serves as the property name requested from the native side.
		map.put(nativePropKey,
				ApdidJNIBridge.getNativeProp(context, nativePropKey, null));

		map.put(md5Key, md5);
		map.put(traceKey, traceId);
		return map;
	}
}
