/*
 * Records which filters have been downloaded in the private "tpfilter" shared preferences, and
 * checks whether a downloaded filter can be used.
 */
package com.taobao.taopai.business.beautyfilter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taobao.tixel.api.content.StickerDocuments;

import java.io.File;

class FilterHelper {
    public static final String FILTER = "tpfilter";
    private static final String MAI_FORMAT = ".mai";

    /**
     * Returns true when a non-empty string is stored under key; a missing key reads as empty and
     * gives false.
     */
    public static boolean getFilterFromSp(Context context, String key) {
        return !TextUtils.isEmpty(context.getSharedPreferences(FILTER, Context.MODE_PRIVATE).getString(key, ""));
    }

    /**
     * Uses the application context and apply(), so the disk write is queued asynchronously while
     * the in-memory value changes at once.
     */
    public static void saveFilter2Sp(Context context, String key,String value) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(FILTER, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * filter合法性检查
     * .mai格式的url直接视为合法，否则需能从文件解析出滤镜
     */
    public static boolean isFilterValid(File file, String url) {
        boolean filterValid = false;
        try {
            if (!TextUtils.isEmpty(url) && url.endsWith(MAI_FORMAT)) {
                filterValid = true;
            } else {
                filterValid = StickerDocuments.parseFilter(file) != null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filterValid;
    }
}
