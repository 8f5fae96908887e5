package com.alipay.alipaysecuritysdk.modules.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;

public class ApplicationInfoProvider {

	/**
	 * Created eagerly at class load, so getInstance never returns null.
	 */
	private static ApplicationInfoProvider instance = new ApplicationInfoProvider();

	private ApplicationInfoProvider() {

	}

	public static ApplicationInfoProvider getInstance() {
		return instance;
	}

	/**
	 * Returns the encoded public key from the named package's first signing certificate. Returns
	 * null if the package is not installed or any step fails.
	 */
	public byte[] getPublicKey2(Context paramContext, String paramString) {
		try {
			byte[] arrayOfByte = getPackageSignature(paramContext, paramString);
			return ((X509Certificate) CertificateFactory.getInstance("X.509")
					.generateCertificate(
							new ByteArrayInputStream(arrayOfByte)))
					.getPublicKey().getEncoded();
		} catch (Exception localException) {
		}
		return null;
	}

	private byte[] getPackageSignature(Context paramContext, String paramString) {
		try {
			PackageManager localPackageManager = paramContext
					.getPackageManager();
			// 64 is PackageManager.GET_SIGNATURES; without it signatures would be null. Every
			// installed package is scanned, and only the first signature of the match is used.
			List localList = localPackageManager.getInstalledPackages(64);
			for (int i = 0;; i++) {
				if (i >= localList.size())
					return null;
				PackageInfo localPackageInfo = (PackageInfo) localList.get(i);
				if (localPackageInfo.packageName.equals(paramString)) {
					byte[] arrayOfByte = localPackageInfo.signatures[0]
							.toByteArray();
					return arrayOfByte;
				}
			}
		} catch (Exception localException) {
		}
		return null;
	}

	public String getVersionName(Context context) {
		try {
			PackageInfo localPackageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(),
							16);
			return localPackageInfo.versionName;
		} catch (Exception e) {
		}
		// "0.0.0" stands in when the package info cannot be read.
		return "0.0.0";
	}

	public String getAppName(Context context) {
		// Stays empty if the label cannot be read.
		String appName = "";
		try {
			PackageManager manager = context.getPackageManager();
			appName = manager
					.getApplicationLabel(manager.getApplicationInfo(
							context.getPackageName(), 0)).toString();
		} catch (Exception e) {
		}
		return appName;
	}
}
