package com.alipay.mobile.rapidsurvey.question;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.columbus.common.ConfigResolver;

/**
 * The main process's questionnaire data: the switches (ConfigResolver) and the local record, kept in
 * the host app's preferences; one survey a day shuts the others out.
 */
public class DataResolver {
    private static final String PREFS = "columbus_questionnaire";
    private static final String KEY_LOCAL = "local_info";
    private static final String KEY_EXCLUSIVE_ID = "exclusive_id";
    private static final String KEY_EXCLUSIVE_DAY = "exclusive_day";
    private static final long DAY = 24L * 3600 * 1000;

    private static SharedPreferences prefs() {
        Context context = ColumbusService.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getConfig(String key) {
        return ConfigResolver.getConfig(key);
    }

    public static String getLocalInfo() {
        SharedPreferences sp = prefs();
        return sp == null ? "" : sp.getString(KEY_LOCAL, "");
    }

    public static void saveLocalInfo(String info) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putString(KEY_LOCAL, info).apply();
        }
    }

    /** True when no other survey was shown today. */
    public static boolean exclusiveCheck(String questionId) {
        SharedPreferences sp = prefs();
        if (sp == null) {
            return true;
        }
        long today = System.currentTimeMillis() / DAY;
        String shown = sp.getString(KEY_EXCLUSIVE_ID, null);
        return sp.getLong(KEY_EXCLUSIVE_DAY, -1) != today || TextUtils.isEmpty(shown) || shown.equals(questionId);
    }

    /** Records that the survey was shown today; with an exclusiveSize of 0 or less it shuts nothing out. */
    public static void save(String questionId, int exclusiveSize) {
        SharedPreferences sp = prefs();
        if (sp == null || exclusiveSize <= 0) {
            return;
        }
        sp.edit().putString(KEY_EXCLUSIVE_ID, questionId)
                .putLong(KEY_EXCLUSIVE_DAY, System.currentTimeMillis() / DAY).apply();
    }
}
