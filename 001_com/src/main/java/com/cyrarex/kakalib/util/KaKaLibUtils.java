package com.cyrarex.kakalib.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Helpers of the scanner: links, clipboard, apps, device facts, files and the safe-host list. */
public class KaKaLibUtils {
    private static final String TAG = "KaKaLibUtils";
    private static final String PREFS = "kakalib_config";
    private static final String KEY_WHITE_HOSTS = "white_hosts";
    private static final Pattern HOST = Pattern.compile("[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");

    /** Where the download page's notice is read (the same address as KaKaLibApiProcesser's). */
    private static final String DOWNLOAD_PAGE_MESSAGE_URL =
            "http://www.scanner-portal.example/go/rgn/iphone/taobao_huoyan_msg.php";

    private static volatile String sDownloadPageMessage;

    /** True for an http or https address. */
    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.trim().toLowerCase(Locale.US);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /**
     * Stores the safe-host list read from the server: every host name found in the text
     * (whatever separates them).
     */
    public static void writeWhiteHosts(Context context, String config) {
        if (context == null || config == null) {
            return;
        }
        Set<String> hosts = new LinkedHashSet<String>();
        Matcher m = HOST.matcher(config);
        while (m.find()) {
            hosts.add(m.group().toLowerCase(Locale.US));
        }
        if (hosts.isEmpty()) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putString(KEY_WHITE_HOSTS, TextUtils.join(",", hosts)).apply();
    }

    /** True when the address's host is a stored safe host or a sub-domain of one. */
    public static boolean isSafeUrl(String url, Context context) {
        if (context == null || !isHttpUrl(url)) {
            return false;
        }
        String host = Uri.parse(url.trim()).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        String stored = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_WHITE_HOSTS, "");
        for (String safe : stored.split(",")) {
            if (safe.length() > 0 && (host.equals(safe) || host.endsWith("." + safe))) {
                return true;
            }
        }
        return false;
    }

    /** Opens the address in a browser; false when no app takes it. */
    public static boolean openAnUrlByBrowser(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            KakaLibLog.Loge(TAG, "openAnUrlByBrowser failed: " + e);
            return false;
        }
    }

    /** Starts an installed app by package name; false when it is not installed. */
    public static boolean openApp(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            KakaLibLog.Loge(TAG, "openApp failed: " + e);
            return false;
        }
    }

    /** Opens the app store page of the scanner app (package name from string kakalib_kaka_package_name). */
    public static boolean openHuoyanDownloadPage(Context context) {
        if (context == null) {
            return false;
        }
        int id = context.getResources().getIdentifier("kakalib_kaka_package_name", "string", context.getPackageName());
        if (id == 0) {
            return false;
        }
        return openAnUrlByBrowser(context, "market://details?id=" + context.getString(id));
    }

    /** Reads the download page's notice from the server in the background (see {@link #getDownloadPageMessage()}). */
    public static void downloadPageMessageCheck() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String msg = HttpPostUtils.getUrlContent(DOWNLOAD_PAGE_MESSAGE_URL, null, null);
                    if (!TextUtils.isEmpty(msg)) {
                        sDownloadPageMessage = msg;
                    }
                } catch (Exception e) {
                    KakaLibLog.Loge(TAG, "downloadPageMessageCheck failed: " + e);
                }
            }
        }, "kakalib-msg").start();
    }

    /** The last notice read by {@link #downloadPageMessageCheck()}, or null. */
    public static String getDownloadPageMessage() {
        return sDownloadPageMessage;
    }

    /** Copies the text to the clipboard; false when that is not possible. */
    public static boolean copyTextToClipboard(Context context, String text) {
        if (context == null || text == null) {
            return false;
        }
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm == null) {
                return false;
            }
            cm.setPrimaryClip(ClipData.newPlainText("kakalib", text));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Shows the text with its web addresses as links. */
    public static void setTextViewFilterUrl(Context context, TextView textView, String text) {
        if (textView == null) {
            return;
        }
        textView.setText(text == null ? "" : text);
        Linkify.addLinks(textView, Linkify.WEB_URLS);
    }

    /** The app's version name, or "" when unknown. */
    public static String getAppVersionName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** The device id; apps may no longer read it, so this is "" unless the system gives one. */
    public static String getIMEI(Context context) {
        return telephonyValue(context, true);
    }

    /** The subscriber id; apps may no longer read it, so this is "" unless the system gives one. */
    public static String getIMSI(Context context) {
        return telephonyValue(context, false);
    }

    @SuppressWarnings({"deprecation", "MissingPermission", "HardwareIds"})
    private static String telephonyValue(Context context, boolean deviceId) {
        if (context == null) {
            return "";
        }
        try {
            android.telephony.TelephonyManager tm =
                    (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String v = tm == null ? null : (deviceId ? tm.getDeviceId() : tm.getSubscriberId());
            return v == null ? "" : v;
        } catch (Throwable e) {
            return "";
        }
    }

    /** The screen's size in pixels. */
    public static Point getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    /** Writes the bytes to the file (replacing it); false on an error. */
    public static boolean saveFile(byte[] data, File file) {
        if (data == null || file == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            return true;
        } catch (IOException e) {
            KakaLibLog.Loge(TAG, "saveFile failed: " + e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // nothing to do
                }
            }
        }
    }

    /**
     * Reads an image file shaped to width x height: decoded no larger than needed, then (with
     * crop) cut to the target's aspect from the centre and scaled to it. With writeBack the result
     * replaces the file in the given format and quality. Null when the file can't be read.
     */
    public static Bitmap getChapedBitmap(String path, Bitmap.CompressFormat format, int width, int height,
                                         boolean crop, int quality, boolean writeBack) {
        if (TextUtils.isEmpty(path) || width <= 0 || height <= 0 || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        while (bounds.outWidth / (opts.inSampleSize * 2) >= width
                && bounds.outHeight / (opts.inSampleSize * 2) >= height) {
            opts.inSampleSize *= 2;
        }
        Bitmap src = BitmapFactory.decodeFile(path, opts);
        if (src == null) {
            return null;
        }
        Bitmap result = src;
        if (crop) {
            float scale = Math.max(width / (float) src.getWidth(), height / (float) src.getHeight());
            int cw = Math.min(src.getWidth(), Math.round(width / scale));
            int ch = Math.min(src.getHeight(), Math.round(height / scale));
            Bitmap cut = Bitmap.createBitmap(src, (src.getWidth() - cw) / 2, (src.getHeight() - ch) / 2, cw, ch);
            result = Bitmap.createScaledBitmap(cut, width, height, true);
        }
        if (writeBack && format != null) {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(path);
                result.compress(format, quality, out);
            } catch (IOException e) {
                KakaLibLog.Loge(TAG, "getChapedBitmap write failed: " + e);
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                        // nothing to do
                    }
                }
            }
        }
        return result;
    }

    /** Whether an app with this package name is installed. */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
