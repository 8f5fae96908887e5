/*
 * Wires the risk check into the host app by registering broadcast receivers for package installs
 * and removals and by exposing a checkDeviceRiskSync call to JavaScript through
 * SecurityManagerJsBridge. init chooses which of these to set up. Each receiver is kept in a
 * static field, so later init calls skip it once it is stored. The JS call reads a timeout from
 * its JSON params, runs the check through AppCheckManager and returns the result JSON, or {} on
 * any exception. triggerAppCheck runs the same check on AppCheckImpl directly.
 */
package com.ali.money.shield.mssdk.app.util;

import android.content.Context;
import android.content.IntentFilter;

import com.ali.money.shield.mssdk.app.api.AppCheckManager;
import com.ali.money.shield.mssdk.app.api.AppCheckResult;
import com.ali.money.shield.mssdk.app.impl.AppCheckImpl;
import com.ali.money.shield.mssdk.app.receiver.AppInstall;
import com.ali.money.shield.mssdk.app.receiver.AppUnInstall;
import com.ali.money.shield.mssdk.app.receiver.IAppChangeReceiverCallback;
import com.ali.money.shield.mssdk.jsbridge.JsApiItem;
import com.ali.money.shield.mssdk.jsbridge.SecurityManagerJsBridge;
import com.ali.money.shield.mssdk.util.LogUtil;

import org.json.JSONObject;

public class AppInitHelper {
    private static AppInstall packageAddedReceiver;
    private static AppUnInstall packageRemovedReceiver;
    private static IAppChangeReceiverCallback packageEventListener;

    public static void registerJsBridge(final Context context) {
        SecurityManagerJsBridge.registerJsApi(new JsApiItem() {
            public String getApiName() {
                return "checkDeviceRiskSync";
            }

            // For example, params {"timeout":3000} runs the check with a 3000 ms timeout;
            // malformed JSON or a missing timeout key throws and gives {}.
            public String invoke(String params) {
                LogUtil.logInfo("MS-SDK", "params = " + params);

                String result;
                try {
                    JSONObject json = new JSONObject(params);
                    long timeout = json.getLong("timeout");
                    // The captured context matters only if this is the first
                    // AppCheckManager.getInstance call, since the manager keeps its first context.
                    AppCheckResult riskResult = AppCheckManager.getInstance(context).checkRisk(timeout);
                    result = riskResult.resultJson;
                } catch (Exception e) {
                    LogUtil.logError("MS-SDK", "js call checkDeviceRisk error : " + e.getMessage());
                    result = "{}";
                }

                return result;
            }
        });
    }

    public static void triggerAppCheck(Context context, long timeout) {
        // The return value of checkDeviceRisk is dropped, so the caller gets no verdict back.
        AppCheckImpl.getInstance(context).checkDeviceRisk(context, timeout);
    }

    public static void init(Context context, boolean registerPackageAddedReceiver
            , boolean registerPackageRemovedReceiver, boolean registerJsBridge) {
        // If registerReceiver throws, the helper still returns the receiver it built, so the field
        // is set and later calls do not retry.
        if (registerPackageAddedReceiver && packageAddedReceiver == null) {
            packageAddedReceiver = registerPackageAddedReceiver(context);
        }

        if (registerPackageRemovedReceiver && packageRemovedReceiver == null) {
            packageRemovedReceiver = registerPackageRemovedReceiver(context);
        }

        if (registerJsBridge) {
            registerJsBridge(context);
        }
    }

    private static AppInstall registerPackageAddedReceiver(Context context) {
        AppInstall packageAddedReceiver = null;

        try {
            packageAddedReceiver = new AppInstall();
            // A listener is attached only if one was stored before this call; the removal receiver
            // gets none.
            if (packageEventListener != null) {
                packageAddedReceiver.registerResultCallback(packageEventListener);
            }

            IntentFilter filter = new IntentFilter();
            filter.addCategory("android.intent.category.DEFAULT");
            filter.addAction("android.intent.action.PACKAGE_ADDED");
            // PACKAGE_ADDED and PACKAGE_REMOVED broadcasts carry a package: URI as their data, so
            // without this scheme the filter would match none of them.
            filter.addDataScheme("package");
            context.registerReceiver(packageAddedReceiver, filter);
        } catch (Exception e) {
            LogUtil.logInfo("MS-SDK", "register failed : " + e.getMessage());
        }

        return packageAddedReceiver;
    }

    private static AppUnInstall registerPackageRemovedReceiver(Context context) {
        AppUnInstall packageRemovedReceiver = new AppUnInstall();

        try {
            IntentFilter filter = new IntentFilter();
            filter.addCategory("android.intent.category.DEFAULT");
            filter.addAction("android.intent.action.PACKAGE_REMOVED");
            filter.addDataScheme("package");
            context.registerReceiver(packageRemovedReceiver, filter);
        } catch (Exception e) {
            LogUtil.logInfo("MS-SDK", "register failed : " + e.getMessage());
        }

        return packageRemovedReceiver;
    }
}
