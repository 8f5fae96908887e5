/*
 * Pays through an installed wallet app by binding to its remote IAlixPay service. pay4Client reads
 * the signing certificate of ALIPAY_PACKAGE_NAME and compares its modulus text with ALIPAY_KEY,
 * and only on a match calls pay. pay binds, waits up to 3000 ms for onServiceConnected to publish
 * the proxy under mLock, registers mCallback, calls Pay and unbinds. mCallback lets the remote
 * service start activities from mContext. The static checks compare the installed versionCode with
 * fixed thresholds.
 */
package com.alipay.android.app.pay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alipay.android.app.IRemoteServiceCallback;
import com.alipay.android.app.util.LogUtils;

import java.io.ByteArrayInputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;

public class PayHelper {
    /**
     * Returned when the wallet package is not installed, or when no service connects within the
     * wait.
     */
    public static final String BIND_FAILED = "failed";

    /**
     * Compared as text, with an exact match, against the modulus string that getPublicKey
     * extracts.
     */
    private static final String ALIPAY_KEY =
             "b6cbad6cbd5ed0d209afc69ad3b7a617efaae9b3c47eabe0be42d924936fa78c8001b1fd74b079e5ff9690061dacfa4768e981a526b9ca77156ca36251cf2f906d105481374998a7e6e6e18f75ca98b8ed2eaf86ff402c874cca0a263053f22237858206867d210020daa38c48b20cc9dfd82b44a51aeb5db459b22794e2d649";


    private Activity mContext;

    private com.alipay.android.app.IAlixPay mAlixPay;
    /**
     * The monitor is the IAlixPay Class object, so it is shared by every PayHelper instance.
     */
    private Object mLock = com.alipay.android.app.IAlixPay.class;

    public PayHelper(Activity context) {
        mContext = context;
    }

    public String pay4Client(String orderInfo) {
        byte[] sign = getSign(mContext, ALIPAY_PACKAGE_NAME);
        if (sign == null) {
            return BIND_FAILED;
        }
        String key = getPublicKey(sign);

        // Refuse the wallet app unless its signing key can be read and matches
        if (key == null || !TextUtils.equals(key, ALIPAY_KEY)) {
            return Result.getParamsError();
        }

        Intent intent = new Intent();
        // Names the component explicitly, so only the checked package's MspService is bound.
        intent.setClassName(ALIPAY_PACKAGE_NAME, "com.alipay.android.app.MspService");
        intent.setAction("com.eg.android.AlipayGphone.IAlixPay");

        return pay(orderInfo, intent);
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the proxy makes the next pay bind again.
            mAlixPay = null;
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            synchronized (mLock) {
                // The proxy is set and notify is called under mLock, which wakes the wait in pay;
                // if the connection arrives before pay waits, pay sees a non-null proxy and does
                // not wait.
                mAlixPay = com.alipay.android.app.IAlixPay.Stub.asInterface(service);
                mLock.notify();
            }
        }
    };

    /**
     * Guards against re-entry: a second call during a payment returns "" at once; the finally
     * block in pay resets it.
     */
    private boolean mIsPaying = false;

    /**
     * Blocks for up to 3000 ms plus the remote Pay call. It must run off the main thread, because
     * onServiceConnected is delivered on the main thread and could not run while this method
     * waits.
     */
    private String pay(String orderInfo, Intent intent) {
        if (mIsPaying) {
            return "";
        }
        mIsPaying = true;
        String ret = null;
        // mAlixPay is nulled after each successful payment, so every payment binds again.
        if (mAlixPay == null) {
            mContext.getApplicationContext().bindService(intent, mServiceConnection,
                    Context.BIND_AUTO_CREATE);
        }
        try {
            synchronized (mLock) {
                if (mAlixPay == null) {
                    mLock.wait(3000);
                }
            }

            // Still null after the timeout; the finally block still unbinds and clears mIsPaying.
            if (mAlixPay == null) {
                return BIND_FAILED;
            }
            // Registered before Pay, so the remote service can start activities during the call.
            mAlixPay.registerCallback(mCallback);

            ret = mAlixPay.Pay(orderInfo);
            // A failure to unregister is ignored, and the result is still returned.
            try {
                mAlixPay.unregisterCallback(mCallback);
                mAlixPay = null;
            } catch (Exception e) {
            }
            return ret;
        } catch (Exception e) {
            // A RemoteException or InterruptedException leaves the caller with null.
            ret = null;
        } finally {
            try {
                // Unbinds on every path, including timeout; if unbinding throws, the exception is
                // swallowed and the proxy is cleared.
                mContext.getApplicationContext().unbindService(mServiceConnection);
            } catch (Exception e) {
                mAlixPay = null;

            }
            mIsPaying = false;
        }
        return ret;
    }

    static final String ALIPAY_PACKAGE_NAME = "com.eg.android.AlipayGphone";

    private IRemoteServiceCallback mCallback = new IRemoteServiceCallback.Stub() {

        @Override
        public boolean isHideLoadingScreen() throws RemoteException {
            return false;
        }

        @Override
        public void startActivity(String packageName, String className, int iCallingPid, Bundle bundle)
                throws RemoteException {
            // Builds an explicit MAIN intent for the class the remote side names, with the
            // caller's pid added to the extras.
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            if (bundle == null) {
                bundle = new Bundle();
            }
            try {
                bundle.putInt("CallingPid", iCallingPid);
                intent.putExtras(bundle);
            } catch (Exception e) {
                // A failure to add extras is only logged, and the launch still goes ahead.
                LogUtils.printExceptionStackTrace(e);
            }
            intent.setClassName(packageName, className);
            // Started from the Activity mContext, so no new-task flag is needed.
            mContext.startActivity(intent);
        }

        @Override
        public void payEnd(boolean result, String info) throws RemoteException {

        }
    };

    /**
     * Parses the bytes as an X.509 certificate and cuts the public key's toString text from 8
     * characters after "modulus" up to the last comma. For "modulus=ab12,publicExponent=3" that
     * gives "ab12".
     */
    private static String getPublicKey(byte[] sign) {
        try {
            CertificateFactory cff = CertificateFactory.getInstance("X.509");
            Certificate c = cff.generateCertificate(new ByteArrayInputStream(sign));
            X509Certificate cert = (X509Certificate) c;
            final String nString = cert.getPublicKey().toString();

            // If the text has no "modulus", the result is null and pay4Client refuses.
            if (nString.indexOf("modulus") != -1) {
                return nString.substring(nString.indexOf("modulus") + 8, nString.lastIndexOf(","))
                        .trim();
            }
        } catch (Exception e) {
            return null;
        }

        return null;
    }

    /**
     * Scans every installed package with its signatures and returns the first signature of the
     * matching package, or null when it is absent.
     */
    private static byte[] getSign(Context context, String pkgName) {
        List<PackageInfo> list = context.getPackageManager().getInstalledPackages(
                PackageManager.GET_SIGNATURES);

        for (PackageInfo info : list) {
            if (info.packageName.equals(pkgName)) {
                return info.signatures[0].toByteArray();
            }
        }

        return null;
    }

    /**
     * The installed versionCode must be at least this value.
     */
    private static final int ALIPAY_VERSION_CODE_8_0 = 47;
    private static final int ALIPAY_VERSION_CODE_8_5 = 73;

    /**
     * True when versionCode is 47 or more; a missing package gives false.
     */
    public static boolean checkAlipayClient8_0(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    ALIPAY_PACKAGE_NAME, PackageManager.GET_META_DATA);
            if (packageInfo != null) {
                if (packageInfo.versionCode >= ALIPAY_VERSION_CODE_8_0) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * Same check, with threshold 73.
     */
    public static boolean checkAlipayClient8_5(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    ALIPAY_PACKAGE_NAME, PackageManager.GET_META_DATA);
            if (packageInfo != null) {
                if (packageInfo.versionCode >= ALIPAY_VERSION_CODE_8_5) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * An Activity argument binds to this overload at compile time; the logic matches the Context
     * version.
     */
    public static boolean checkAlipayClient8_0(Activity activity) {
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(
                    ALIPAY_PACKAGE_NAME, PackageManager.GET_META_DATA);
            if (packageInfo != null) {
                if (packageInfo.versionCode >= ALIPAY_VERSION_CODE_8_0) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }
}
