/*
 * Front end for the virus scan engine and for the separate guard app. A lazily created singleton
 * hands init to the VirusScanEngine instance. Static helpers ask the package manager whether the
 * guard app is installed, read its version code, and start it either at its launch screen or
 * through a deep link to its virus scan page. Both launch helpers check installation first and log
 * failures instead of throwing them.
 */
package com.ali.money.shield.mssdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.ali.money.shield.mssdk.core.VirusScanEngine;
import com.ali.money.shield.mssdk.util.LogUtil;
import com.ali.money.shield.mssdk.util.PackagesUtil;

import java.util.Map;

public class SecurityManager {
	private static SecurityManager instance;
	private VirusScanEngine core;
	private Context context;

	private SecurityManager(Context context) {
		this.context = context;
		this.core = VirusScanEngine.getInstance(context);
	}

	public static boolean isInited() {
		return VirusScanEngine.isInited();
	}

	/**
	 * Synchronized so that concurrent first calls build one instance; the context given on any
	 * later call is ignored.
	 */
	public synchronized static SecurityManager getInstance(Context context) {
		if (null == instance) {
			instance = new SecurityManager(context);
		}

		return instance;
	}

	public void init(Map<String, Object> parames, IInitCallBack callBack) {
		core.init(parames, callBack);
	}

	public static boolean isMoneyShieldInstalled(Context context) {
		if (null != context && PackagesUtil.isPackageInstalled(context, "com.ali.money.shield")) {
			return true;
		}
		else {
			return false;
		}
	}

	public static void launchMoneyShield(Context context) {
		try {
            if (null != context && isMoneyShieldInstalled(context)) {
				try {
					Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.ali.money.shield");
					context.startActivity(intent);
				} catch (Exception e) {
					LogUtil.logError("MS-SDK", "startMoneyshield : " + e.getMessage());
				}
			}
		} catch (Exception e) {
			LogUtil.logError("MS-SDK", "startMoneyshield : " + e.getMessage());
		}
	}

	public static long getInstalledVersionCode(Context context) {
		// Stays 0 when the app is missing, its package info is null or the lookup throws, so
		// callers cannot tell these cases apart.
		long version = 0L;
		try {
			if (PackagesUtil.isPackageInstalled(context, "com.ali.money.shield")) {
				PackageInfo pInfo = PackagesUtil.getPackageInfo(context, "com.ali.money.shield");
				if (null != pInfo) {
					version = pInfo.versionCode;
				}
			}
		} catch (Exception e) {
		}

		return version;
	}

	public static void launchVirusScan(Context context) {
		try {
			if (null != context && isMoneyShieldInstalled(context)) {
				try {
					Intent launchIntent = new Intent();
					launchIntent.setPackage("com.ali.money.shield");

					// The caller's package name fills the from parameter; for example, a host
					// named com.example.app gives ...&from=com.example.app.
					String uriStr = String.format("moneyshield://launch?page=virus_scan&auto_scan=true&from=%s", context.getPackageName());
					Uri uri = Uri.parse(uriStr);
					launchIntent.setData(uri);

					// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
					// non-Activity context such as the application.
					if (!(context instanceof Activity)) {
						launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}

					context.startActivity(launchIntent);
				} catch (Exception e) {
					LogUtil.logError("MS-SDK", "startMoneyshieldAntiVirus : " + e.getMessage());
				}
			}
		} catch (Exception e) {
			LogUtil.logError("MS-SDK", "startMoneyshieldAntiVirus : " + e.getMessage());
		}
	}
}
