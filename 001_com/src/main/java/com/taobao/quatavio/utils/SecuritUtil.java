/*
 * Wraps the security SDK's encryption components in four static calls that each fall back without
 * error when the manager, the component or the result is unavailable. The dynamic pair uses the
 * caller's Context. The static pair uses the application-wide CommonApplication.application and
 * keys with the current environment's APPKEY value. On failure the encrypt paths and decryptStatic
 * hand back the input unchanged, while decrypt returns an empty string.
 */
package com.taobao.quatavio.utils;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.dynamicdataencrypt.IDynamicDataEncryptComponent;
import com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent;

/**
 * 加解密工具类
 */
public class SecuritUtil {
	public static String encrypt(Context context, String string){
		// Starts as the input, so a missing manager, a missing component or an empty result hands
		// back the original text.
		String result = string;
        SecurityGuardManager securityGuardManagerInstance = SecurityGuardManager.getInstance(context);
		if (securityGuardManagerInstance != null) {
			IDynamicDataEncryptComponent dynamicDataEncryptComp = securityGuardManagerInstance.getDynamicDataEncryptComp();
			if (dynamicDataEncryptComp != null) {
				String encryptResult = dynamicDataEncryptComp.dynamicEncrypt(string);
				if(!TextUtils.isEmpty(encryptResult)){
					result = encryptResult;
				}
			}
		}
		return result;
	}

	public static String decrypt(Context context, String string){
		// Unlike encrypt, a failure here yields an empty string rather than the input.
		String result = "";
		SecurityGuardManager securityGuardManagerInstance = SecurityGuardManager.getInstance(context);
		if (securityGuardManagerInstance != null) {
			IDynamicDataEncryptComponent dynamicDataEncryptComp = securityGuardManagerInstance.getDynamicDataEncryptComp();
			if (dynamicDataEncryptComp != null) {
				String decResult = dynamicDataEncryptComp.dynamicDecrypt(string);
				if(!TextUtils.isEmpty(decResult)){
					result = decResult;
				}
			}
		}
		return result;
	}

	public static String encryptStatic(String string){
		String text = string;
        SecurityGuardManager securityGuardManagerInstance = SecurityGuardManager.getInstance(CommonApplication.application);
		if (securityGuardManagerInstance != null) {
			IStaticDataEncryptComponent staticDataEncryptComp = securityGuardManagerInstance.getStaticDataEncryptComp();
			if (staticDataEncryptComp != null) {
				// The key comes from the current API environment's APPKEY setting. The 16 passed
				// below is handed to the component as it stands.
				String secretText = CommonUtil.getEnvValue(ApiEnvEnum.APPKEY, null);
				String str = staticDataEncryptComp.staticSafeEncrypt(16,secretText ,text);
				// Only a null result is rejected here, so an empty ciphertext would replace the
				// input, whereas decryptStatic also rejects empty output.
				if(str != null){
					text = str;
				}
			}

		}
		return text;
	}
	
	public static String decryptStatic(String string){
		// Falls back to the input, not to an empty string as decrypt does.
		String result = string;
		SecurityGuardManager securityGuardManagerInstance = SecurityGuardManager.getInstance(CommonApplication.application);
		if (securityGuardManagerInstance != null) {
			IStaticDataEncryptComponent staticDataEncryptComp = securityGuardManagerInstance.getStaticDataEncryptComp();
			if (staticDataEncryptComp != null) {
				String secretText = CommonUtil.getEnvValue(ApiEnvEnum.APPKEY, null);
				String str = staticDataEncryptComp.staticSafeDecrypt(16,secretText , string);
				if(!TextUtils.isEmpty(str)){
					result = str;
				}
			}

		}
		return result;
	}
	
}
