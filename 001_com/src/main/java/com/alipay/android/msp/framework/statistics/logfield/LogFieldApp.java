/*
 * Describes the host app with five values: package name, package version, product id, partner app
 * info and a reserved placeholder. analysis fills the first three from GlobalHelper and
 * getMspWallet(). It reads the partner app's name and version from a JSON bizcontext entry in the
 * request parameters.
 */
package com.alipay.android.msp.framework.statistics.logfield;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.msp.framework.helper.GlobalHelper;
import com.alipay.android.msp.plugin.manager.PhoneCashierMspEngine;
import com.alipay.android.msp.utils.LogUtil;

public class LogFieldApp extends LogField {

    public String          appName;

    public String          appVersion;

    public String          productId;

    /**
     * Stays "-" in every constructor shown and is formatted last, after extAppInfo.
     */
    public String          reserved     = fieldValue;

    public String          extAppInfo;

    @Override
    public String format() {
        return format(appName, appVersion, productId, extAppInfo, reserved);
    }

    @Override
    public int order() {
        return 0;
    }

    public String getPrefix() {
        return "";
    }

    @Override
    public String getDefault() {
        return getDefault(5);
    }

    public LogFieldApp() {
        super("app");
    }

    public LogFieldApp(String appName, String appVersion) {
        this();
        this.appName = appName;
        this.appVersion = appVersion;
        // Here productId comes from getMspWallet(), and extAppInfo has no partner data, so it is
        // set to the placeholder.
        this.productId = PhoneCashierMspEngine.getMspWallet().getProductId();
        this.extAppInfo = fieldValue;
    }

    public LogFieldApp(String appName, String appVersion, String productId, String appNamePartner, String appVersionPartner) {
        this();
        this.appName = TextUtils.isEmpty(appName) ? fieldValue : appName;
        this.appVersion = TextUtils.isEmpty(appVersion) ? fieldValue : appVersion;
        this.productId = TextUtils.isEmpty(productId) ? fieldValue : productId;

        // Partner info becomes "name|version" only when a name is present; an empty name makes the
        // whole value "-", whatever the version is.
        this.extAppInfo = TextUtils.isEmpty(appNamePartner) ? fieldValue : appNamePartner + "|" + appVersionPartner;
    }

    public static LogFieldApp analysis(String currentReqParams) {
        String app = GlobalHelper.getInstance().getPackageName();
        String version = GlobalHelper.getInstance().getPackageVersion();
        String productId = PhoneCashierMspEngine.getMspWallet().getProductId();

        String appName = null, appVersion = null;
        String bizContext = null;
        if (!TextUtils.isEmpty(currentReqParams)) {
            // Splits on "&" and then "=", with no URL decoding. Pairs that do not split into
            // exactly two parts, such as a value containing "=", are skipped, and the first
            // bizcontext key in any letter case wins.
            String[] paramsSection = currentReqParams.split("&");
            for (String param : paramsSection) {
                String[] kv = param.split("=");
                if (kv.length == 2) {
                    String k = kv[0];
                    String v = kv[1];
                    if (k.equalsIgnoreCase("bizcontext")) {
                        bizContext = v;
                        break;
                    }
                }
            }
        }
        try {
            // Only text wrapped in braces is parsed, and a parse error is logged with the partner
            // info left null. For example, bizcontext={"an":"x","av":"2"} yields an extAppInfo of
            // "x|2".
            if (!TextUtils.isEmpty(bizContext) && bizContext.startsWith("{") && bizContext.endsWith("}")) {
                JSONObject json = JSON.parseObject(bizContext);
                if (null != json) {
                    appName = json.getString("an");
                    appVersion = json.getString("av");
                }
            }
        } catch (Throwable e) {
            LogUtil.printExceptionStackTrace(e);
        }
        return new LogFieldApp(app, version, productId, appName, appVersion);
    }
}
