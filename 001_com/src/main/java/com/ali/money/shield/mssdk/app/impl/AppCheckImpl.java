/*
 * Scans the installed apps for risk and reports the verdict as JSON. checkDeviceRisk queues a job
 * on a thread pool and waits for it. The job loads the installed apps and, when the network is up
 * and timeoutMs exceeds 1, calls scanApps. scanApps sends every app to the cloud service through
 * NetWorkManager, merges the virus flags back into the installed map and saves them. After at most
 * timeoutMs, whatever list is available becomes risk entries, which buildResultInfo renders as two
 * JSON strings. getInstalledVirusApps reads flagged records back from the database.
 */
package com.ali.money.shield.mssdk.app.impl;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.ali.money.shield.mssdk.app.api.AppCheckResult;
import com.ali.money.shield.mssdk.app.api.AppsRiskInfo;
import com.ali.money.shield.mssdk.app.api.ResultInfo;
import com.ali.money.shield.mssdk.app.bean.AppInfo;
import com.ali.money.shield.mssdk.app.bean.AppVirusScanInfo;
import com.ali.money.shield.mssdk.app.bean.VirusInfo;
import com.ali.money.shield.mssdk.app.db.AppVirusDBHelper;
import com.ali.money.shield.mssdk.app.util.AppUtil;
import com.ali.money.shield.mssdk.app.util.ResultParser;
import com.ali.money.shield.mssdk.app.util.traffic.TrafficStatsUtil;
import com.ali.money.shield.mssdk.util.CommonUtil;
import com.ali.money.shield.mssdk.util.LogUtil;
import com.ali.money.shield.mssdk.util.MD5Util;
import com.ali.money.shield.mssdk.util.PackagesUtil;
import com.ali.money.shield.mssdk.util.SecurityGuard;
import com.ali.money.shield.mssdk.util.network.NetWorkManager;
import com.ali.money.shield.mssdk.util.thread.MssdkThreadPool;
import com.alibaba.wlc.service.app.bean.AppBeanTypes;
import com.alibaba.wlc.service.kgb.bean.AppParameter;
import com.alibaba.wlc.service.kgb.bean.KgbRequest;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance per process, obtained through getInstance; the Context given on the first call is
 * kept for every later call.
 */
public class AppCheckImpl {
    private static final int DEFAULT_ONE = 1;
    private static AppCheckImpl instance;
    private Context mContext;
    /**
     * Set to 0 at the start of scanApps and to -4 when the cloud scan throws; the worker job reads
     * it right after scanApps returns, so it only has meaning between those two steps.
     */
    private int scanStatus = 0;

    /**
     * Guards the whole body of each worker job, so concurrent checks run their scans one at a time
     * instead of interleaving writes to scanResults.
     */
    private Object lock = new Object();

    /**
     * Holds the latest job's app list: first the full installed list, then the list returned by
     * scanApps, which contains only flagged apps.
     */
    private List<AppVirusScanInfo> scanResults = null;



    private AppCheckImpl(Context context) {
        mContext = context;
    }



    /**
     * Folds the risk list into a ResultInfo and two JSON texts appended to the caller's builders.
     * safe stays true unless some entry has level 1 or 2, and ctu becomes true if any entry has
     * ctu set. For example, a single entry with level 2 and ctu false gives safe false and ctu
     * false.
     */
    private ResultInfo buildResultInfo(Context context, List<AppsRiskInfo> virusInfoList, int ret, String errorMsg, StringBuilder jsonRet, StringBuilder originRet) {
        boolean safe = true;
        boolean ctu = false;

        JSONObject root = new JSONObject();
        JSONObject extAppArray = new JSONObject();
        ResultInfo resultInfo = new ResultInfo();

        if ((virusInfoList != null) && (virusInfoList.size() > 0)) {
            JSONArray appsJa = new JSONArray();
            for (AppsRiskInfo riskInfo : virusInfoList) {
                JSONObject appJo = new JSONObject();
                try {
                    appJo.put("nm", riskInfo.appName);
                    appJo.put("pn", riskInfo.pkgName);
                    appJo.put("vn", riskInfo.virusName);
                    appJo.put("vt", riskInfo.virusType);
                    appJo.put("vl", riskInfo.virusLevel);
                    appJo.put("vd", riskInfo.virusDesc);
                    appJo.put("ctu", riskInfo.ctu);
                    // The digest is package name + type + name, MD5-hashed, signed with the app
                    // key and URL-encoded as UTF-8. If any step throws, the catch skips the whole
                    // entry, so it is neither added to the array nor counted in safe or ctu.
                    String dig = riskInfo.pkgName + riskInfo.virusType + riskInfo.virusName;
                    // sign
                    appJo.put("dig", URLEncoder.encode(SecurityGuard.sign(context, SecurityGuard.getAppKey(context), MD5Util.md5(dig)), "utf-8"));
                    appsJa.put(appJo);

                    // Levels 1 and 2 count as a virus; any other level, for example 0, leaves safe
                    // unchanged.
                    if (riskInfo.virusLevel == 2 || riskInfo.virusLevel == 1) {
                        // have virus
                        safe = false;
                    }
                    if (riskInfo.ctu) {
                        ctu = true;
                    }
                } catch (JSONException e) {
                    LogUtil.logInfo("MS-SDK", "parser apps risk exception");
                } catch (Exception e) {
                    LogUtil.logInfo("MS-SDK", "parser apps risk exception");
                    e.printStackTrace();
                }
            }
            if (appsJa.length() > 0) {
                try {
                    extAppArray.put("apps", appsJa);
                } catch (JSONException e) {
                    LogUtil.logInfo("MS-SDK", "parser apps risk exception");
                    // Failing to attach the array turns the result code into -2, even when the
                    // caller passed 0.
                    ret = -2;
                }
            }
        }

        resultInfo.result = ret;
        resultInfo.safe = safe;
        resultInfo.ctu = ctu;

        try {
            int ms = 0;
            int ver = 0;
            // ms and ver report whether the package com.ali.money.shield is installed and its
            // version code; ver stays 0 when it is not installed or its package info is null.
            if (PackagesUtil.isAppInstalled(context, "com.ali.money.shield")) {
                ms = 1;
                PackageInfo packageInfo = PackagesUtil.getPackageInfo(context, "com.ali.money.shield");
                ver = (null == packageInfo) ? 0 : packageInfo.versionCode;
            }
            resultInfo.ver = ver;
            resultInfo.ms = (ms == 1) ? true : false;
            root.put("ms", resultInfo.ms);
            root.put("result", resultInfo.result);
            root.put("message", errorMsg);
            // true: no risk
            root.put("safe", resultInfo.safe);
            root.put("ctu", resultInfo.ctu);
            root.put("ver", resultInfo.ver);
            root.put("ctype", "android");


            // The sync string is captured before "ext" is added, so it never carries per-app data;
            // the origin string is taken afterwards and includes the apps array when one was
            // built.
            String syncJson = root.toString();
            jsonRet.append(syncJson);

            if (extAppArray.length() > 0) {
                root.put("ext", extAppArray);
            }
            String originRetStr = root.toString();
            originRet.append(originRetStr);

            LogUtil.logInfo("MS-SDK", "TestData, Sync json: " + syncJson);
            LogUtil.logInfo("MS-SDK", "TestData, Origin param: " + originRetStr);
        } catch (JSONException e) {
            // On a JSON error, the builders may stay empty or hold only the sync text, yet
            // resultInfo is still returned with its fields set.
            LogUtil.logInfo("MS-SDK", "Device check JSONException");
        }

        return resultInfo;
    }

    /**
     * Copies the verdict fields onto appObj in place and returns that same object; a null
     * virusInfo leaves it untouched. detail is copied only for virus type 9, so other types keep
     * whatever detail the object already had.
     */
    private AppVirusScanInfo applyVirusInfo(AppVirusScanInfo appObj, VirusInfo virusInfo) {
        if (virusInfo != null) {
            appObj.virusLevel = virusInfo.virusLevel;
            appObj.virusType = virusInfo.virusType;
            appObj.virusName = virusInfo.virusName;
            appObj.virusDesc = virusInfo.virusDesc;
            appObj.isCtu = virusInfo.isCtu;
            if (9 == virusInfo.virusType) {
                appObj.detail = virusInfo.detail;
            }
        }

        return appObj;
    }

    /**
     * Creates the instance lazily on first use; later calls ignore their context argument.
     */
    public static AppCheckImpl getInstance(Context context) {
        if (instance == null) {
            instance = new AppCheckImpl(context);
        }
        return instance;
    }

    /**
     * Maps each AppInfo to an AppParameter of the given type, using the package name as both id
     * and pkgName. fullScan is true when the request holds at least as many apps as installed-app
     * rows in the database: 40 apps against 38 rows gives true, 30 against 38 gives false. An
     * exception is only logged, and the partly filled request is still returned.
     */
    private KgbRequest buildKgbRequest(AppBeanTypes.DataType type, List<AppInfo> apps) {
        KgbRequest request = new KgbRequest();
        try {
            List<AppParameter> list = new ArrayList<AppParameter>();

            for (AppInfo param : apps) {
                AppParameter parameter = new AppParameter();
                parameter.type = type;
                parameter.data = param.data;
                parameter.size = param.size;
                parameter.id = param.pkgName;
                parameter.pkgName = param.pkgName;
                parameter.installTime = param.installTime;
                parameter.version = param.version;
                parameter.certMd5 = param.certMd5;
                parameter.appName = param.appname;
                parameter.extraData = param.extra;

                list.add(parameter);
            }
            request.apps = list;

            long allInstalledAppsNum = AppVirusDBHelper.getInstance(mContext).getAllInstalledApps().size();
            // if scan apps number equal to the number of installed apps in phone, fullscan is true, otherwise false
            if (request.apps.size() >= allInstalledAppsNum) {
                request.fullScan = true;
            } else {
                request.fullScan = false;
            }
        } catch (Exception e) {
            LogUtil.logError("MS-SDK", e.getLocalizedMessage());
        }

        return request;
    }

    /**
     * Check device risk and return result
     *
     * @param context
     * @param timeoutMs timeout, ms
     * @return AppCheckResult
     */
    public AppCheckResult checkDeviceRisk(final Context context, long timeoutMs) {
        LogUtil.logInfo("MS-SDK", "Enter checkDeviceRiskImpl");
        long startTime = System.currentTimeMillis();

        // These atomics carry results from the pool thread back to this one. status ends as 0 on
        // success, -3 with no network, -2 when the job throws, or scanApps' nonzero scanStatus.
        // callScan is set as soon as the installed apps are loaded, so even after a timeout a
        // partial list can be reported.
        final AtomicInteger status = new AtomicInteger(0);
        final AtomicReference<List<AppVirusScanInfo>> callScan = new AtomicReference<List<AppVirusScanInfo>>(null);
        final AtomicReference<List<AppsRiskInfo>> callRisk = new AtomicReference<List<AppsRiskInfo>>(null);
        final AtomicReference<String> callError = new AtomicReference<String>(null);
        List<AppsRiskInfo> riskList = null;
        int retCode = 0;
        String errorMsg = null;
        AppCheckResult result;
        try {
            final CountDownLatch done = new CountDownLatch(1);

            MssdkThreadPool.PriorityJob job = new MssdkThreadPool.PriorityJob(4, timeoutMs, false) {

                @Override
                public void doWork() {
                    // Because the lock is held for the whole scan, a second call waits behind the
                    // first; if that wait outlasts its own timeout, it returns with code -1.
                    synchronized (lock) {
                        try {
                            Map<String, AppVirusScanInfo> allInstalledAppList = AppUtil.getInstalledApps(context);
                            scanResults = AppUtil.toScanInfoList(allInstalledAppList);
                            callScan.set(scanResults);

                            if (!CommonUtil.isNetworkConnected(context)) {
                                LogUtil.logInfo("MS-SDK", "In virus check, network is disconnection");
                                status.set(-3);

                            } else if (timeoutMs > 1) {
                                AppCheckImpl appCheckImpl = AppCheckImpl.getInstance(mContext);
                                // call kgb interface to do scan
                                scanResults = appCheckImpl.scanApps(allInstalledAppList);
                                callScan.set(scanResults);
                                // A nonzero scanStatus from the singleton, -4 after a cloud
                                // failure, overrides the status code.
                                if (appCheckImpl.scanStatus != 0) {
                                    status.set(appCheckImpl.scanStatus);
                                }
                            }
                        } catch (Throwable e) {
                            status.set(-2);
                            callError.set(e.getMessage());
                        } finally {
                            // convert the scan results to risk results
                            callRisk.set(AppUtil.toRiskInfoList(scanResults));

                            done.countDown();
                        }
                    }
                }
            };

            MssdkThreadPool.getInstance().execute(job);

            // await returns false when the timeout passes before countDown; the job may still
            // finish later, but its results are ignored.
            if (!done.await(timeoutMs, TimeUnit.MILLISECONDS)) {
                // if cannot get datas within the limited time, convert the result from  scanResults to riskResults
                riskList = AppUtil.toRiskInfoList(callScan.get());
                retCode = -1;
                LogUtil.logInfo("MS-SDK", "Device check is timeout");
            } else {
                riskList = callRisk.get();
                retCode = status.get();
                errorMsg = callError.get();
                long costTime = System.currentTimeMillis() - startTime;
                LogUtil.logInfo("MS-SDK", "Device check is " + costTime + "ms");
            }
        } catch (Throwable t) {
            // Reached when the wait is interrupted or the job cannot be submitted; the code is -2
            // and the partial installed list, if any, is still reported.
            riskList = AppUtil.toRiskInfoList(callScan.get());
            retCode = -2;
            errorMsg = t.getMessage();
            LogUtil.logInfo("MS-SDK", "Device check Exception");
        } finally {
            // Because the result is built in finally, every path returns an AppCheckResult. Its
            // code comes from resultInfo.result, which buildResultInfo may have changed to -2.
            StringBuilder syncJsonStr = new StringBuilder();
            StringBuilder originJsonStr = new StringBuilder();
            ResultInfo resultInfo = buildResultInfo(context, riskList, retCode, errorMsg, syncJsonStr, originJsonStr);
            // sync interface
            result = new AppCheckResult(resultInfo.result, errorMsg, syncJsonStr.toString(), originJsonStr.toString());

            LogUtil.logInfo("MS-SDK", "Leave checkDeviceRiskImpl, cost: " + (System.currentTimeMillis() - startTime));
        }
        return result;
    }

    /**
     * Sends all installed apps to the cloud and, for each package returned, sets isVirus, copies
     * the verdict onto the installed entry, stamps checkTime, and then saves the whole map. It
     * returns the apps the cloud flagged, or on any failure the locally flagged apps with
     * scanStatus -4, and null for a null or empty map. The input map is cleared before returning.
     */
    public List<AppVirusScanInfo> scanApps(Map<String, AppVirusScanInfo> installedAppsList) {
        List<AppVirusScanInfo> cloudResults = null;
        LogUtil.logInfo("MS-SDK", "start doScan");
        scanStatus = 0;
        List<AppVirusScanInfo> results = null;

        if ((installedAppsList != null) && (!installedAppsList.isEmpty())) {
            List<AppVirusScanInfo> flagedAppList = new ArrayList<AppVirusScanInfo>();
            List<AppInfo> cloudScanAppList = new ArrayList<AppInfo>();
            for (Map.Entry<String, AppVirusScanInfo> entry : installedAppsList.entrySet()) {
                AppVirusScanInfo appObj = entry.getValue();

                // apps already flagged locally
                if (appObj.isVirus) {
                    flagedAppList.add(appObj);
                    LogUtil.logInfo("MS-SDK", "Skip " + appObj.pkgName + " check, info: " + appObj.toString());
                }

                AppInfo info = new AppInfo();
                info.data = appObj.data;
                info.pkgName = appObj.pkgName;
                info.appname = appObj.appName;
                info.certMd5 = appObj.certMd5;
                info.size = appObj.fileSize;
                info.installTime = CommonUtil.formatTime(appObj.installTime);
                info.version = appObj.version;

                // extra holds the traffic JSON for the app's uid plus its formatted first install
                // time; if formatting fails, that key is simply left out.
                com.alibaba.fastjson.JSONObject json = TrafficStatsUtil.buildTrafficInfo(mContext, appObj.uid);
                try {
                    json.put("firstInstallTime", CommonUtil.formatTime(appObj.firstInstallTime));
                } catch (Exception e) {
                    LogUtil.logError("MS-SDK", "doScan format firstInstallTime : " + e.getMessage());
                }

                info.extra = json.toString();

                cloudScanAppList.add(info);
            }

            if (LogUtil.DEBUG) {
                LogUtil.logInfo("MS-SDK", "========= start scan app list =========");
                for (AppInfo param : cloudScanAppList) {
                    LogUtil.logInfo("ms-sdk", "TestData, packagename: " + param.pkgName + ", appname: " + param.appname + "extra: " + param.extra);
                }
                LogUtil.logInfo("MS-SDK", "========= end scan app list =========");
            }

            results = new ArrayList<AppVirusScanInfo>();

            try {
                long startTime = System.currentTimeMillis();
                LogUtil.logInfo("MS-SDK", "===========start cloud scan===========");

                // cloud scan result
                cloudResults = ResultParser.parseAppScanResults(NetWorkManager.getInstance(mContext).sendKgbRequest(
                        buildKgbRequest(AppBeanTypes.DataType.APK_HASH_MD5, cloudScanAppList)));

                long costTime = System.currentTimeMillis() - startTime;
                LogUtil.logInfo("MS-SDK", "TestData, cloud scan cost: " + costTime);

                // A null parse result is turned into an exception so that the catch below applies
                // the local fallback.
                if (cloudResults == null) {
                    LogUtil.logError("MS-SDK", "cloudScan return null value");
                    throw new NullPointerException("");
                }

                for (AppVirusScanInfo scanInfo : cloudResults) {
                    String pkgName = scanInfo.pkgName;
                    AppVirusScanInfo appFromMap = installedAppsList.get(pkgName);
                    // Packages the cloud returns that are not in the installed map are skipped, so
                    // they are neither returned nor saved.
                    if (appFromMap == null) {
                        LogUtil.logInfo("MS-SDK", "Cannot find app from cloud scan, flag: " + pkgName);
                        continue;
                    }
                    if (scanInfo.isVirus) {
                        VirusInfo info = new VirusInfo();
                        info.virusDesc = scanInfo.virusDesc;
                        info.virusLevel = scanInfo.virusLevel;
                        info.virusName = scanInfo.virusName;
                        info.virusType = scanInfo.virusType;
                        info.isCtu = scanInfo.isCtu;
                        info.detail = scanInfo.detail;

                        appFromMap = applyVirusInfo(appFromMap, info);
                        if (appFromMap != null) {
                            appFromMap.isVirus = true;
                            results.add(appFromMap);
                        }
                    } else {
                        // A clean verdict clears any earlier local flag, so the saved record no
                        // longer counts as flagged.
                        appFromMap.isVirus = false;
                    }

                    appFromMap.checkTime = System.currentTimeMillis();

                    installedAppsList.put(pkgName, appFromMap);
                }
                // save the updated flags and scan times
                AppUtil.saveScanResults(mContext, installedAppsList);

                // The database helper is closed only after a successful save; the failure path
                // leaves it open.
                AppVirusDBHelper.getInstance(mContext).close();
            } catch (Throwable e) {
                // fall back to the apps flagged locally
                scanStatus = -4;
                LogUtil.logError("MS-SDK", "cloudScan Error");
                if (flagedAppList.size() > 0) {
                    results.addAll(flagedAppList);
                }
            } finally {
                // The logging loop always runs, then the input map, the cloud list and the request
                // list are emptied; results itself is returned intact.
                for (AppVirusScanInfo scanvo : results) {
                    LogUtil.logInfo("MS-SDK", "TestData, scan result: " + scanvo.toString());
                }

                if (installedAppsList != null) {
                    installedAppsList.clear();
                }
                if (cloudResults != null) {
                    cloudResults.clear();
                }
                if (cloudScanAppList != null) {
                    cloudScanAppList.clear();
                }
            }
        }

        return results;
    }

    /**
     * Reads the flagged records from the database and keeps only those whose package is still
     * installed, copying each record's fields into a new object. An exception is printed and the
     * entries gathered so far are returned, so an empty list can mean either no flagged apps or a
     * failure.
     */
    public List<com.alibaba.wlc.service.a.a.a> getInstalledVirusApps() {
        List<com.alibaba.wlc.service.a.a.a> applist = new ArrayList<com.alibaba.wlc.service.a.a.a>();
        try {

            List<AppVirusScanInfo> flagApplist = AppVirusDBHelper.getInstance(mContext).getFlaggedApps();
            com.alibaba.wlc.service.a.a.a appObj;
            for (AppVirusScanInfo vo : flagApplist) {
                appObj = new com.alibaba.wlc.service.a.a.a();
                if (AppUtil.isAppInstalled(mContext, vo.pkgName)) {
                    appObj.d = vo.appName;
                    appObj.e = vo.pkgName;
                    appObj.c = vo.virusType;
                    appObj.f = vo.virusName;
                    appObj.b = vo.virusLevel;
                    appObj.h = vo.firstInstallTime;
                    appObj.a = vo.isCtu;
                    appObj.g = vo.data;
                    applist.add(appObj);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return applist;
    }

}
