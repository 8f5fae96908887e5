/*
 * Wraps the security guard SDK to read the app key for the current environment, encrypt a string
 * and sign input. Each method fetches the SDK manager from the context on every call. The only
 * shared state is fallbackKey, which safeEncrypt uses after a failed attempt.
 */
package com.ali.money.shield.mssdk.util;

import android.content.Context;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;
import com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent;
import com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent;

public class SecurityGuard {
	public static String fallbackKey = "YOUR_FALLBACK_KEY";

	public static String getAppKey(Context context){
		String res = "YOUR_APP_KEY";
		int index = GlobalConfig.envMode.ordinal();
		// The default stays in res when the manager or the store is null, when the lookup returns
		// null, or when it throws an Exception; any other Throwable is rethrown.
		try{
			SecurityGuardManager sgMngr =  SecurityGuardManager.getInstance(context);
			if(sgMngr != null){
				IStaticDataStoreComponent sDataStore = sgMngr.getStaticDataStoreComp();
				if(sDataStore != null){
					res = sDataStore.getAppKeyByIndex(index, "");
					if (res == null) 
						res = "YOUR_APP_KEY"; //返回默认值
				}
			}
		}
		catch(Exception e){

		}catch(Throwable t){
			throw t;
		}
		
		LogUtil.logInfo("MS-SDK", "AppKey: " + res);
		
		return res;
	}

	/**
	 * Returns an empty string when the manager or the encrypt component is null. If an Exception
	 * is thrown and the salt is non-empty, it retries once with fallbackKey in the data position,
	 * and a second failure leaves res unchanged.
	 */
	public static String safeEncrypt(Context context,String input, String salt) {
		String res = "";
		IStaticDataEncryptComponent eComp = null;
		try{
			SecurityGuardManager sgMngr = SecurityGuardManager.getInstance(context);
			if (sgMngr == null) {
				LogUtil.logInfo("MS-SDK", "Get security guard instance failed");
				return "";
			}
			eComp = sgMngr.getStaticDataEncryptComp();
			if(eComp != null){
				res = eComp.staticSafeEncrypt(16, input, salt, "");
			}
		}catch(Exception e){
			// 加密失败时改用备用密钥重试
			if(salt!=null && !salt.isEmpty()){
				try{
					res = eComp.staticSafeEncrypt(16, fallbackKey, salt, "");
				}catch(Exception ex){
				}
			}
		}
		
		return res;
	}

	/**
	 * Signs the input with the app key's device-held key (an MD5 signature); throws when the
	 * device cannot sign.
	 */
	public static String sign(Context context, String appKey, String input) throws SecException {
		SecurityGuardParamContext param = new SecurityGuardParamContext();
		param.appKey = appKey;
		param.requestType = 4;
		param.paramMap.put("INPUT", input);
		return SecurityGuardManager.getInstance(context).getSecureSignatureComp().signRequest(param, "");
	}
}
