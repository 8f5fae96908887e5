/*
 * Holds fixed values shared across the SDK: its name, version and target OS, the keys used to read
 * entries from parameter maps, and integer state codes. ApdidModel reads rpcVersionKey and osName
 * from here.
 */
package com.alipay.apmobilesecuritysdk.constant;

import com.taobao.verify.Verifier;

public class ConfigConstant
{
	public static final String sdkName = "APSecuritySdk";
	
	/**
	 * Both parts are literals, so the hyphen-joined version is a compile-time constant.
	 */
	public static final String sdkVersion = "3.1.3" + "-" + "20160401174126";

	public static final String osName = "android";

	public static final String securityTokenKey = "security-sdk-token";

	/**
	 * ApdidModel looks up the literal "appName" directly, which matches this value.
	 */
	public static final String appNameKey = "appName";
	public static final String appKeyClientKey = "appKeyClient";

	public static final String tidKey = "tid";

	public static final String utdidKey = "utdid";

	public static final String umidKey = "umid";
	
	public static final String userIdKey = "userId";
	
	public static final String tmxSessionIdKey = "tmxSessionId";
	
	public static final String rpcVersionKey = "rpcVersion";

	public static final String protocolVersion = "3";

	public static final String appChannelKey = "appchannel";

	public static final String systemConfigSuffix = ".SystemConfig";

	/**
	 * The state codes run 0 to 4 and are declared out of numeric order: initial 0, active 1,
	 * pending 2, failed 3, final 4.
	 */
	public static final int initialState = 0;

	public static final int finalState = 4;

	public static final int pendingState = 2;

	public static final int failedState = 3;

	public static final int activeState = 1;

	public static final boolean debugEnabled = false;

	public ConfigConstant() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

}
