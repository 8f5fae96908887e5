/*
 * Builds the RPC request payload (RpcRequestDataV2) for a cashier call from a RequestConfig, the
 * raw external info string and a business id. A first request gets the full set: an action chosen
 * from markers in the external info, user and device identifiers, an extinfo JSON built by
 * appendBizInfo and/or mergeExtInfoModel, the apdid token, UA and pa data, and a background task
 * for hardware pay, location and preload. Any later request gets only the action, session, version
 * and tid, plus an obscuredTouch flag merged into its JSON extinfo. The same preloadParams map
 * goes to every PreloadCache call here and then to the background preload. Each startSpiderSection
 * has a matching end, and some spans end inside helpers.
 */
package com.alipay.android.msp.network.decorator;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.msp.biz.thirdpay.ThirdPayManager;
import com.alipay.android.msp.core.context.MspContext;
import com.alipay.android.msp.core.context.MspContextManager;
import com.alipay.android.msp.core.context.MspTradeContext;
import com.alipay.android.msp.core.model.MspExtInfoModel;
import com.alipay.android.msp.framework.constraints.IChannelInfo;
import com.alipay.android.msp.framework.drm.DrmManager;
import com.alipay.android.msp.framework.hardwarepay.old.MspHardwarePayUtil;
import com.alipay.android.msp.framework.helper.GlobalHelper;
import com.alipay.android.msp.framework.helper.MspConfig;
import com.alipay.android.msp.framework.lowdevice.MspLowDeviceManager;
import com.alipay.android.msp.framework.preload.PreloadCache;
import com.alipay.android.msp.framework.preload.PreloadManager;
import com.alipay.android.msp.framework.statisticsv2.model.StEvent;
import com.alipay.android.msp.framework.taskscheduler.TaskHelper;
import com.alipay.android.msp.framework.tid.TidStorage;
import com.alipay.android.msp.framework.util.FwUtils;
import com.alipay.android.msp.network.model.RequestConfig;
import com.alipay.android.msp.network.model.RpcRequestDataV2;
import com.alipay.android.msp.pay.GlobalConstant;
import com.alipay.android.msp.pay.service.MspInitAssistService;
import com.alipay.android.msp.perf.CashierPerformanceHelper;
import com.alipay.android.msp.plugin.manager.PhoneCashierMspEngine;
import com.alipay.android.msp.plugin.manager.PluginManager;
import com.alipay.android.msp.utils.ApLinkTokenUtils;
import com.alipay.android.msp.utils.JsonUtil;
import com.alipay.android.msp.utils.LogUtil;
import com.alipay.android.msp.utils.MspContextUtil;
import com.alipay.android.msp.utils.UserLocation;
import com.alipay.android.msp.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RpcRequestDecoratorV2 {

	private static final String TAG = "RpcRequestDecoratorV2";

	/**
	 * Same as buildRequestDataFull with isPreloadUa false.
	 */
	public static RpcRequestDataV2 buildRequestData(RequestConfig config, String exteinfo, int synch, boolean isRefreshWaUa) throws JSONException {
		return buildRequestDataFull(config, exteinfo, synch, isRefreshWaUa, false);
	}

	public static RpcRequestDataV2 buildRequestDataFull(RequestConfig config, String exteinfo, int synch, boolean isRefreshWaUa, boolean isPreloadUa)
			throws JSONException {

		CashierPerformanceHelper.recordPerformance(-18);

		final GlobalHelper globalHelper = GlobalHelper.getInstance();
		final HashMap<String, String> preloadParams = new HashMap<String, String>();

		// May be null when no context exists for this id; every later use checks for null, and the
		// background task captures it too.
		MspContext mspContext = MspContextManager.getInstance().getMspContextByBizId(synch);

		RpcRequestDataV2 requestData = new RpcRequestDataV2();
		String apID = config.getApiName();

		// Maps a known api name to a short code, for example "com.alipay.taobaopay" becomes "3";
		// any other name leaves api_nm untouched.
		if (TextUtils.equals("com.alipay.quickpay", apID))
			requestData.api_nm = "0";
		else if (TextUtils.equals("com.alipay.weibopay", apID))
			requestData.api_nm = "2";
		else if (TextUtils.equals("com.alipay.taobaopay", apID))
			requestData.api_nm = "3";
		else if (TextUtils.equals("com.alipay.taobaopay.pad", apID))
			requestData.api_nm = "7";

		// Only the default cashier namespace is shortened to "0"; any other namespace is sent as
		// given.
		if (TextUtils.equals("com.alipay.mobilecashier", config.getNamespace()))
			requestData.api_nsp = "0";
		else
			requestData.api_nsp = config.getNamespace();

		if (null != mspContext) {
			PhoneCashierMspEngine.getMspWallet().startSpiderSection("BIZ_MSP_START_CASHIER",
					"FIRST_BUILD_GET_USERID");
		}
		String userId = PhoneCashierMspEngine.getMspWallet().getUserId();
		PhoneCashierMspEngine.getMspWallet().endSpiderSection("BIZ_MSP_START_CASHIER", "FIRST_BUILD_GET_USERID");

		// Both branches send an empty secData.
		requestData.secData = "";

		// -- 列表页需要组装的数据
		if (config.isFirstRequest()) {
			PhoneCashierMspEngine.getMspWallet().startSpiderSection("BIZ_MSP_START_CASHIER",
					"FIRST_BUILD_REQDATA");

			// The first matching marker wins, so external info containing "sina",
			// "payment_setting" and biz_type="setting" still gets "/cashier/main". With no marker,
			// type "cashier" and method "main" also give "/cashier/main".
			if (exteinfo.contains("sina") && exteinfo.contains("payment_setting")) {
				requestData.action = "/cashier/main";
			} else if (exteinfo.contains("biz_type=\"setting\"")) {
				requestData.action = "/setting/list";
			} else if (exteinfo.contains("external_spec_action=\"/shareppay/sendMsg\"")) {
				requestData.action = "/shareppay/sendMsg";
			} else if (exteinfo.contains("biz_type=\"bindcardapp\"")) {
				requestData.action = "/card/init";
			} else {
				requestData.action = "/" + config.getType() + "/" + config.getMethod();
			}

			requestData.synch = String.valueOf(synch);
			requestData.external_info = exteinfo;

			// 获取user id,trid等设备标识
			PhoneCashierMspEngine.getMspWallet().startSpiderSection("BIZ_MSP_START_CASHIER",
					"FIRST_BUILD_GET_TRID");
			requestData.user_id = userId;
			requestData.session = config.getSessionId();
			requestData.trid = PhoneCashierMspEngine.getMspWallet().getTrId();

			LogUtil.logWithSubTag("RpcRequestDecoratorV2", "getVidataTime", "trid=" + requestData.trid);

			PhoneCashierMspEngine.getMspWallet().endSpiderSection("BIZ_MSP_START_CASHIER", "FIRST_BUILD_GET_TRID");

			PhoneCashierMspEngine.getMspWallet().startSpiderSection("BIZ_MSP_START_CASHIER",
					"FIRST_BUILD_GET_APPKEY");
			MspInitAssistService sdkInstance = MspInitAssistService.getSdkInstance();
			if (sdkInstance != null) {
				IChannelInfo channelInfo = sdkInstance.getChannelInfo();
				if (channelInfo != null)
					requestData.app_key = channelInfo.getAppKey();
			}

			PhoneCashierMspEngine.getMspWallet().endSpiderSection("BIZ_MSP_START_CASHIER", "FIRST_BUILD_GET_APPKEY");

			// 该统计区段在 appendBizInfo 中结束，未调用 appendBizInfo 时在调用处结束
			PhoneCashierMspEngine.getMspWallet().startSpiderSection("BIZ_MSP_START_CASHIER",
					"FIRST_BUILD_GET_EXTINFO");
			JSONObject subObj = new JSONObject();

			MspTradeContext mspTradeContext = MspContextManager.getInstance().getTradeContextByBizId(synch);
			String sourceBundleId = null;
			if (mspTradeContext != null) {
				sourceBundleId = mspTradeContext.getSourceBundleId();
			}
			LogUtil.logWithSubTag("RpcRequestDecoratorV2", "getVidataTime", "startGetViData");

			// 获取viData数据
			String vidata = "";

			{
				PhoneCashierMspEngine.getMspWallet().startSpiderSection("BIZ_MSP_START_CASHIER",
						"FIRST_GET_VIDATAfalse");
				long t = SystemClock.elapsedRealtime();
				// The vidata read here is reused twice: appendBizInfo puts it in as VIData, and
				// mergeExtInfoModel stores it on the trade context's model.
				vidata = PreloadManager.getPreloadCache().getViData(userId, preloadParams);
				LogUtil.logWithSubTag("RpcRequestDecoratorV2", "getVidataTime", "time=" + (SystemClock.elapsedRealtime() - t) + " , viData=" + vidata);
				PhoneCashierMspEngine.getMspWallet().endSpiderSection("BIZ_MSP_START_CASHIER",
						"FIRST_GET_VIDATAfalse");
			}

			JSONObject jsonObject = null;
			// The main cashier action merges in the trade context's ext info model. When the
			// extinfo_model_10556 gray switch is on, appendBizInfo is skipped, so the
			// FIRST_BUILD_GET_EXTINFO span is closed here instead. Every other action uses
			// appendBizInfo alone.
			if (TextUtils.equals(requestData.action, "/cashier/main")) {
				if (!DrmManager.getInstance(globalHelper.getContext()).isGray("extinfo_model_10556", false, globalHelper.getContext())) {
					subObj = appendBizInfo(subObj, mspTradeContext, sourceBundleId, vidata, synch, config);
				} else {
					PhoneCashierMspEngine.getMspWallet().endSpiderSection("BIZ_MSP_START_CASHIER",
							"FIRST_BUILD_GET_EXTINFO");
				}
				jsonObject = mergeExtInfoModel(subObj, mspTradeContext, vidata);
			} else {
				subObj = appendBizInfo(subObj, mspTradeContext, sourceBundleId, vidata, synch, config);
				jsonObject = subObj;
			}

			// An empty object is sent as "" rather than "{}".
			requestData.extinfo = jsonObject.size() > 0 ? jsonObject.toString() : "";

			LogUtil.logWithSubTag("RpcRequestDecoratorV2", "getVidataTime", "checkpoint after getBizInfo");

			{
				// vb is "1" only for a trade that comes from the wallet and is not excluded from
				// it; no trade context gives "0".
				if (null != mspTradeContext && mspTradeContext.isFromWallet() && !mspTradeContext.isExcludedFromWallet()) {
					requestData.vb = "1";
				} else {
					requestData.vb = "0";
				}

				// vc is set only when enabled; otherwise the field keeps its default.
				if (config.isVcEnabled()) {
					requestData.vc = "1";
				}

				requestData.vd = "1";
				requestData.vl = "1";
				requestData.subua1 = MspConfig.getInstance().getClientKey();
				requestData.subua2 = MspConfig.getInstance().getSecondaryKey();
				// 服务端 api 接口版本
				requestData.ve = config.getApiVersion();

				// 钱包引擎引流数据
				requestData.vf = PluginManager.getInstance().getEngineParams();
				requestData.vg = TidStorage.getInstance().getTid();
				// An empty tid is logged and counted as an error, but the request is still built.
				if (mspContext != null && TextUtils.isEmpty(requestData.vg)) {
					LogUtil.recordWithSubTag(4, TAG, "getVidataTime", "tid is empty");
					mspContext.getStatisticInfo().addError("np", "tid_empty", "");
				}
			}
			LogUtil.recordWithSubTag(2, TAG, "getVidataTime", "checkpoint=" + requestData.vf);

			PhoneCashierMspEngine.getMspWallet().endSpiderSection("BIZ_MSP_START_CASHIER",
					"AFTER_GET_CHINFO");

			PhoneCashierMspEngine.getMspWallet().startSpiderSection("BIZ_MSP_START_CASHIER",
					"FIRST_GET_APDID");
			long tt = SystemClock.elapsedRealtime();
			// 优先使用缓存的 apdid token，缓存为空时再实时获取
			String aDid = "";
			// A cached apdid token is used only when a context exists; otherwise, or when the
			// cache is empty or reading it throws, the token is fetched live below.
			if (mspContext != null) {
				try {
					if (!TextUtils.isEmpty(GlobalConstant.cachedApdidToken))
						aDid = GlobalConstant.cachedApdidToken;
					else
						aDid = "";
				} catch (Throwable e) {
					LogUtil.printExceptionStackTrace(e);
					aDid = "";
				}
			}
			if (TextUtils.isEmpty(aDid)) {
				aDid = PhoneCashierMspEngine.getMspBase().getApdidToken(globalHelper.getContext());
			}

			// The cache is cleared after every first request, even when it was not read, so each
			// cached token is used at most once.
			GlobalConstant.cachedApdidToken = "";
			LogUtil.recordWithSubTag(2, TAG, "getApdidToken", "time: " + (SystemClock.elapsedRealtime() - tt));
			PhoneCashierMspEngine.getMspWallet().endSpiderSection("BIZ_MSP_START_CASHIER", "FIRST_GET_APDID");

			{
				PhoneCashierMspEngine.getMspWallet().startSpiderSection("BIZ_MSP_START_CASHIER",
						"FIRST_GET_UA");

				// The same aDid feeds both UA values, so they always describe the same device
				// token.
				requestData.vj = PreloadManager.getPreloadCache().buildUaData(preloadParams, isPreloadUa, aDid);
				requestData.subua3 = PreloadManager.getPreloadCache().buildSubUa(isRefreshWaUa, preloadParams, isPreloadUa, aDid);
				PhoneCashierMspEngine.getMspWallet().endSpiderSection("BIZ_MSP_START_CASHIER", "FIRST_GET_UA");
			}

			{
				// The request's own context is preferred; the global application context is the
				// fallback when no MspContext exists.
				Context context;
				if (mspContext != null) {
					context = mspContext.getContext();
				} else {
					context = GlobalHelper.getInstance().getContext();
				}
				PhoneCashierMspEngine.getMspWallet().startSpiderSection("BIZ_MSP_START_CASHIER",
						"FIRST_BUILD_GET_PA");
				requestData.vk = PreloadManager.getPreloadCache().getPa(preloadParams, context);

				PhoneCashierMspEngine.getMspWallet().endSpiderSection("BIZ_MSP_START_CASHIER",
						"FIRST_BUILD_GET_PA");
			}

			{
				PhoneCashierMspEngine.getMspWallet().startSpiderSection("BIZ_MSP_START_CASHIER",
						"FIRST_BUILD_GET_KCart");
				// Uses the same consume-once cache as the apdid token: a non-empty cached value is
				// used, otherwise the wallet's extract data. The cache is cleared afterwards
				// either way.
				String decay = "";
				try {
					if (!TextUtils.isEmpty(GlobalConstant.cachedExtractData))
						decay = GlobalConstant.cachedExtractData;
					else
						decay = "";
				} catch (Throwable e) {
					LogUtil.printExceptionStackTrace(e);
					decay = "";
				}
				requestData.decay = TextUtils.isEmpty(decay) ? PhoneCashierMspEngine.getMspWallet().getExtractData() : decay;

				GlobalConstant.cachedExtractData = "";
				PhoneCashierMspEngine.getMspWallet().endSpiderSection("BIZ_MSP_START_CASHIER", "FIRST_BUILD_GET_KCart");
			}

			final HashMap<String, String> finalMap = preloadParams;
			// Hardware pay setup, the location update and preloading run on a TaskHelper task, so
			// they may still be running after this method returns the request. The task captures
			// exteinfo, synch, mspContext and the preload map.
			TaskHelper.execute(new Runnable() {
				@Override
				public void run() {
					// 放在子线程执行
					JSONObject eJsonObj = new JSONObject();
					eJsonObj.put("external_info", exteinfo);
					eJsonObj.put("user_id", MspContextUtil.getUserId());
					MspHardwarePayUtil.getInstance().initHardwarePay(globalHelper.getContext(), synch, eJsonObj);
					UserLocation.updateLocation(globalHelper.getContext(), Utils.getLocationConfig(globalHelper.getContext()));

					// A business id of -1 skips preloading, and the preload event is recorded only
					// when a context exists.
					if (-1 != synch) {
						PreloadManager.getPreloadCache();
						String action = PreloadCache.triggerPreload(finalMap, globalHelper.getContext());
						if (mspContext != null) {
							StEvent event = new StEvent();
							event.putAttribute("actionType", "preload");
							event.putAttribute("action", action);
							mspContext.getStatisticInfo().addEvent(event);
						}
					}

				}
			});

			PhoneCashierMspEngine.getMspWallet().endSpiderSection("BIZ_MSP_START_CASHIER", "FIRST_BUILD_REQDATA");

		} else {
			PhoneCashierMspEngine.getMspWallet().startSpiderSection("BIZ_MSP_START_CASHIER",
					"SEC_BUILD_REQDATA");
			// A later request always derives its action from type and method; the external info
			// markers apply only to the first request.
			requestData.action = "/" + config.getType() + "/" + config.getMethod();

			// The MQP config is Base64-encoded without line breaks; if it is missing or empty, the
			// error is recorded only when a context exists.
			if (config.needMqpConfig()) {
				String mqpcm = MspConfig.getInstance().getMqpConfig();
				if (mqpcm != null) {
					requestData.vh = Base64.encodeToString(mqpcm.getBytes(), Base64.NO_WRAP);
				}
				if (TextUtils.isEmpty(requestData.vh) && mspContext != null) {
					mspContext.getStatisticInfo().addError("de", "cm_mqp_uac", "");
				}
			}

			// 钱包引擎引流数据
			requestData.vf = PluginManager.getInstance().getEngineParams();
			requestData.session = config.getSessionId();
			requestData.ve = config.getApiVersion();

			// The incoming external info is used as extinfo. In this branch it must be a JSON
			// object string, because it is parsed below and a parse failure propagates as
			// JSONException.
			if (TextUtils.isEmpty(requestData.extinfo)) {
				requestData.extinfo = exteinfo;
			}
			requestData.vg = TidStorage.getInstance().getTid();

			if (mspContext != null && TextUtils.isEmpty(requestData.vg)) {
				LogUtil.record(4, TAG, "tid is empty");
				mspContext.getStatisticInfo().addError("np", "tid_empty", "");
			}

			JSONObject jsonObject = null;
			if (TextUtils.isEmpty(requestData.extinfo)) {
				jsonObject = new JSONObject();
			} else {
				jsonObject = JSON.parseObject(requestData.extinfo);
			}
			// 遮盖层
			if (mspContext != null && mspContext.isObscuredTouch()) {
				jsonObject.put("obscuredTouch", true);
			}
			// As in the first branch, an empty object becomes "".
			requestData.extinfo = jsonObject.size() > 0 ? jsonObject.toString() : "";

			PhoneCashierMspEngine.getMspWallet().endSpiderSection("BIZ_MSP_START_CASHIER",
					"SEC_BUILD_REQDATA");
		}
		// Both branches tag the caller's statistics event with the chosen action.
		StEvent event = config.getStEvent();
		if (event != null) {
			event.putAttribute("action", requestData.action);
		}
		return requestData;
	}

	/**
	 * Fills subObj in place and returns the same object. Fixed keys go in first, then order ext
	 * info entries, which can overwrite them: an ext info key "isLowDevice" replaces the computed
	 * flag. Ends the FIRST_BUILD_GET_EXTINFO span before the third-party pay lookup, so that
	 * lookup's time is outside the span.
	 */
	private static JSONObject appendBizInfo(JSONObject subObj, MspTradeContext mspTradeContext, String sourceBundleId, String vidata, int synch,
			RequestConfig config) {
		subObj.put("msp_switch_ver", DrmManager.getInstance(GlobalHelper.getInstance().getContext()).getVersion());

		LogUtil.record(2, "RpcRequestDecoratorV2:getVidataTime", "checkpoint before sourceBundleId");

		// 原请求包名（sourcePackName）
		if (!TextUtils.isEmpty(sourceBundleId) && mspTradeContext != null) {
			subObj.put("sourceBundleId", sourceBundleId);
			subObj.put("sourceBundleSigMd5", mspTradeContext.getOrderInfo().getInvokeFromAppSign());
		}

		// agednessMode, 适老化
		subObj.put("agednessVersion", PhoneCashierMspEngine.getMspWallet().isUserAgednessVersion(synch));

		// 低端机
		subObj.put("isLowDevice", MspLowDeviceManager.getInstance().isLowDevice());

		// 非加密的 viData
		if (!TextUtils.isEmpty(vidata)) {
			subObj.put("VIData", vidata);
		}

		// 内侧环境标识
		String insideApi = config.getExtendParams("inside_env");
		if (!TextUtils.isEmpty(insideApi)) {
			subObj.put("insideEnv", insideApi);
		}

		PhoneCashierMspEngine.getMspWallet().endSpiderSection("BIZ_MSP_START_CASHIER",
				"FIRST_BUILD_GET_EXTINFO");

		LogUtil.record(2, "RpcRequestDecoratorV2:getVidataTime", "checkpoint before sourceBundleId");

		// 遍历支持的Pay数据
		List<String> pkgNames = ThirdPayManager.getPackageNames(GlobalHelper.getInstance().getContext());
		List<String> pkgNames_manifest = ThirdPayManager.getManifestPackageNames(mspTradeContext);
		List<String> pkgNames_whiteList = ThirdPayManager.getWhiteListPackageNames();
		List<String> activitys = null;
		if (mspTradeContext != null) {
			activitys = mspTradeContext.getOrderInfo().getSupportedActivities();
		}

		// Joins the four package and activity lists with "|", for example ["a","b"] gives "a|b".
		// An empty result omits supported_3rd_pay.
		List<String> pkgNames_all = FwUtils.mergeLists(pkgNames, pkgNames_manifest, activitys, pkgNames_whiteList);
		String support3rd = TextUtils.join("|", pkgNames_all);
		if (!TextUtils.isEmpty(support3rd)) {
			subObj.put("supported_3rd_pay", support3rd);
		}

		LogUtil.record(2, "RpcRequestDecoratorV2:getVidataTime", "checkpoint before getBizInfo");
		try {
			Map<String, String> bizExtInfo = null;
			if (mspTradeContext != null) {
				bizExtInfo = mspTradeContext.getOrderInfo().getExtInfo();
			}
			// Entries with an empty key or value are skipped. The link token is added only when
			// the order has ext info. A throw here is logged and the partly filled object is kept.
			if (null != bizExtInfo && bizExtInfo.size() > 0) {
				for (String key : bizExtInfo.keySet()) {
					if (!TextUtils.isEmpty(key)) {
						String value = bizExtInfo.get(key);
						if (!TextUtils.isEmpty(value)) {
							subObj.put(key, value);
						}
					}
				}
				ApLinkTokenUtils.putLinkToken(subObj, synch);
			}
		} catch (Throwable e) {
			LogUtil.printExceptionStackTrace(e);
		}

		return subObj;
	}

	/**
	 * With no trade context, subObj is returned unchanged. Otherwise vidata is written onto the
	 * context's own model before it is merged in. If the merge fails, the exception is reported
	 * and the pre-merge subObj is used.
	 */
	private static JSONObject mergeExtInfoModel(JSONObject subObj, MspTradeContext mspTradeContext, String vidata) {
		if (mspTradeContext == null) {
			return subObj;
		}
		MspExtInfoModel model = mspTradeContext.getExtInfoModel();
		model.setVIData(vidata);

		try {
			subObj = JsonUtil.merge(subObj, (JSONObject) JSONObject.toJSON(model));
		} catch (Exception e) {
			LogUtil.printExceptionStackTrace(e);
			mspTradeContext.getStatisticInfo().addException("ex", "assembleExtInfoError", e);
		}
		// 移除以下字段
		subObj.remove("tc_verify_token");
		subObj.remove("terminal_custom_info");
		subObj.remove("terminal_source");
		subObj.remove("invoke_from_source");
		subObj.remove("invoke_from_id");
		subObj.remove("invoke_from_api");
		return subObj;
	}
}
