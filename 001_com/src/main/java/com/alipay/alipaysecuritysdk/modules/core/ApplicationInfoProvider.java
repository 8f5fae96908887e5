/*
 * Singleton that reads package metadata through the Android PackageManager: the encoded public key
 * of a package's first signing certificate, the calling app's version name and its application
 * label. Every method catches all exceptions and returns a fallback (null, "0.0.0" or an empty
 * string) instead of throwing.
 */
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
	 * The instance is created eagerly at class load, so getInstance never returns null and needs
	 * no locking.
	 */
	private static ApplicationInfoProvider instance = new ApplicationInfoProvider();

	private ApplicationInfoProvider() {

	}

	public static ApplicationInfoProvider getInstance() {
		return instance;
	}

	/**
	 * Parses the raw signature bytes as an X.509 certificate and returns the encoded public key.
	 * It returns null when the package is not installed, has no signature, or parsing fails.
	 */
	public byte[] getPublicKey2(Context context, String packageName) {
		try {
			byte[] signature = getPackageSignature(context, packageName);
			return ((X509Certificate) CertificateFactory.getInstance("X.509")
					.generateCertificate(
							new ByteArrayInputStream(signature)))
					.getPublicKey().getEncoded();
		} catch (Exception e) {
		}
		return null;
	}

	private byte[] getPackageSignature(Context context, String packageName) {
		try {
			PackageManager packageManager = context
					.getPackageManager();
			// 64 is PackageManager.GET_SIGNATURES, which fills the signatures array read below.
			// Only the first signer is used.
			List packages = packageManager.getInstalledPackages(64);
			for (int i = 0;; i++) {
				if (i >= packages.size())
					return null;
				PackageInfo packageInfo = (PackageInfo) packages.get(i);
				if (packageInfo.packageName.equals(packageName)) {
					byte[] signature = packageInfo.signatures[0]
							.toByteArray();
					return signature;
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	public String getVersionName(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(),
							16);
			return packageInfo.versionName;
		} catch (Exception e) {
		}
		// This fallback is returned when the app's own package info cannot be read.
		return "0.0.0";
	}

	public String getAppName(Context context) {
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
