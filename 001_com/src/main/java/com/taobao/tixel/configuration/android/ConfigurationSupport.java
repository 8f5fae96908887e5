/*
 * Fills a variable map, keyed by the VAR_ constants, with a description of the device, a hash of
 * the device identity and the current scenario. fillScenario and fillSessionDescription both write
 * VAR_SCENARIO, so whichever runs last decides its value. fillSessionDescription always writes
 * that entry, even when the value is null.
 */
package com.taobao.tixel.configuration.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taobao.tixel.android.os.SystemProperties;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class ConfigurationSupport {
    public static final String VAR_BOARD = "board";
    public static final String VAR_BRAND = "brand";
    public static final String VAR_HARDWARE = "hardware";
    public static final String VAR_MODEL = "model";
    public static final String VAR_PLATFORM = "platform";
    public static final String VAR_VERSION = "version";
    public static final String VAR_DID_HASH = "did_hash";
    public static final String VAR_SCENARIO = "scenario";

    /**
     * Used as a mask rather than mixed in: ANDing with Long.MAX_VALUE clears the sign bit, so the
     * hash is never negative.
     */
    private static final long ORANGE_DID_HASH_SALT = Long.MAX_VALUE;
    private static final String QUERY_BIZ_SCENE = "biz_scene";
    private static final String QUERY_SCENARIO = "tixel-scenario";

    public static void fillDeviceDescription(Map<String, Object> ret)
            throws Exception {
        final String platform = SystemProperties.get("ro.board.platform");

        ret.put(VAR_BOARD, Build.BOARD);
        ret.put(VAR_BRAND, Build.BRAND);
        ret.put(VAR_MODEL, Build.MODEL);
        ret.put(VAR_HARDWARE, Build.HARDWARE);
        ret.put(VAR_PLATFORM, platform);
        // Stored as an Integer, unlike the other entries, which are Strings.
        ret.put(VAR_VERSION, Build.VERSION.SDK_INT);
    }

    public static void fillDeviceIdentity(Map<String, Object> ret, String didUtf8)
            throws Exception {
        ret.put(VAR_DID_HASH, getDeviceIdentityHash(didUtf8));
    }

    public static void fillScenario(Map<String, Object> ret, Map<String, ?> inputMap) {
        final Object parcel = inputMap.get(QUERY_BIZ_SCENE);
        // Values that are not strings, including null, leave the map untouched.
        if (parcel instanceof String)
            ret.put(VAR_SCENARIO, parcel);
    }

    public static void fillSessionDescription(Map<String, Object> ret, @Nullable Intent request) {
        String scenario = null;

        if (null != request && null != request.getData()) {
            final Uri uri = request.getData();

            // The tixel-scenario parameter takes precedence over biz_scene. With no request or no
            // data URI, the entry is set to null.
            scenario = uri.getQueryParameter(QUERY_SCENARIO);
            if (null == scenario) {
                scenario = uri.getQueryParameter(QUERY_BIZ_SCENE);
            }
        }

        ret.put(VAR_SCENARIO, scenario);
    }

    public static long getDeviceIdentityHash(String didUtf8)
            throws Exception {
        if (TextUtils.isEmpty(didUtf8)) {
            return 0L;
        }

        // Characters outside ASCII are encoded as the charset's replacement '?', so different
        // non-ASCII ids can share a hash.
        final byte[] bytes = didUtf8.getBytes(StandardCharsets.US_ASCII);
        long hash = 0L;

        for (int i = 0, count = bytes.length; i < count; ++i) {
            // Polynomial hash with multiplier 31 over unsigned bytes, wrapping on overflow. For
            // "ab" it gives 97, then 97*31+98 = 3105.
            hash = (hash * 31) + (bytes[i] & 0xFFL);
        }

        hash = hash & ORANGE_DID_HASH_SALT;
        return hash;
    }
}
