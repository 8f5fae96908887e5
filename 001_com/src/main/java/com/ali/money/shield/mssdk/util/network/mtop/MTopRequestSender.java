/*
 * Talks to the cloud scanning service through the Mtop client. It fetches the scan configuration,
 * submits a single app for asynchronous scanning, and runs a synchronous scan whose JSON data it
 * returns. Each request first gets the client from MtopManager and creates the shared
 * GlobalConfig.clientInfo if it is still null. It then serializes that client info with fastjson
 * into the request's client field and posts the request with GlobalConfig.appSecret passed to
 * build. applyAppParameter and sendRequest catch exceptions and report them as false or null,
 * while parseConfig turns the config response into a TextureIndexEvaluator.
 */
package com.ali.money.shield.mssdk.util.network.mtop;

import android.content.Context;

import com.ali.money.shield.mssdk.app.manager.AppInfoManager;
import com.ali.money.shield.mssdk.util.CommonUtil;
import com.ali.money.shield.mssdk.util.GlobalConfig;
import com.ali.money.shield.mssdk.util.LogUtil;
import com.ali.money.shield.mssdk.util.network.CloudRequestSender;
import com.ali.money.shield.mssdk.util.network.pojo.MtopRequest;
import com.alibaba.fastjson.JSON;
import com.alibaba.wlc.service.kgb.bean.AppParameter;
import com.alibaba.wlc.service.kgb.bean.KgbRequest;
import com.alibaba.wlc.service.kgb.bean.TextureIndexEvaluator;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

import org.json.JSONArray;
import org.json.JSONObject;

public class MTopRequestSender extends CloudRequestSender {
    /**
     * Used for the MtopManager lookup and client-info creation in every request method, and for
     * the installed-app count in sendRequest.
     */
    private Context context;

    public MTopRequestSender(Context context) {
        this.context = context;
    }

    /**
     * Returns null only for a null config. If a required key such as feature or either array is
     * missing, getInt or getJSONArray throws and the exception is logged. The evaluator is still
     * returned with whatever fields were set before the failure.
     */
    public static TextureIndexEvaluator parseConfig(JSONObject config) {
        if (config == null) {
            return null;
        }
        TextureIndexEvaluator textureIndexEvaluator = null;
        try {
            textureIndexEvaluator = new TextureIndexEvaluator();
            textureIndexEvaluator.feature = config.getInt("feature");
            JSONArray phishingTargets = config.getJSONArray("phishingTargets");
            // The length is held in i only for the emptiness test, and i is then reused as the
            // loop index.
            int i = phishingTargets.length();
            // An empty array leaves the phishingTargets field unassigned instead of setting an
            // empty list.
            if (i > 0) {
                ArrayList<String> targets = new ArrayList();
                for (i = 0; i < phishingTargets.length(); i++)
                    targets.add(phishingTargets.getString(i));
                textureIndexEvaluator.phishingTargets = targets;
            }
            JSONArray urlWhiteList = config.getJSONArray("urlWhiteList");
            // Same rule as the targets: an empty whitelist leaves urlWhiteList unassigned.
            if (urlWhiteList.length() > 0) {
                ArrayList<String> whiteList = new ArrayList();
                for (i = 0; i < urlWhiteList.length(); i++)
                    whiteList.add(urlWhiteList.getString(i));
                textureIndexEvaluator.urlWhiteList = whiteList;
            }
            // defaults to one week
            textureIndexEvaluator.fullScanInterval = config.optLong("fullScanInterval", 604800000L);
        } catch (Exception exception) {
            LogUtil.printException(exception);
        }
        return textureIndexEvaluator;
    }

    @Override
    public TextureIndexEvaluator fetchConfig() {
        // Returns null at once when no client can be obtained, before any client info is built.
        Mtop mtop = MtopManager.getMtop(this.context);
        if (mtop == null) {
            LogUtil.logError("MS-SDK", "synchronizeConfig : mtop init falied!!! reinit!!!");
            return null;
        }
        // Client info is built once and stored globally, so later calls from any of the three
        // request methods reuse it.
        if (GlobalConfig.clientInfo == null)
            GlobalConfig.clientInfo = CommonUtil.createClientInfo(this.context, GlobalConfig.wsgAppKey, GlobalConfig.ttid, GlobalConfig.channel, GlobalConfig.tid);
        MtopRequest mtopRequest = new MtopRequest("mtop.wlc.kgb.cfg");
        mtopRequest.client = JSON.toJSONString(GlobalConfig.clientInfo);
        // The request is synchronous, so the calling thread waits for the response; this method
        // does not catch exceptions from it.
        MtopResponse mtopResponse = mtop.build(mtopRequest, GlobalConfig.appSecret).reqMethod(MethodEnum.POST).syncRequest();
        // Only isApiSuccess decides here; on failure nothing is parsed and null is returned.
        if (!mtopResponse.isApiSuccess()) {
            LogUtil.logError("MS-SDK", "synchronizeConfig : request sms config failed,api failed");
            return null;
        }
        LogUtil.logInfo("MS-SDK", "synchronizeConfig : parse config data");
        TextureIndexEvaluator textureIndexEvaluator = parseConfig(mtopResponse.getDataJsonObject());
        // Null can only come from a null data object, because parseConfig returns a partly filled
        // evaluator on parse errors.
        if (textureIndexEvaluator == null) {
            LogUtil.logInfo("MS-SDK", "synchronizeConfig : parse config data error");
            return null;
        }
        return textureIndexEvaluator;
    }

    /**
     * Submits one app to the asynchronous scan API and returns whether that API call succeeded;
     * the scan result itself is not read. A null parameter or any exception yields false.
     */
    @Override
    public boolean applyAppParameter(AppParameter appParameter) {
        if (appParameter == null)
            return false;
        try {
            Mtop mtop = MtopManager.getMtop(this.context);
            if (mtop == null) {
                LogUtil.logError("MS-SDK", "postUninstallAppData : mtop init falied!!! reinit!!!");
                return false;
            }
            // The request carries a list with exactly this one app.
            KgbRequest kgbRequest = new KgbRequest();
            ArrayList<AppParameter> apps = new ArrayList();
            apps.add(appParameter);
            kgbRequest.apps = apps;
            if (GlobalConfig.clientInfo == null)
                GlobalConfig.clientInfo = CommonUtil.createClientInfo(this.context, GlobalConfig.wsgAppKey, GlobalConfig.ttid, GlobalConfig.channel, GlobalConfig.tid);
            MtopRequest mtopRequest = new MtopRequest("mtop.wlc.kgb.asyncscan");
            mtopRequest.client = JSON.toJSONString(GlobalConfig.clientInfo);
            mtopRequest.data = JSON.toJSONString(kgbRequest);
            return mtop.build(mtopRequest, GlobalConfig.appSecret).reqMethod(MethodEnum.POST).syncRequest().isApiSuccess();
        } catch (Exception exception) {
            LogUtil.logError("MS-SDK", "postUninstallAppData : " + exception.getMessage());
            return false;
        }
    }

    /**
     * Runs a synchronous cloud scan and returns the response's data object. It returns null when
     * no client is available, when the API call fails, or when anything throws, including a null
     * request or a null apps list.
     */
    @Override
    public JSONObject sendRequest(KgbRequest request) {
        Mtop mtop = MtopManager.getMtop(this.context);
        if (mtop != null) {
            if (GlobalConfig.clientInfo == null)
                GlobalConfig.clientInfo = CommonUtil.createClientInfo(this.context, GlobalConfig.wsgAppKey, GlobalConfig.ttid, GlobalConfig.channel, GlobalConfig.tid);
            try {
                String clientInfo = JSON.toJSONString(GlobalConfig.clientInfo);
                LogUtil.logInfo("MS-SDK", "cloudScan : client info:" + clientInfo);
                // The installed-app count decides the fullScan flag below. For example, 40
                // requested apps against 40 installed gives true, and 12 against 40 gives false.
                long installedCount = AppInfoManager.getInstance(this.context).getInstalledApps().size();
                // a request covering all known apps is a full scan
                if (request.apps.size() >= installedCount) {
                    request.fullScan = true;
                } else {
                    request.fullScan = false;
                }
                // Serialized after fullScan is set, so the flag written into the caller's request
                // object is part of the sent data.
                String requestData = JSON.toJSONString(request);
                LogUtil.logInfo("MS-SDK", "cloudScan : paramData:" + requestData);
                MtopRequest mtopRequest = new MtopRequest("mtop.wlc.kgb.syncscan");
                mtopRequest.client = clientInfo;
                mtopRequest.data = requestData;
                // Timing covers only the network call and is only logged.
                long startTime = System.currentTimeMillis();
                MtopResponse mtopResponse = mtop.build(mtopRequest, GlobalConfig.appSecret).reqMethod(MethodEnum.POST).syncRequest();
                long elapsed = System.currentTimeMillis() - startTime;
                LogUtil.logInfo("MS-SDK", "cloudScan : cloud scan takes: " + elapsed + " MS");
                // These checks only log the kind of error; the outcome is decided solely by
                // isApiSuccess below.
                if (mtopResponse.isSystemError())
                    LogUtil.logError("MS-SDK", "系统错误");
                if (mtopResponse.isMtopSdkError())
                    LogUtil.logError("MS-SDK", "MTopSDK错误");
                if (mtopResponse.isSessionInvalid())
                    LogUtil.logError("MS-SDK", "无效的Session");
                if (mtopResponse.isExpiredRequest())
                    LogUtil.logError("MS-SDK", "过期的请求");
                if (!mtopResponse.isApiSuccess()) {
                    LogUtil.logError("MS-SDK", "api调用失败");
                    return null;
                }
                return mtopResponse.getDataJsonObject();
            } catch (Exception exception) {
                LogUtil.logError("MS-SDK", exception.getMessage());
                return null;
            }
        }
        LogUtil.logError("MS-SDK", "cloudScan : mtop init falied!!! reinit!!!");
        return null;
    }
}
