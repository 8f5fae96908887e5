/*
 * Fetches account risk data from remote APIs through a synchronous Mtop POST and turns the JSON
 * replies into results. getInfoByMtop serializes the client info and a request object with
 * fastjson and sends them under a given operation type. It returns the reply's data object, or
 * null on any failure. getAccountState and getAccountMiskInfo each call it with their own
 * operation type and parse what comes back. Every request gets its Mtop instance from the Context
 * kept in a static field.
 */
package com.ali.money.shield.mssdk.account.api;

import android.content.Context;
import androidx.annotation.NonNull;

import com.ali.money.shield.mssdk.account.bean.TaobaoAccountRequest;
import com.ali.money.shield.mssdk.util.GlobalConfig;
import com.ali.money.shield.mssdk.util.LogUtil;
import com.ali.money.shield.mssdk.util.network.mtop.MtopManager;
import com.ali.money.shield.mssdk.util.network.pojo.MtopRequest;
import com.alibaba.wlc.service.bean.ClientInfo;
import com.alibaba.wlc.service.judge.bean.JudgeData;
import com.alibaba.wlc.service.judge.bean.JudgeResult;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaobaoAccountImpl {

	private static TaobaoAccountImpl instance;
	/**
	 * Set only by the constructor, so it holds the Context from the first getInstance call; later
	 * calls with another Context do not change it.
	 */
	private static Context sContext;

	private TaobaoAccountImpl(Context context) {
		sContext = context;
	}

	public static TaobaoAccountImpl getInstance(@NonNull Context context) {

		if (instance == null) {
			instance = new TaobaoAccountImpl(context);
		}

		return instance;
	}

	/**
	 * Copies msg, result and score into a new JudgeResult. A null input yields an untouched
	 * JudgeResult. If a key is missing, the fields read before it stay set: a reply with msg and
	 * result but no score keeps those two and leaves score at its default.
	 */
	private JudgeResult parseJudgeResult(JSONObject jsonData) {

		JudgeResult result = new JudgeResult();
		if (jsonData != null) {
			try {
				result.msg = jsonData.getString("msg");
				result.result = jsonData.getInt("result");
				result.score = jsonData.getInt("score");
			} catch (Exception e) {

				LogUtil.logError("MS-SDK", "parseAccoutMiskInfo error : " + e.getMessage());
			}

		}

		return result;
	}

	private JSONObject getInfoByMtop(@NonNull ClientInfo clientInfo, @NonNull Object paramData,
			@NonNull String operationType) {

		JSONObject jsonReturn = null;
		Mtop instance = MtopManager.getMtop(sContext);
		// A null Mtop means no request is sent and the method returns null.
		if (instance == null) {

			LogUtil.logError("MS-SDK", "getInfoByMtop mtop init falied!!! reinit!!!");

		} else {

			try {
				// Both the client info and the payload travel as JSON strings in the request's
				// client and data fields.
				String strClientInfo = com.alibaba.fastjson.JSONObject.toJSONString(clientInfo);

				LogUtil.logInfo("MS-SDK", "getInfoByMtop client info:" + strClientInfo);

				String strParamData = com.alibaba.fastjson.JSONObject.toJSONString(paramData);
				LogUtil.logInfo("MS-SDK", "getInfoByMtop paramData:" + strParamData);
				MtopRequest request = new MtopRequest(operationType);
				request.client = strClientInfo;
				request.data = strParamData;

				long current = System.currentTimeMillis();
				// syncRequest blocks the calling thread until the reply is available.
				MtopResponse response = instance.build(request, GlobalConfig.ttid).reqMethod(MethodEnum.POST)
						.syncRequest();
				long used = (System.currentTimeMillis() - current);
				LogUtil.logInfo("MS-SDK", "getInfoByMtop cloud scan takes: " + used + " MS");
				// The system, SDK, session and expiry checks only log; isApiSuccess alone decides
				// whether data is returned.
				if (response.isSystemError()) {
					LogUtil.logError("MS-SDK", "系统错误");
				}
				if (response.isMtopSdkError()) {
					LogUtil.logError("MS-SDK", "MTopSDK错误");
				}
				if (response.isSessionInvalid()) {
					LogUtil.logError("MS-SDK", "无效的Session");
				}
				if (response.isExpiredRequest()) {
					LogUtil.logError("MS-SDK", "过期的请求");
				}
				if (!response.isApiSuccess()) {
					LogUtil.logError("MS-SDK", "api调用失败");
				} else {
					JSONObject data = response.getDataJsonObject();
					if (data != null) {
						String strResponse = data.toString();
						LogUtil.logInfo("MS-SDK", strResponse);
					}
					// A successful call can still carry null data, which the caller cannot tell
					// apart from a failure.
					jsonReturn = data;
				}
			} catch (Exception e) {

				// Any exception, including one from serialization, is logged and the method
				// returns null.
				LogUtil.logError("MS-SDK", "getInfoByMtop : " + e.getMessage());
			}

		}

		return jsonReturn;
	}

	public JudgeResult getAccountMiskInfo(@NonNull ClientInfo clientInfo, @NonNull JudgeData jDate) {

		LogUtil.logInfo("MS-SDK", "enter getAccountMiskInfo");

		// On a failed call parseJudgeResult gets null, so the caller receives an empty JudgeResult
		// rather than null.
		JSONObject jsonData = getInfoByMtop(clientInfo, jDate, "mtop.wlc.misc.account.risk");

		return parseJudgeResult(jsonData);
	}

	/**
	 * Builds a comma-separated list of the identifier of each detection whose status is the string
	 * "1", in reply order. For example, entries (a,"1"), (b,"0"), (c,"1") give "a,c". A failed
	 * call or no matches gives an empty string.
	 */
	public String getAccountState(@NonNull ClientInfo clientInfo, @NonNull TaobaoAccountRequest request) {

		StringBuilder identifierBuilder = new StringBuilder();
		// Becomes true after the first identifier is appended; from then on each further
		// identifier gets a leading comma.
		boolean isFirst = false;
		try {

			JSONObject jsonData = getInfoByMtop(clientInfo, request, "mtop.taobao.aq.detection.result.get");
			JSONArray detectionList = null;
			if (jsonData != null) {
				// getJSONArray throws if the key is absent, which lands in the catch and returns
				// whatever was built so far.
				detectionList = jsonData.getJSONArray("detectionList");
			}

			if (detectionList != null) {
				for (int index = 0; index < detectionList.length(); index++) {
					JSONObject detection = detectionList.getJSONObject(index);
					String status = detection.getString("status");
					if ("1".equals(status)) {
						if (isFirst) {

							identifierBuilder.append("," + detection.getString("identifier"));
						} else {
							isFirst = true;
							identifierBuilder.append(detection.getString("identifier"));
						}
					}
				}

			}
		} catch (Exception e) {
			LogUtil.logError("MS-SDK", "getAccountState : " + e.getMessage());
		} finally {
			// Returning from finally keeps identifiers appended before an exception. A parse error
			// on the third entry still returns the first two matches.
			return identifierBuilder.toString();
		}

	}

}
