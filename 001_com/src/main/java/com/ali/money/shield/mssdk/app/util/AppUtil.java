/*
 * Builds one scan record per installed package and turns flagged records into the risk list.
 * getInstalledApps starts from the records already in the scan table and writes the package
 * manager's current data over them, so the verdict fields a record carried stay in place.
 * toScanInfoList and toRiskInfoList read that map as lists, and saveScanResults writes the map
 * back through the same table helper.
 */
package com.ali.money.shield.mssdk.app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ali.money.shield.mssdk.app.api.AppsRiskInfo;
import com.ali.money.shield.mssdk.app.bean.AppVirusScanInfo;
import com.ali.money.shield.mssdk.app.db.AppVirusDBHelper;
import com.ali.money.shield.mssdk.util.LogUtil;
import com.ali.money.shield.mssdk.util.PackagesUtil;

import com.ali.money.shield.mssdk.util.MD5Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The installed apps as scan records, and the risk list the device check reports of them. */
public class AppUtil {

    /**
     * Every installed package by name, with what the scan sends of it; the verdict the scan table
     * keeps for a package (flag, risk fields) is carried over.
     */
    public static Map<String, AppVirusScanInfo> getInstalledApps(Context context) {
        // Stored records are indexed by package name; if two share a name, the one read last wins
        // because put overwrites.
        Map<String, AppVirusScanInfo> stored = new HashMap<>();
        for (AppVirusScanInfo info : AppVirusDBHelper.getInstance(context).getAllInstalledApps()) {
            stored.put(info.pkgName, info);
        }
        PackageManager pm = context.getPackageManager();
        Map<String, AppVirusScanInfo> apps = new HashMap<>();
        // GET_SIGNATURES makes the package manager fill pkg.signatures, which the certificate hash
        // below needs.
        for (PackageInfo pkg : pm.getInstalledPackages(PackageManager.GET_SIGNATURES)) {
            // Reusing the stored object is what keeps its flag and risk fields; only a package
            // with no stored record starts blank.
            AppVirusScanInfo info = stored.get(pkg.packageName);
            if (info == null) {
                info = new AppVirusScanInfo();
            }
            // Some values go into two fields each (versionName into verName and version, the times
            // into two fields), so both names carry the same value.
            info.pkgName = pkg.packageName;
            info.verCode = pkg.versionCode;
            info.verName = pkg.versionName;
            info.version = pkg.versionName;
            info.firstInstallTime = pkg.firstInstallTime;
            info.installTime = pkg.firstInstallTime;
            info.latestUpdateTime = pkg.lastUpdateTime;
            info.lastUpdateTime = pkg.lastUpdateTime;
            if (pkg.applicationInfo != null) {
                info.appName = String.valueOf(pkg.applicationInfo.loadLabel(pm));
                info.sourceDir = pkg.applicationInfo.sourceDir;
                info.uid = pkg.applicationInfo.uid;
                // A null sourceDir gives size 0, and fileMd5 then gets null.
                File apk = info.sourceDir == null ? null : new File(info.sourceDir);
                info.fileSize = apk == null ? 0 : apk.length();
                // fileMd5 answers null for a missing file or a failed hash, so a reused record's
                // stored hash is replaced by null in that case.
                info.data = fileMd5(apk);
                info.fileMD5String = info.data;
            }
            // Without signatures, a reused record keeps its earlier certMd5 and sigMD5String, and
            // a new record leaves them null.
            if (pkg.signatures != null && pkg.signatures.length > 0) {
                info.certMd5 = MD5Util.getSignatureMd5(pkg.signatures);
                info.sigMD5String = info.certMd5;
            }
            // Keyed by package name, so each package appears once in the result.
            apps.put(info.pkgName, info);
        }
        return apps;
    }

    public static List<AppVirusScanInfo> toScanInfoList(Map<String, AppVirusScanInfo> apps) {
        // A null map gives an empty list; otherwise the values come in HashMap iteration order,
        // which is not fixed.
        return apps == null ? new ArrayList<AppVirusScanInfo>() : new ArrayList<>(apps.values());
    }

    /** The risky (flagged) apps among the scan records. */
    public static List<AppsRiskInfo> toRiskInfoList(List<AppVirusScanInfo> scanInfos) {
        List<AppsRiskInfo> risks = new ArrayList<>();
        if (scanInfos == null) {
            return risks;
        }
        for (AppVirusScanInfo info : scanInfos) {
            // Null entries and unflagged records are skipped; for example, three records with one
            // flagged give a list of one.
            if (info == null || !info.isVirus) {
                continue;
            }
            AppsRiskInfo risk = new AppsRiskInfo();
            risk.appName = info.appName;
            risk.pkgName = info.pkgName;
            risk.virusName = info.virusName;
            risk.virusType = info.virusType;
            risk.virusLevel = info.virusLevel;
            risk.virusDesc = info.virusDesc;
            risk.ctu = info.isCtu;
            risk.genuinePkgName = info.genuinePkgName;
            risk.isVirus = true;
            risks.add(risk);
        }
        return risks;
    }

    /** Keeps the scanned apps, with their flags and scan times, in the scan table. */
    public static void saveScanResults(Context context, Map<String, AppVirusScanInfo> apps) {
        AppVirusDBHelper.getInstance(context).insertMap(apps);
    }

    public static boolean isAppInstalled(Context context, String pkgName) {
        return PackagesUtil.isAppInstalled(context, pkgName);
    }

    private static String fileMd5(File file) {
        // isFile is false for a missing path or a directory, so no hash is tried.
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            return MD5Util.getFileMd5(file);
        } catch (Exception e) {
            return null;
        }
    }
}
