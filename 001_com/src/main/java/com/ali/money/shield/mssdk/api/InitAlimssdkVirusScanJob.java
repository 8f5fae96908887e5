/*
 * Starts a device risk check and initialises the scanning engine first when needed. If the engine
 * is already initialised, the check runs at once on the caller's thread with a 5000 ms timeout.
 * Otherwise SecurityManager initialises the engine with the given params, and the check runs from
 * the init callbacks after a two-second sleep. Nothing runs when
 * OrangeAdapter.isNextLauncherEnabled returns false or the context or params are null, and every
 * exception is logged rather than thrown.
 */
package com.ali.money.shield.mssdk.api;

import android.content.Context;

import com.ali.money.shield.mssdk.app.api.AppCheckManager;
import com.ali.money.shield.mssdk.util.LogUtil;
import com.ali.money.shield.mssdk.util.OrangeAdapter;

import java.io.Serializable;
import java.util.Map;

public class InitAlimssdkVirusScanJob implements Serializable {
    public final void init(final Context context, Map<String, Object> params) {
        // The switch is read before the null checks, so isNextLauncherEnabled is called even with
        // a null context.
        if (OrangeAdapter.isNextLauncherEnabled(context) && context != null && params != null) {
            try {
                if (SecurityManager.isInited()) {
                    LogUtil.logInfo("MS-SDK"
                            , "InitAlimssdkVirusScanJob checkDeviceRiskSync immediately");
                    AppCheckManager.getInstance(context).checkRisk(5000);
                } else {
                    LogUtil.logInfo("MS-SDK", "InitAlimssdkVirusScanJob need init first");
                    SecurityManager manager = SecurityManager.getInstance(context);
                    manager.init(params, new IInitCallBack() {
                        public void onPreInited() {
                            LogUtil.logInfo("MS-SDK"
                                    , "InitAlimssdkVirusScanJob onPreInited");
                        }

                        public void onInited() {
                            LogUtil.logInfo("MS-SDK"
                                    , "InitAlimssdkVirusScanJob onInited");

                            try {
                                // The check runs only if the engine now reports itself
                                // initialised, and the sleep blocks whichever thread delivers this
                                // callback.
                                if (SecurityManager.isInited()) {
                                    Thread.sleep(2000);
                                    AppCheckManager.getInstance(context).checkRisk(5000);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtil.logError("MS-SDK"
                                        , "InitAlimssdkVirusScanJob Failed0: " + e.getMessage());
                            }
                        }

                        public void alReadyInited() {
                            LogUtil.logInfo("MS-SDK"
                                    , "InitAlimssdkVirusScanJob alReadyInited");

                            try {
                                // Here the sleep comes before the initialised test, so the engine
                                // state is read after the delay.
                                Thread.sleep(2000);
                                if (SecurityManager.isInited()) {
                                    AppCheckManager.getInstance(context).checkRisk(5000);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtil.logError("MS-SDK"
                                        , "InitAlimssdkVirusScanJob Failed1: " + e.getMessage());
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // This covers failures on the immediate path and in starting init; exceptions
                // inside the callbacks are handled in the callbacks themselves.
                e.printStackTrace();
                LogUtil.logError("MS-SDK", "InitAlimssdkVirusScanJob Failed2: " + e.getMessage());
            }
        } else {
            LogUtil.logInfo("MS-SDK", "InitAlimssdkVirusScanJob param error");
        }
    }
}
