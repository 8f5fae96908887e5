/* Stand-in for parts of the Queen beauty menu (com.melranix.queen.menu.*) that the tree does not hold: its data beans, helpers and plain views. See README. */
package com.melranix.queen.menu.utils;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.melranix.queen.menu.model.bean.BeautyInfo;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/** The menu's contexts and its menu description, read from a JSON asset. */
public class BeautyContextUtils {
    private static Context sContext;
    private static Context sAppContext;
    private static BeautyInfo sBeautyInfo;

    public static void initContext(Context context) {
        sContext = context;
    }

    public static void setAppContext(Context context) {
        sAppContext = context;
    }

    public static Context getContext() {
        return sContext;
    }

    public static Context getAppContext() {
        return sAppContext != null ? sAppContext : sContext;
    }

    /** The activity the menu was set up in, or null when it was set up elsewhere. */
    public static Activity getActivityContext() {
        return sContext instanceof Activity ? (Activity) sContext : null;
    }

    /**
     * Reads the menu description from the named asset and keeps it; without such an asset the
     * menu is empty.
     */
    public static BeautyInfo loadBeautyInfo(String assetName) {
        BeautyInfo info = null;
        Context context = getAppContext();
        if (context != null && assetName != null) {
            try (InputStream in = context.getAssets().open(assetName);
                 Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                info = new Gson().fromJson(reader, BeautyInfo.class);
            } catch (Exception e) {
                info = null;
            }
        }
        sBeautyInfo = info != null ? info : new BeautyInfo();
        return sBeautyInfo;
    }

    /** The menu last loaded, or null before any. */
    public static BeautyInfo getBeautyInfo() {
        return sBeautyInfo;
    }

    /** The menu last loaded, or an empty one. */
    public static BeautyInfo getDefaultBeautyInfo() {
        return sBeautyInfo != null ? sBeautyInfo : new BeautyInfo();
    }
}
