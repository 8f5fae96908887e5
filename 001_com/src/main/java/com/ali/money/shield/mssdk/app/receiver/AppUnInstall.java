/*
 * Handles a package-removal broadcast on a background thread. It finds the removed package in the
 * locally stored app table and builds an upload record from that row's stored fields plus the
 * uid's traffic counters, then sends the record. The package's row is deleted only when the upload
 * call returns true, so a failed upload leaves the row in place. Exceptions are logged and not
 * rethrown.
 */
package com.ali.money.shield.mssdk.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ali.money.shield.mssdk.app.bean.AppVirusScanInfo;
import com.ali.money.shield.mssdk.app.db.AppVirusDBHelper;
import com.ali.money.shield.mssdk.app.util.traffic.TrafficStatsUtil;
import com.ali.money.shield.mssdk.util.CommonUtil;
import com.ali.money.shield.mssdk.util.LogUtil;
import com.ali.money.shield.mssdk.util.network.NetWorkManager;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wlc.service.app.bean.AppBeanTypes;
import com.alibaba.wlc.service.kgb.bean.AppParameter;

import java.util.ArrayList;
import java.util.List;

public class AppUnInstall extends BroadcastReceiver {

    private IAppChangeReceiverCallback mCheckResultCallback;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        LogUtil.logInfo("MS-SDK", "appuninstall---->");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A removal that is part of an update carries the replacing flag, so an app update
                // sends no uninstall report.
                if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                    return;
                }
                String data = intent.getDataString();
                LogUtil.logDebug("MS-SDK", data + " removed");
                // The data string has the form "package:<name>", so the name is at index 1 after
                // splitting on ':'. A string with no colon produces one element and nothing is
                // sent.
                String[] datas = data.split(":");
                if (datas != null && datas.length > 1) {
                    postUninstallAppData(context, datas[1]);
                }
            }
        }).start();

    }

    /**
     * 上送卸载数据
     */
    private void postUninstallAppData(Context context, String pkgName) {
        try {
            long uninstalltime = System.currentTimeMillis();
            AppParameter appParameter = new AppParameter();
            List<AppVirusScanInfo> apps = AppVirusDBHelper.getInstance(context).getAllInstalledApps();
            LogUtil.logInfo("MS-SDK", "before app remove,table size:" + apps.size());
            if (apps != null && !apps.isEmpty()) {
                // The scan compares package names ignoring case and stops at the first match, so
                // later rows with the same name are ignored.
                for (int i = 0; i < apps.size(); i++) {
                    if (apps.get(i).pkgName.equalsIgnoreCase(pkgName)) {
                        appParameter.version = apps.get(i).version;
                        appParameter.appName = apps.get(i).appName;
                        appParameter.installTime = CommonUtil.formatTime(apps.get(i).installTime);
                        appParameter.certMd5 = apps.get(i).certMd5;
                        appParameter.appName = apps.get(i).appName;
                        appParameter.uninstallTime = CommonUtil.formatTime(uninstalltime);
                        appParameter.pkgName = pkgName;
                        appParameter.size = apps.get(i).fileSize;
                        appParameter.data = apps.get(i).data;
                        appParameter.type = AppBeanTypes.DataType.APK_HASH_MD5;
                        try {
                            // Traffic counters are looked up by the row's stored uid. If anything
                            // here throws, the exception is logged and the record is still sent
                            // without extraData.
                            JSONObject dataJSON = TrafficStatsUtil.buildTrafficInfo(context, apps.get(i).uid);
                            if (dataJSON != null) {
                                dataJSON.put("firstInstallTime", CommonUtil.formatTime(apps.get(i).firstInstallTime));
                            }
                            appParameter.extraData = dataJSON.toString();
                        } catch (Exception e) {
                            LogUtil.logError("MS-SDK", e.getMessage());
                        }
                        break;
                    }
                }
            } else {
                return;
            }

            // pkgName is only set inside the match branch, so a package missing from the table
            // ends here without any network call.
            if (appParameter.pkgName == null) {
                return;
            }
            // deleteByPackages takes a list of records, so a one-element list holding a record
            // with only pkgName filled in identifies the row to remove.
            List<AppVirusScanInfo> infos = new ArrayList<AppVirusScanInfo>();
            AppVirusScanInfo scanInfo = new AppVirusScanInfo();
            scanInfo.pkgName = pkgName;
            infos.add(scanInfo);
            if (NetWorkManager.getInstance(context).reportUninstall(appParameter)) {
                AppVirusDBHelper.getInstance(context).deleteByPackages(infos);
                LogUtil.logDebug("MS-SDK", "after app remove,table size:" + AppVirusDBHelper.getInstance(context).getAllInstalledApps().size());
            }
        } catch (Exception e) {
            LogUtil.logError("MS-SDK", e.getLocalizedMessage());
        }
    }

}
