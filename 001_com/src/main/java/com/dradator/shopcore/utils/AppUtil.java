/*
 * Static Android helpers for the shop core. They check for a bundled page under the assets folder,
 * parse CSS-style rgba() strings into packed ARGB ints, and compare dotted version strings. Others
 * build a loading dialog that cannot be cancelled, hash the first signing certificate with
 * MD5Util, and relaunch the app. The methods hold no shared state. createLoadingDialog pairs with
 * dismissDialog. restartApp creates a Handler with no arguments, so it must be called on a thread
 * that has a Looper.
 */
package com.dradator.shopcore.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;

import com.dradator.shopcore.R;

import java.io.IOException;

public final class AppUtil {

    /**
     * Returns true only for an exact name match among the direct entries of shopcore/www/pages;
     * subfolders are not searched, and an IOException while listing yields false.
     */
    public static boolean isAssetPage(AssetManager assetManager, String page) {
        try {
            String[] pages = assetManager.list("shopcore/www/pages");//获取该 assets 目录下的所有文件及目录名
            for (String fileName : pages) {
                if (fileName.equals(page)){
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Accepts null and dismisses the dialog only while it is showing, so calling it twice does
     * nothing the second time.
     */
    public static void dismissDialog(AlertDialog dialog) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Whitespace is stripped first, so "rgba(255, 0, 0, 0.5)" becomes "rgba(255,0,0,0.5)". A wrong
     * prefix or suffix, a part count other than four, an unparsable number or an out-of-range
     * channel all return defaultColor unchanged. rgbaColor must not be null.
     */
    public static int parseRgbaColor(int defaultColor, String rgbaColor) {
        int context = defaultColor;
        rgbaColor = rgbaColor.replaceAll("\\s", "");
        String[] rgba;
        if (rgbaColor.startsWith("rgba(")  && rgbaColor.endsWith(")")) {
            rgba = rgbaColor.substring(5, rgbaColor.length() - 1).split(",");
            if (rgba.length == 4) {
                int e;
                try {
                    e = Integer.parseInt(rgba[1]);
                    int red = Integer.parseInt(rgba[0]);
                    int blue = Integer.parseInt(rgba[2]);
                    float alpha = Float.parseFloat(rgba[3]);
                    if (red >= 0 && red <= 255 && e >= 0 && e <= 255 && blue >= 0 && blue <= 255 && 0.0F <= alpha && alpha <= 1.0F) {
                        // Alpha in 0..1 is scaled and truncated to 0..255: 0.5 gives (int) 127.5 =
                        // 127, and 1.0 gives 255.
                        int colorValue = (int) (255.0F * alpha);
                        context = Color.argb(colorValue, red, e, blue);
                    }
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return context;
    }

    public static boolean isHttpUrl(String str) {
        if (TextUtils.isEmpty(str)) return false;
        return str.startsWith("https://") || str.startsWith("http://");
    }

    /**
     * The empty ColorDrawable clears the window background. setContentView runs after show() so
     * the custom layout replaces the content the AlertDialog installs when first shown. With
     * setCancelable(false) and BackKeyListener consuming back and search, the dialog closes only
     * through code such as dismissDialog.
     */
    public static AlertDialog createLoadingDialog(Activity activity) {
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        alertDialog.setCancelable(false);
        alertDialog.setOnKeyListener(new BackKeyListener());
        alertDialog.show();
        alertDialog.setContentView(R.layout.shop_core_loading_alert);
        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }

    /**
     * Compares numerically, part by part, treating missing parts as 0: "1.10" vs "1.9" gives 1
     * because 10 > 9, and "1.0" vs "1" gives 0. A non-numeric part throws NumberFormatException.
     */
    public static int compareVersion(String version1, String version2) {
        String[] arr1 = version1.split("\\.");
        String[] arr2 = version2.split("\\.");
        int i = 0;
        int len = Math.max(arr1.length, arr2.length);
        while (i < len) {
            int num1 = 0, num2 = 0;
            if (i < arr1.length) num1 = Integer.valueOf(arr1[i]);
            if (i < arr2.length) num2 = Integer.valueOf(arr2[i]);
            if (num1 > num2) {
                return 1;
            } else if (num1 < num2) {
                return -1;
            }
            i++;
        }
        return 0;
    }

    /**
     * Returns MD5Util.md5Hex of the first signer's certificate bytes. It returns "-1" for a null
     * context, a package that is not found, or no signatures. API 28 and later read the APK
     * content signers from signingInfo; older releases read the signatures field.
     */
    public static String getSignatureString(Context context) {
        if (context == null) {
            return "-1";
        }
        String resultString = "-1";
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        Signature[] signatures = null;

        try {
            if (Build.VERSION.SDK_INT >= 28) {
                int flag = PackageManager.GET_SIGNING_CERTIFICATES;
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, flag);
                signatures = packageInfo.signingInfo.getApkContentsSigners();
            } else {
                int flag = PackageManager.GET_SIGNATURES;
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, flag);
                signatures = packageInfo.signatures;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (null != signatures && signatures.length != 0) {
            resultString = MD5Util.md5Hex(signatures[0].toByteArray());
        }
        return resultString;
    }

    public static boolean isSdkAtLeast(int targetVer) {
        return Build.VERSION.SDK_INT >= targetVer;
    }

    /**
     * After 100 ms, starts the package's launch activity with FLAG_ACTIVITY_CLEAR_TOP and then
     * kills the current process.
     */
    public static void restartApp(final Context context) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                Process.killProcess(Process.myPid());
            }
        }, 100L);
    }
}
