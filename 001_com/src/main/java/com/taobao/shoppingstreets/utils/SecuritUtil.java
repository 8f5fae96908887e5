/*
 * Wraps the security SDK's dynamic and static data encryption components. Each method fetches the
 * SecurityGuardManager and the needed component on every call and falls back when either is
 * missing or the result is unusable. encrypt, encryptStatic and decryptStatic then return their
 * input unchanged, while decrypt returns an empty string. The static pair keys its calls with the
 * app key from the environment config.
 */
package com.taobao.shoppingstreets.utils;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.dynamicdataencrypt.IDynamicDataEncryptComponent;
import com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent;
import com.taobao.quatavio.utils.CommonUtil;

/**
 * 加密 utility
 */
public class SecuritUtil {

	/**
	 * 动态加密，失败时返回原字符串
	 */
	public static String encrypt(final Context context, String needEncryptStr) {
		String dynamicEncryptData = null;
		SecurityGuardManager securityGuardManager = null;

		securityGuardManager = SecurityGuardManager.getInstance(context);
		if (securityGuardManager != null) {

			IDynamicDataEncryptComponent dynamicDataEncryptComp = securityGuardManager.getDynamicDataEncryptComp();
			if (dynamicDataEncryptComp != null) {
				dynamicEncryptData = dynamicDataEncryptComp.dynamicEncrypt(needEncryptStr);
				// An empty result counts as failure and the plaintext is returned, so the caller
				// cannot tell from the value alone whether encryption happened.
				if((dynamicEncryptData != null) && !"".equals(dynamicEncryptData)){
					return dynamicEncryptData;
				} else {
					return needEncryptStr;
				}
			}
		}
		return needEncryptStr;
	}

	/**
	 * 动态解密，失败时返回空字符串
	 */
	public static String decrypt(final Context context, String needDecryptStr){
		String dynamicDecryptData = null;
		SecurityGuardManager securityGuardManager = null;

		securityGuardManager = SecurityGuardManager.getInstance(context);
		if (securityGuardManager != null) {

			IDynamicDataEncryptComponent dynamicDataEncryptComp = securityGuardManager.getDynamicDataEncryptComp();
			if (dynamicDataEncryptComp != null) {
				dynamicDecryptData = dynamicDataEncryptComp.dynamicDecrypt(needDecryptStr);
				// Callers get "" both for a failed decryption and for input that decrypts to an
				// empty string.
				if((dynamicDecryptData != null) && !"".equals(dynamicDecryptData)){
					return dynamicDecryptData;
				} else {
					return "";
				}
			}
		}
		return "";
	}

	/**
	 * 静态加密，失败时返回原字符串
	 */
	public static String encryptStatic(String cleardata){
		SecurityGuardManager securityGuardManager = null;
		String encryptStr = cleardata;
		//获取到SecurityGuardManager实例
		securityGuardManager = SecurityGuardManager.getInstance(CommonApplication.application);
		if(securityGuardManager == null){
			return encryptStr;
		}
		//静态数据加密组件
		IStaticDataEncryptComponent staticeDataEncryptComp = securityGuardManager
				.getStaticDataEncryptComp();
		if(staticeDataEncryptComp == null){
			return encryptStr;
		}
		//静态加密，使用 appKey
		encryptStr = staticeDataEncryptComp.staticSafeEncrypt(
				16,
				CommonUtil.getEnvValue(ApiEnvEnum.APPKEY,null),cleardata);
		// Unlike decryptStatic, an empty result is returned as is; only null falls back to the
		// input.
		if(encryptStr != null){
			return encryptStr;
		}else {
			return cleardata;
		}
	}

	/**
	 * 静态解密，失败时返回原字符串
	 */
	public static String decryptStatic(String encryptdata){
		String decryptData = null;
		SecurityGuardManager securityGuardManager = null;

		securityGuardManager = SecurityGuardManager.getInstance(CommonApplication.application);
		if(securityGuardManager == null){
			return encryptdata;
		}
		IStaticDataEncryptComponent staticDataEncryptComponent = securityGuardManager.getStaticDataEncryptComp();
		if(staticDataEncryptComponent == null){
			return encryptdata;
		}
		// Same constant and app key as encryptStatic. A null or empty result yields the input
		// ciphertext unchanged.
		decryptData = staticDataEncryptComponent.staticSafeDecrypt(16, CommonUtil.getEnvValue(ApiEnvEnum.APPKEY,null), encryptdata);
		if((decryptData != null) && !"".equals(decryptData)){
			return decryptData;
		} else {
			return encryptdata;
		}
	}
}
