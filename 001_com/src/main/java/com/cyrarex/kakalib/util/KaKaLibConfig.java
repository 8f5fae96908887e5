/*
 * Process-wide static settings for the SDK: public flags plus getter/setter pairs for camera
 * orientation, request host, logo-search business type, zoom and preview dumping. sdkGlobalInit
 * ties the log switch to isReleaseMode. It then starts a background thread that fetches a host
 * list and stores it through KaKaLibUtils. isNeedDumpPreviewImage also reads isReleaseMode, so
 * that flag shapes two other results.
 */
package com.cyrarex.kakalib.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.cyrarex.kakalib.api.KaKaLibApiProcesser;

import java.util.ArrayList;

public class KaKaLibConfig {
	protected static final String TAG = "KaKaLibConfig";

	public static final boolean isJar = true;  //是否是sdk作为jar而存在
	
	public static boolean USE_CO_API = false; //是否使用CO API
	
	/*相机旋转角度*/
	private static int cameraDisplayOrientation = 90;

	static {
		// Going through the setter at class load applies the device check to the default. On the
		// matched device the stored value becomes 180; elsewhere it stays 90.
		setCameraDisplayOrientation(90);
	}

	public static int initLayoutId;
	public static ArrayList<Intent> customOpenBrowserIntents;//自定义打开浏览器的Intent列表
	public static final String HUOYAN_SDK_VERSION = "huoyanSDK2.6.0.26-SNAPSHOT";
	
	private static String logoSearchBusinessType;//logo搜索接口使用的业务类型
	
	// =================out api ==============
	public static boolean needInitAnim = true; //sdk是否需要提供初始化动画
	public static boolean isReleaseMode = false; //是否为线上模式
	public static boolean needInitTaosdk = true;//是否初始化taosdk
	public static boolean needUserTrack = true;//是否usertrack暴露给sdk
	public static boolean needCatchCrash = false;//是否sdk内部捕获crash，默认不需要
	public static String clientIdentification = "";//客户端标识一对应mtop的appKey
	public static String clientAppkey = "";//客户端云appKey
	public static boolean useSystemProgressDialog = false; //是否使用系统进度条展示提示是否加载dialog
	public static boolean useFrontCameraDefault = false; //默认是否使用前置摄像头
	
	// =================out api ==============
	
	
	public static int getCameraDisplayOrientation() {
		return cameraDisplayOrientation;
	}	
	
	/**
	 * 设置相机方向
	 * @param orientation
	 */
	public static void setCameraDisplayOrientation(int orientation) {
		// Both the model and the brand strings must match. On that device the input gets an extra
		// 90 and the sum is stored as is, so 270 in becomes 360 stored. Other devices store the
		// input unchanged.
		if (Build.MODEL.contains("M9") && Build.BRAND.contains("Meizu")) {
			cameraDisplayOrientation = orientation + 90;
		} else {
			cameraDisplayOrientation = orientation;
		}
	}
	
	/**
	 * SDK全局初始化：设置日志开关，并在后台线程更新白名单域名
	 */
	public static void sdkGlobalInit(final Context context) {
		// The log switch is read from isReleaseMode at this moment. Set that flag before calling,
		// or logging keeps its earlier state.
		KakaLibLog.setLogSwitcher(!KaKaLibConfig.isReleaseMode);
		
		// The fetch runs on its own thread, so this method returns at once. The context is used
		// later from that thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String config = KaKaLibApiProcesser.readWhiteHosts();
					// TextUtils.isEmpty covers both null and "", so a failed or blank read leaves
					// the stored list untouched.
					if (!TextUtils.isEmpty(config)) {
						KaKaLibUtils.writeWhiteHosts(context, config);
					}
				} catch (Exception e) {
					// An exception from the read or the write is only logged here. It never
					// reaches the caller of sdkGlobalInit.
					KakaLibLog.Loge("KaKaLibConfig", "writeWhiteHosts e" + e.getLocalizedMessage());
				}
			}
		}).start();
		
	}
	
	
	
	private static String MTOP_HOST = "http://api.m.taobao.com";

	public static void setMTOP_HOST(String host) {
		MTOP_HOST = host;
	}
	
	public static String getMTOP_HOST() {
		return MTOP_HOST;
	}

	
	public static String getLogoSearchBusinessType() {
		return logoSearchBusinessType;
	}

	public static void setLogoSearchBusinessType(String logoSearchBusinessType) {
		KaKaLibConfig.logoSearchBusinessType = logoSearchBusinessType;
	}
	
	private static boolean needZoom = true;//是否需要扫描界面的zoom

	public static boolean isNeedZoom() {
		return needZoom;
	}

	public static void setNeedZoom(boolean needZoom) {
		KaKaLibConfig.needZoom = needZoom;
	}
	
	private static boolean needDumpPreviewImage = false;//是否需要转储preview，线上模式下无效
	public static boolean isNeedDumpPreviewImage() {
		// Release mode overrides the stored flag. While isReleaseMode is true this returns false
		// even after setNeedDumpPreviewImage(true).
		return isReleaseMode ? false : needDumpPreviewImage;
	}

	public static void setNeedDumpPreviewImage(boolean needDumpPreviewImage) {
		KaKaLibConfig.needDumpPreviewImage = needDumpPreviewImage;
	}
	

	
}
