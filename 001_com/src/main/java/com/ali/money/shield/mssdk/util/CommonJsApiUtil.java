/*
 * Builds four JsApiItem implementations that expose SecurityManager functions to H5 pages and adds
 * them to SecurityManagerJsBridge's map in one call. None reads its params, and each catches and
 * logs its own exceptions. The two launch APIs return null, meaning no data. The install check and
 * version APIs return small JSON objects. The captured context is used on every later invocation,
 * which may run on a WindVane worker thread.
 */
package com.ali.money.shield.mssdk.util;

import android.content.Context;

import com.ali.money.shield.mssdk.api.SecurityManager;
import com.ali.money.shield.mssdk.jsbridge.JsApiItem;
import com.ali.money.shield.mssdk.jsbridge.SecurityManagerJsBridge;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * js api
 *
 */
public class CommonJsApiUtil {

    /**
     * The context is final because the anonymous items capture it, and it stays referenced for as
     * long as the static map holds them.
     */
    public static void registerCommonJsApis(final Context context) {
        List<JsApiItem> jsApiList = new ArrayList<JsApiItem>();

        JsApiItem startMoneyShieldApi = new JsApiItem() {

            @Override
            public String getApiName() {
                return "startMoneyshield";
            }

            @Override
            public String invoke(String params) {
                try {
                    // Launch failures are only logged, so the H5 caller still gets a success with
                    // no data.
                    SecurityManager.launchMoneyShield(context);
                } catch (Exception e) {
                    LogUtil.logError("MS-SDK", "js call startMoneyShield error : " + e.getMessage());
                }
                // return null means no data callback
                return null;
            }
        };
        jsApiList.add(startMoneyShieldApi);

        JsApiItem isMoneyShieldInstalledApi = new JsApiItem() {

            @Override
            public String getApiName() {
                return "isMoneyshieldInstalled";
            }

            @Override
            public String invoke(String params) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    // A true result becomes {"isInstalled":true}. If anything throws, null is
                    // returned and the caller sees success with no data.
                    boolean isInstalled = SecurityManager
                            .isMoneyShieldInstalled(context);
                    jsonObject.put("isInstalled", isInstalled);
                    return jsonObject.toString();
                } catch (Exception e) {
                    LogUtil.logError("MS-SDK", "js call startMoneyShield error : " + e.getMessage());
                }
                // return null means no data callback
                return null;
            }
        };
        jsApiList.add(isMoneyShieldInstalledApi);

        JsApiItem startMoneyShieldAntiVirusApi = new JsApiItem() {

            @Override
            public String getApiName() {
                return "startMoneyshieldAntiVirus";
            }

            @Override
            public String invoke(String params) {
                try {
                    SecurityManager.launchVirusScan(context);
                } catch (Exception e) {
                    LogUtil.logError("MS-SDK", "js call startMoneyshieldAntiVirus error : "
                            + e.getMessage());
                }
                // return null means no data callback
                return null;
            }
        };
        jsApiList.add(startMoneyShieldAntiVirusApi);

        JsApiItem getInstalledMoneyShieldVersionApi = new JsApiItem() {

            @Override
            public String getApiName() {
                return "getInstalledMoneyshieldVersion";
            }

            @Override
            public String invoke(String params) {
                try {
                    // A version of 123, for example, becomes {"version":123}.
                    long version = SecurityManager.getInstalledVersionCode(context);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("version", version);
                    return jsonObject.toString();
                } catch (Exception e) {
                    LogUtil.logError("MS-SDK",
                            "js call getInstalledMoneyshieldVersion error : " + e.getMessage());
                }
                // return null means no data callback
                return null;
            }
        };
        jsApiList.add(getInstalledMoneyShieldVersionApi);

        // This only fills the map. Pushing it to the host is a separate
        // SecurityManagerJsBridge.registerAllJsApis call, and registering again replaces items by
        // name.
        SecurityManagerJsBridge.registerJsApiList(jsApiList);
    }
}
