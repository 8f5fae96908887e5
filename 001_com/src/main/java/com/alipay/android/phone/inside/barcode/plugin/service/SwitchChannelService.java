/*
 * Runs a channel switch through the phone cashier service and reports the resulting code config.
 * startForResult builds an order string with getExternalInfo, starts the cashier asynchronously,
 * then blocks on the static LOCK until either callback sets the shared done flag. If the cashier
 * answered with resultStatus "10000", its "result" text is stored as the last code config, and the
 * stored config is read back and returned as JSON. Otherwise the Bundle holds FAILED and an empty
 * value.
 */
package com.alipay.android.phone.inside.barcode.plugin.service;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.barcode.OtpManager;
import com.alipay.android.phone.inside.barcode.generate.CodeConfigManager;
import com.alipay.android.phone.inside.barcode.generate.model.ChannelPolicy;
import com.alipay.android.phone.inside.barcode.generate.model.CodeConfig;
import com.alipay.android.phone.inside.commonbiz.ids.InsideChannel;
import com.alipay.android.phone.inside.commonbiz.ids.OutsideConfig;
import com.alipay.android.phone.inside.commonbiz.ids.RunningConfig;
import com.alipay.android.phone.inside.commonbiz.ids.StaticConfig;
import com.alipay.android.phone.inside.framework.service.AbstractInsideService;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;

public class SwitchChannelService extends AbstractInsideService<JSONObject, Bundle> {
	static final String TAG = "inside";
	static final String CODE_SUCCESS = "SUCCESS";
	static final String CODE_FAILED = "FAILED";
	static final Object LOCK = new Object();

	@Override
	public Bundle startForResult(JSONObject params) throws Exception {
		Bundle result = new Bundle();
		final Bundle cashierInfo = new Bundle();
		// A one-element array lets the anonymous callback flip the flag that the waiting thread
		// reads; both sides touch it only while holding LOCK.
		final boolean[] done = new boolean[1];

		Bundle cashierParams = new Bundle();
		String extInfo = getExternalInfo();
		cashierParams.putString("order_info", extInfo);
		ServiceExecutor.startService("com.alipay.android.phone.inside.PHONE_CASHIER_PAY", cashierParams, new IInsideServiceCallback<Bundle>() {
			@Override
			public void onException(Throwable e) {
				LoggerFactory.getTraceLogger().error(TAG, e);
				synchronized (LOCK) {
					done[0] = true;
					notifyLock();
				}
			}

			@Override
			public void onComplted(Bundle outParams) {
				if (outParams != null) {
					cashierInfo.putAll(outParams);
				}

				synchronized (LOCK) {
					done[0] = true;
					notifyLock();
				}
			}
		});

		// Checking done under LOCK means a callback that already finished is not missed, and the
		// loop absorbs spurious wakeups. An interrupt ends the wait, which can leave cashierInfo
		// empty.
		synchronized (LOCK) {
			while (!done[0] && !Thread.interrupted()) {
				waitLock();
			}
		}

		// An empty cashierInfo, as after onException, has no resultStatus and takes the FAILED
		// branch.
		if (isSwitchSuccess(cashierInfo)) {
			String switchResult = getSwitchResult(cashierInfo);
			updateCodeConfig(switchResult);

			CodeConfig codeConfig = CodeConfigManager.getInstance().getCodeConfig(getContext(), ChannelPolicy.LAST_SELECT);
			String configStr = codeConfig != null ? codeConfig.serializeSimpleJson() : "";

			result = buildResult(CODE_SUCCESS, configStr);
		} else {
			result = buildResult(CODE_FAILED, "");
		}

		return result;
	}

	private String getExternalInfo() {
		String userId = RunningConfig.getUserId();
		// A null user id becomes empty so the query string carries no literal null.
		if (userId == null) {
			userId = "";
		}
		final Bundle codeConfig = OtpManager.getInstance().getLastCodeConfig();
		String assignedChannel = "";
		if (codeConfig != null) {
			assignedChannel = codeConfig.getString("assignedChannel", "");
		}

		String externalInfo = "";
		InsideChannel channel = StaticConfig.getInsideChannel();
		// Only the Tao channel adds app_name tb and an extern_token. Other channels send inside in
		// merchant mode and alipay otherwise.
		if (channel == InsideChannel.Tao) {
			final String appName = "tb";
			final String externToken = OutsideConfig.getSid();
			externalInfo = String
					.format("biz_type=switch_channel&biz_identity=userassets10001&user_id=%s&trade_from=6003&app_name=%s&assigned_channel=%s&extern_token=%s",
							userId, appName, assignedChannel, externToken);
		} else {
			final String appName =  StaticConfig.isMerchantMode() ? "inside" : "alipay";
			externalInfo = String
					.format("biz_type=switch_channel&biz_identity=userassets10001&user_id=%s&trade_from=6003&app_name=%s&assigned_channel=%s",
							userId, appName, assignedChannel);
		}
		return externalInfo;
	}

	private String getSwitchResult(Bundle cashierResult) {
		return cashierResult.getString("result");
	}

	private boolean isSwitchSuccess(Bundle cashierResult) {
		String resultStatus = cashierResult.getString("resultStatus");
		return TextUtils.equals("10000", resultStatus);
	}

	private void waitLock() {
		synchronized (LOCK) {
			try {
				// Re-entering LOCK is allowed because the caller already holds it, and wait
				// releases it so the callback's notifyAll can run. An InterruptedException sets
				// the interrupt flag again so the loop's Thread.interrupted check stops waiting.
				LOCK.wait();
			} catch (Throwable e) {
				LoggerFactory.getTraceLogger().error(TAG, e);
				if (e instanceof InterruptedException) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	private void notifyLock() {
		synchronized (LOCK) {
			LOCK.notifyAll();
		}
	}

	private Bundle buildResult(String resultStr, String resultValue) {
		Bundle result = new Bundle();
		result.putString("resultCode", resultStr);
		result.putString("resultValue", resultValue);
		return result;
	}

	private void updateCodeConfig(String configStr) {
		String realConfig = configStr;
		// Braces are added only when neither end has one, so "a":1 becomes {"a":1}. Text with just
		// one brace passes unchanged.
		if(!configStr.startsWith("{") && !configStr.endsWith("}")) {
			realConfig = "{" + configStr + "}";
		}

		CodeConfigManager.getInstance().updateLastCodeConfig(getContext(), realConfig);
	}
}
