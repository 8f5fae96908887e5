/*
 * Opens a live-stream mini program in a mini-app container. openALive merges default user and
 * environment parameters with the caller's, packs them into one encoded query parameter on a base
 * URL, and passes the URL to openMinApp. openMinApp first applies a device-specific web view
 * setting from remote config. It then loads two native libraries in sequence, showing a progress
 * dialog when the context is a BaseActivity. Only after both have loaded does it initialize the
 * web core and SDK and open the app.
 */
package com.alibaba.ariver.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.config.WVCommonConfig;
import android.taobao.windvane.extra.core.WVCore;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;

import com.alibaba.triver.TRiverSDK;
import com.alibaba.triver.Triver;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.etc.SoDynamicManager;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.ViewUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ALiveRouter {
    /**
     * Values come from the current user profile and app state; parameters passed to openALive
     * replace any key set here.
     */
    private static Map<String, String> generateDefaultLiveParams(Context context) {
        Map<String, String> liveParams = new HashMap<>();
            //logoUrl 用户头像
            liveParams.put("logoUrl", PersonalModel.getInstance().getLogoUrl());
            //nick 用户昵称
            liveParams.put("nick", PersonalModel.getInstance().getUserNick());
            //currentUserId 用户uid
            liveParams.put("currentUserId", String.valueOf(PersonalModel.getInstance().getTbUserId()));
            //appVer app版本
            liveParams.put("appVer", CommonUtil.GetAllAppVersion(context));
            //env app环境 线上、预发、日常
            liveParams.put("env", getEveText());
            liveParams.put("disableSwipe", "false");
            liveParams.put("newInstance", "true");

        return liveParams;

    }

    private static String getEveText() {
        // Any mode other than prod or dev maps to the third label.
        if (GlobalVar.mode.equals("prod")) {
            return "线上";
        } else if (GlobalVar.mode.equals("dev")) {
            return "预发";
        } else {
            return "日常";
        }
    }


    /**
     * The remote config value wins; the fallback URL is built from the environment's app id. A
     * trailing & is guaranteed so that openALive can append query= as the next parameter, e.g. a
     * config value ending in ?x=1 becomes ?x=1&query=...
     */
    private static String getLiveBaseUrl() {
        //先使用在线小程序地址
        String url = OrangeConfigUtil.getTbLiveConfig("miniProgramUrl", null);
        if (TextUtils.isEmpty(url)) {
            url = "https://m.duanqu.com?" + "_ariver_appid=" + CommonUtil.getEnvValue(ApiEnvEnum.ALIVE_APPID, "YOUR_ALIVE_APPID") + "&";
        }
        if (!url.endsWith("&")) {
            url = url + "&";
        }
        return url;
    }

    /**
     * 打开端趣
     */

    protected static void openALive(Context context, Map<String, String> TBSmallURLParams) {
        try {
            StringBuilder smallLiveSpl = new StringBuilder();
            smallLiveSpl.append(getLiveBaseUrl());
            smallLiveSpl.append("query=");
            Map<String, String> param = generateDefaultLiveParams(context);
            // putAll lets caller values replace defaults that have the same key.
            param.putAll(TBSmallURLParams);
            StringBuilder sb = new StringBuilder();
            // HashMap gives no fixed key order, so the order of pairs in the query can differ
            // between runs.
            Set<String> keySets = param.keySet();
            for (String key : keySets) {
                // Pairs with an empty key, or with an empty or null value, are left out entirely.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(param.get(key))) {
                    sb.append("&");
                    sb.append(key);
                    sb.append("=");
                    sb.append(URLEncoder.encode(param.get(key), "UTF-8"));
                }
            }
            // Every pair was prefixed with &, so removing the first one leaves a=1&b=2 form; an
            // empty map gives an empty query.
            String query = sb.toString().replaceFirst("&", "");
            // The joined string is encoded again as one value so it travels as the single query
            // parameter, meaning values end up encoded twice: nick "a b" becomes nick=a+b, then
            // nick%3Da%2Bb.
            smallLiveSpl.append(URLEncoder.encode(query, "UTF-8"));
            openMinApp(context, smallLiveSpl.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected static void openMinApp(Context context, final String url) {
        try {
            // An empty or malformed config makes this constructor throw; the catch below skips the
            // whole setting, and opening carries on.
            JSONObject ucParamJson = new JSONObject(OrangeConfigUtil.getWindVaneConfig("ucParam", ""));
            boolean isBrandMatched = false;
            if (!ucParamJson.isNull("deviceBrand")) {
                String deviceBrands = ucParamJson.getString("deviceBrand");
                if (!TextUtils.isEmpty(deviceBrands)) {
                    // Entries are split on commas only and compared as they stand, apart from
                    // letter case.
                    String[] split = deviceBrands.split(",");
                    if (split != null && split.length > 0) {
                        for (String deviceBrand : split) {
                            if (deviceBrand.equalsIgnoreCase(Build.BRAND)) {
                                isBrandMatched = true;
                            }
                        }
                    }
                }
            }
            boolean isBuildMatched = false;
            if (!ucParamJson.isNull("deviceBuild")) {
                String deviceBuilds = ucParamJson.getString("deviceBuild");
                if (!TextUtils.isEmpty(deviceBuilds)) {
                    String[] split1 = deviceBuilds.split(",");
                    if (split1 != null && split1.length > 0) {
                        for (String deviceBuild : split1) {
                            // The SDK level is compared as its decimal string, such as 29.
                            if (deviceBuild.equalsIgnoreCase(String.valueOf(Build.VERSION.SDK_INT))) {
                                isBuildMatched = true;
                            }
                        }
                    }
                }
            }

            // both brand and SDK version must match
            if (isBuildMatched && isBrandMatched) {
                WVCommonConfig.commonConfig.ucParam.cdResourceEmbedSurfaceEmbedViewEnableList = ucParamJson.getString("cdResourceEmbedSurfaceEmbedViewEnableList");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only a BaseActivity can show the progress dialog; with any other context the loading
        // steps run without one.
        final BaseActivity baseActivity;
        if (context instanceof BaseActivity) {
            baseActivity = (BaseActivity) context;
        } else {
            baseActivity = null;
        }
        // Loading is chained: the second library is requested only after the first loads, and the
        // app opens only from the second library's download callback.
        SoDynamicManager.checkAndLoad("ariver", new SoDynamicManager.SimpleSoLoadCallback() {
            @Override
            protected void onShowDialog() {
                if (null != baseActivity) {
                    baseActivity.showProgressDialog("直播组件初始化中，请稍后");
                }
            }

            @Override
            public void onLoadFail() {
                super.onLoadFail();
                if (null != baseActivity) {
                    baseActivity.dismissProgressDialog();
                }
                ViewUtil.showToast("淘宝小程序加载失败，请稍后再试");
            }

            @Override
            public void onLoadSuccess() {
                super.onLoadSuccess();
                SoDynamicManager.checkAndLoad("uc", "libkernelu4_7z_uc.so", new SoDynamicManager.SimpleSoLoadCallback() {
                    @Override
                    protected void onDismissDialog() {
                        if (null != baseActivity) {
                            baseActivity.dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onDownloadSuccess(String path) {
                        // An empty path means nothing is opened.
                        if (!TextUtils.isEmpty(path)) {
                            boolean isUCSupport = WVCore.getInstance().isUCSupport();
                            // The web core is initialized from the downloaded path only when it
                            // isn't already supported, and the SDK only when it isn't yet
                            // initialized.
                            if (!isUCSupport) {
                                GlobalConfig.getInstance().setUc7ZPath(path);
                                WVUCWebView.initUCCore(context);
                            }
                            if (!TRiverSDK.isInit()) {
                                TRiverSDK.init(CommonApplication.sApp);
                            }
                            Triver.openApp(context, Uri.parse(url), new Bundle());
                        }
                    }
                });
            }
        });
    }
}
