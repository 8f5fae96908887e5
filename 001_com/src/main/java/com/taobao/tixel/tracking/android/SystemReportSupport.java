/*
 * Builds and sends a system report made of build fields, available system features and the full
 * getprop property list. Each of the three parts is a flat String array that alternates key and
 * value. The report is created inside the background task that DeviceReportSupport starts. That
 * task stores it under the key SYSTEM and resends it only when the build's incremental version or
 * the fixed prefix changes.
 */
package com.taobao.tixel.tracking.android;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.os.Build;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.tixel.tracking.model.android.SystemReport;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemReportSupport
{
    /**
     * Matches getprop lines of the form [key]: [value]; for example, "[ro.build.id]: [ABC]" yields
     * key ro.build.id and value ABC. Neither part may contain ']', and lines of any other shape
     * are skipped.
     */
    static final Pattern PROPERTY_LINE_PATTERN = Pattern.compile("\\[([^]]*)\\]: *\\[([^]]*)\\]");

    static SystemReport createSystemReport(Context context)
    {
        SystemReport report = new SystemReport();

        report.systemBuildProperties = getSystemBuildProperties();
        report.systemAvailableFeatures = getSystemAvailableFeatures(context);
        report.systemProperties = getSystemProperties();

        return report;
    }

    /**
     * FeatureInfo.version is read only from API 24; earlier devices report 0.
     */
    private static int getFeatureVersion(FeatureInfo featureInfo)
    {
        if (24 <= Build.VERSION.SDK_INT) {
            return featureInfo.version;
        }
        return 0;
    }

    @NonNull
    private static String[] getSystemAvailableFeatures(Context context)
    {
        FeatureInfo[] features = context.getPackageManager().getSystemAvailableFeatures();
        ArrayList<String> list = new ArrayList<>();
        if (null != features) {
            for (FeatureInfo featureInfo : features) {
                String name = featureInfo.name;
                // A feature with no name describes the OpenGL ES version, so it is stored under
                // ro.opengles.version with reqGlEsVersion written as a decimal integer.
                if (null == name) {
                    list.add("ro.opengles.version");
                    list.add(featureInfo.reqGlEsVersion + "");
                } else {
                    list.add(name);
                    list.add(getFeatureVersion(featureInfo) + "");
                }
            }
        }
        // Returns an empty array, not null, when the package manager returns no features.
        return list.toArray(new String[0]);
    }

    /**
     * Each key is written as the matching system property name, followed by the Build field's
     * value.
     */
    private static String[] getSystemBuildProperties()
    {
        ArrayList<String> contents = new ArrayList<>();
        contents.add("ro.product.board");
        contents.add(Build.BOARD);

        contents.add("ro.product.name");
        contents.add(Build.PRODUCT);

        contents.add("ro.product.device");
        contents.add(Build.DEVICE);

        contents.add("ro.hardware");
        contents.add(Build.HARDWARE);

        contents.add("ro.build.id");
        contents.add(Build.ID);

        contents.add("ro.build.display.id");
        contents.add(Build.DISPLAY);

        contents.add("ro.bootloader");
        contents.add(Build.BOOTLOADER);

        contents.add("ro.product.manufacturer");
        contents.add(Build.MANUFACTURER);

        contents.add("ro.product.brand");
        contents.add(Build.BRAND);

        contents.add("ro.product.model");
        contents.add(Build.MODEL);

        contents.add("ro.build.version.base_os");
        // Below API 23 an empty string is added, so the key still has a value and the pairs stay
        // aligned.
        if (23 <= Build.VERSION.SDK_INT) {
            contents.add(Build.VERSION.BASE_OS);
        } else {
            contents.add("");
        }

        contents.add("ro.build.version.codename");
        contents.add(Build.VERSION.CODENAME);

        contents.add("ro.build.version.incremental");
        contents.add(Build.VERSION.INCREMENTAL);

        contents.add("ro.build.version.release");
        contents.add(Build.VERSION.RELEASE);

        contents.add("ro.build.version.sdk");
        contents.add(Build.VERSION.SDK_INT + "");

        contents.add("ro.build.version.security_patch");
        if (23 <= Build.VERSION.SDK_INT) {
            contents.add(Build.VERSION.SECURITY_PATCH);
        } else {
            contents.add("");
        }

        return contents.toArray(new String[0]);
    }

    /**
     * Any failure, such as getprop being unavailable, yields null for this part instead of failing
     * the whole report.
     */
    private static String[] getSystemProperties()
    {
        try {
            return guardedGetSystemProperties();
        } catch (Throwable e) {
            return null;
        }
    }

    private static String[] guardedGetSystemProperties() throws IOException
    {
        ProcessBuilder builder = new ProcessBuilder("getprop");
        Process process = builder.start();
        ArrayList<String> contents = new ArrayList<>();
        try {
            InputStream stdout = process.getInputStream();
            // ISO-8859-1 maps every byte to a character, so decoding never fails on unexpected
            // bytes.
            BufferedReader reader = new BufferedReader(new InputStreamReader(stdout, StandardCharsets.ISO_8859_1));
            String line;
            while (null != (line = reader.readLine())) {
                Matcher matcher = PROPERTY_LINE_PATTERN.matcher(line);
                // find, rather than matches, lets text around the bracketed pair be ignored.
                if (matcher.find()) {
                    String key = matcher.group(1);
                    String value = matcher.group(2);
                    contents.add(key);
                    contents.add(value);
                }
            }
        } finally {
            // Destroyed in finally so the child process is released even if reading throws.
            process.destroy();
        }
        return contents.toArray(new String[0]);
    }

    public static void sendSystemReportAsync(Context context, Tracker tracker)
    {

        DeviceReportSupport.sendReportIfChangedAsync(context, tracker,
          "SYSTEM",
          () -> JSON.toJSONString(createSystemReport(context)));
    }

}
