/*
 * Implements ISafeSignatureModule by forwarding sign and verify requests to the plugin's
 * CryptoBridge. The alias-based overloads and the deprecated keyName-based ones share signInternal
 * and verifyInternal, passing null for whichever key reference they do not use. The string
 * variants encode data as UTF-8, set base64Flag to true, and build a String from the returned
 * bytes. Both internal paths time the call, log an EdgeException's code, and report cost and error
 * when sampling accepts it.
 */
package com.alipay.alipaysecuritysdk.modules.core;

import com.alipay.blueshield.TrustedTerminalUtils;
import com.alipay.edge.face.EdgeException;
import com.ant.blueshield.framework.IPlugin;
import com.ant.blueshield.stx.ISafeSignatureModule;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class SignatureModuleImpl implements ISafeSignatureModule {
	private IPlugin plugin = null;
	private CryptoBridge invokeBridge = null;

	public SignatureModuleImpl(IPlugin pluginContext) {
		this.plugin = pluginContext;
		invokeBridge = pluginContext.getInvokeBridge();
	}

	@Override
	public byte[] sign(int bizType, String alias, byte[] data) {
		byte[] signature = signInternal(bizType, alias, null, data, false);
		return signature;
	}

	@Override
	public String signString(int bizType, String alias, String data) {
		byte[] dataBytes = null;
		try {
			dataBytes = data.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		byte[] signature = signInternal(bizType, alias, null, dataBytes, true);
		// A null result from signInternal, such as after an EdgeException, is returned as null
		// rather than converted.
		return signature != null ? new String(signature) : null;
	}

	@Override
	public boolean verify(int bizType, String alias, byte[] signature, byte[] data) {
		return verifyInternal(bizType, alias, null, signature, data);
	}

	@Override
	@Deprecated
	public byte[] sign(int bizType, byte[] keyName, byte[] data) {
		return signInternal(bizType, null, keyName, data, false);
	}

	@Override
	@Deprecated
	public boolean verify(int bizType, byte[] keyName, byte[] signature, byte[] data) {
		return verifyInternal(bizType, null, keyName, signature, data);
	}

	@SuppressWarnings("unchecked")
	@Override
	@Deprecated
	public String signString(int bizType, byte[] keyName, String data) {
		byte[] dataBytes = null;
		try {
			dataBytes = data.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		byte[] signature = signInternal(bizType, null, keyName, dataBytes, true);
		return signature != null ? new String(signature) : null;
	}

	/**
	 * Returns null when the bridge throws, since signature is only assigned on success. When
	 * called from this class's overloads, one of alias and keyName is always null.
	 */
	public byte[] signInternal(int bizType, String alias, byte[] keyName, byte[] data, boolean base64Flag) {
		byte[] signature = null;

		int errorCode = 0;
		long startTime = System.currentTimeMillis();
		try {
			signature = (byte[]) invokeBridge.invoke(-54889831, bizType, alias, keyName, data, base64Flag);
		} catch (EdgeException e) {
			errorCode = e.getErrorCode();
			Logger2.logMessage("SEC_SDK-ttm", "加签失败：" + errorCode);
		}

		long endTime = System.currentTimeMillis();

		if (TrustedTerminalUtils.shouldSample(errorCode)) {
			String name = "SafeSignatureModule";
			String method = "sign";
			// The code field is always "0" here, whereas the OTP module reports its initialization
			// result.
			String code = String.valueOf(0);
			String cost = String.valueOf(endTime - startTime);
			String error = String.valueOf(errorCode);
			Map<String, String> params = new HashMap<String, String>();
			params.put("cost", cost);
			params.put("error", error);
			BehaviorReporter.report(name, method, code, params);
		}

		return signature;
	}

	private boolean verifyInternal(int bizType, String alias, byte[] keyName, byte[] signature, byte[] data) {
		boolean verifyResult = false;

		int errorCode = 0;
		long startTime = System.currentTimeMillis();
		try {
			// Unboxing expects a non-null Boolean from the bridge. On an EdgeException the result
			// stays false, so a failed call returns the same value as a failed verification.
			verifyResult = (Boolean) invokeBridge.invoke(1980121219, bizType, alias, keyName, signature, data);
		} catch (EdgeException e) {
			errorCode = e.getErrorCode();
			Logger2.logMessage("SEC_SDK-ttm", "验签失败：" + errorCode);
		}

		long endTime = System.currentTimeMillis();

		if (TrustedTerminalUtils.shouldSample(errorCode)) {
			String name = "SafeSignatureModule";
			String method = "verify";
			String code = String.valueOf(0);
			String cost = String.valueOf(endTime - startTime);
			String error = String.valueOf(errorCode);
			Map<String, String> params = new HashMap<String, String>();
			params.put("cost", cost);
			params.put("error", error);
			BehaviorReporter.report(name, method, code, params);
		}

		return verifyResult;
	}

}
