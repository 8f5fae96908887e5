/*
 * Static helpers for the launch boost code: an SDK range check, cached lookups of instruction set,
 * version code, APK size and trace file path, plus little-endian encoding, deflate compression and
 * quiet closing. Each cached getter stores its first result in a static field, so later calls skip
 * the work and a failure value such as an empty string or -1 is returned again rather than
 * retried.
 */
package com.uc.launchboost.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.lang.reflect.Method;
import java.util.zip.Deflater;

public class BoostUtils {
    private static final String TAG = "Boost.BoostUtils";
    /**
     * Process-wide caches; null means the value has not been computed yet.
     */
    private static Integer versionCode;
    private static Long appSize;
    private static String currentInstructionSet;
    public static final String TRACE_DIRECTORY = "launchboost";
    private static String traceMethodOutput;

    private static final int LOW_VERSION = 24;
    private static final int HIGH_VERSION = 29;

    /**
     * Uses reflection on the runtime's VMRuntime class; the empty string is stored before the
     * attempt so that a failure stays cached as an empty string.
     */
    public static String getCurrentInstructionSet() {
        if (currentInstructionSet != null) {
            return currentInstructionSet;
        }
        currentInstructionSet = "";
        try {
            Class clazz = Class.forName("dalvik.system.VMRuntime");
            Method getCurrentInstructionSet = clazz.getDeclaredMethod("getCurrentInstructionSet");
            currentInstructionSet = (String) getCurrentInstructionSet.invoke(null);
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
        return currentInstructionSet;
    }

    /**
     * True for API levels 24 through 29 inclusive.
     */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= LOW_VERSION && Build.VERSION.SDK_INT <= HIGH_VERSION;
    }

    /**
     * Copies one element at a time and returns the same dest array; destPos is unboxed, so a null
     * value throws NullPointerException, and indices past either array throw
     * ArrayIndexOutOfBoundsException.
     */
    public static byte[] copy(byte[] src, int srcPos, byte[] dest, Integer destPos, int length) {
        for (int i = 0; i < length; i++) {
            dest[destPos + i] = src[srcPos + i];
        }
        return dest;
    }

    public static void safeClose(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the size of the current runtime profile under user 0 for this package, returning -1
     * when the file does not exist.
     */
    public static long getProfileLength(Context context) {
        File file = new File("/data/misc/profiles/cur/0/" + context.getApplicationInfo().packageName + "/primary.prof");
        if (file.exists()) {
            return file.length();
        }
        return -1L;
    }

    public static byte[] zipBytes(byte[] input) {
        // The buffer matches the input size and deflate is called until the stream is finished,
        // so the result may exceed input.length bytes.
        byte[] compressedData = new byte[Math.max(input.length, 1)];
        Deflater deflater = new Deflater(Deflater.BEST_SPEED);
        deflater.setInput(input);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream(compressedData.length);
        // Each deflate call fills at most one buffer's worth, and the loop keeps appending chunks
        // to out until all compressed output has been drained.
        while (!deflater.finished()) {
            int compressedDataLength = deflater.deflate(compressedData);
            out.write(compressedData, 0, compressedDataLength);
        }
        // Releases the deflater's native resources once all output is collected.
        deflater.end();
        return out.toByteArray();
    }

    /**
     * 将int变为n字节的低位在前字节数组(signed integer)
     *
     * @param bitLength byte数组长度
     * @param value     要转换的int值
     * @return byte数组
     */
    public static byte[] encodeSint(int bitLength, int value) {
        // Writes the low bytes first, e.g. encodeSint(2, 0x1234) gives {0x34, 0x12}; bytes beyond
        // bitLength are dropped, so encodeSint(1, 300) gives 44, and encodeSint(2, -1) gives
        // {0xFF, 0xFF}. Any length outside 1 to 4 throws RuntimeException.
        byte[] b = new byte[bitLength];
        switch (bitLength) {
            case 1:
                b[0] = (byte) (value >> 0);
                break;
            case 2:
                b[1] = (byte) (value >> 8);
                b[0] = (byte) (value >> 0);
                break;
            case 3:
                b[2] = (byte) (value >> 16);
                b[1] = (byte) (value >> 8);
                b[0] = (byte) (value >> 0);
                break;
            case 4:
                b[3] = (byte) (value >> 24);
                b[2] = (byte) (value >> 16);
                b[1] = (byte) (value >> 8);
                b[0] = (byte) (value >> 0);
                break;
            default:
                throw new RuntimeException();
        }
        return b;
    }

    public static int getAppVersionCode(Context context) {
        if (versionCode != null) {
            return versionCode;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Falls back to -1 when the package lookup fails, and that -1 is cached like a real
        // version code.
        versionCode = packageInfo == null ? -1 : packageInfo.versionCode;
        return versionCode;
    }

    public static String getMethodTraceFilePath(Context context) {
        if (traceMethodOutput != null) {
            return traceMethodOutput;
        }
        // Prefers the external files directory and falls back to internal storage when it is
        // unavailable.
        File filesDir = context.getExternalFilesDir(null);
        if (filesDir == null) {
            filesDir = context.getFilesDir();
        }
        File scanDir = new File(filesDir, TRACE_DIRECTORY);
        if (!scanDir.exists()) {
            scanDir.mkdirs();
        }

        String processName = ProcessUtils.getCurrentProcessName(context);
        if (!TextUtils.isEmpty(processName)) {
            processName = processName.replace(".", "_");
        }

        // For example, process com.a.b at time 1000 gives com_a_b_1000_methodlist.txt; only the
        // path is built and cached here, and no file is created.
        String filename = processName + "_" + System.currentTimeMillis() + "_methodlist.txt";
        File methodTxt = new File(scanDir, filename);

        traceMethodOutput = methodTxt.getAbsolutePath();

        BoostLog.i(TAG, "LaunchBoost methodTraceFilePath is: %s", traceMethodOutput);

        return traceMethodOutput;
    }

    /**
     * Returns an empty string for null; otherwise each frame is prefixed with '#' and joined
     * without other separators, and the message and cause are not included.
     */
    public static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement element : tr.getStackTrace()) {
            sb.append('#').append(element);
        }

        return sb.toString();
    }

    /**
     * Caches the length of the public APK on first call; File.length reports 0 when the file
     * cannot be read.
     */
    public static long getApkFileSize(Context context) {
        if (appSize != null) {
            return appSize;
        }
        String apkPath = context.getApplicationInfo().publicSourceDir;
        File file = new File(apkPath);
        appSize = file.length();
        return appSize;
    }
}
