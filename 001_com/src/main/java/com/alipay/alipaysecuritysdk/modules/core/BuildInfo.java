/*
 * Holds constants that describe this SDK build. One shared instance offers read-only accessors
 * that return fields of android.os.Build for the device running the code.
 */
package com.alipay.alipaysecuritysdk.modules.core;

public final class BuildInfo {

	public static final boolean debug = false;

	public static final String packageName = "com.alipay.alipaysecuritysdk";

	public static final String buildType = "release";

	public static final String signId = "APDIDSIGNDYNAMICDEVICECOLORSECSTOREBLUESHIELD";

	public static final String productCode = "APSE";

	public static final String versionName = "8.0.0";

	public static final String buildDate = "20250819";

	public static final String channel = "mRaaS";

	/**
	 * Created eagerly when the class loads, so getInstance never returns null and every caller
	 * shares one object.
	 */
	private static final BuildInfo INSTANCE = new BuildInfo();

	/** The device's build (android.os.Build) as the SDK reports it. */
	public static BuildInfo getInstance() {
		return INSTANCE;
	}

	public String getOsVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	public String getBoard() {
		return android.os.Build.BOARD;
	}

	public String getVersionIncremental() {
		return android.os.Build.VERSION.INCREMENTAL;
	}

	public String getModel() {
		return android.os.Build.MODEL;
	}

	/**
	 * SDK_INT is an int, and String.valueOf turns, for example, 34 into "34", so every accessor
	 * here returns a String.
	 */
	public String getSdk() {
		return String.valueOf(android.os.Build.VERSION.SDK_INT);
	}

	public String getTags() {
		return android.os.Build.TAGS;
	}
}
