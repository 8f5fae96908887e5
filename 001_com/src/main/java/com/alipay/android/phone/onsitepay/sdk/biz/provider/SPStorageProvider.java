/*
 * Stores strings in private SharedPreferences files through OspManager's context, with optional
 * encryption through SecurityAbsProvider. Each read and write catches every throwable, for example
 * a null context before setBaseContext, and falls back to the default value or false.
 */
package com.alipay.android.phone.onsitepay.sdk.biz.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.android.phone.onsitepay.sdk.biz.manager.OspManager;

public class SPStorageProvider {
    public static final String FILE_OSP = "OSP_sdk_file";

    public static final String TAG = "[SPStorageProvider]";

    /**
     * Returns defaultValue when the key is absent or the read throws.
     */
    public static String getString(String fileName, String key, String defaultValue) {
        String value = defaultValue;
        try {
            OspManager.get().getLogProvider().info(TAG, "putString, key=" + key);
            Context context = OspManager.get().getContext();
            SharedPreferences pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            value = pref.getString(key, defaultValue);
        } catch (Throwable ex) {
            OspManager.get().getLogProvider().error(TAG, "getString exception, key=" + key, ex);
        }
        OspManager.get().getLogProvider().info(TAG, "getString key=" + key + ", value=" + value);
        return value;
    }

    /**
     * commit() writes synchronously and its boolean becomes the return value. false means either
     * the commit failed or an exception occurred.
     */
    public static boolean putString(String fileName, String key, String value) {
        boolean result = false;
        try {
            OspManager.get().getLogProvider().info(TAG, "putString, key=" + key + ", value=" + value);
            Context context = OspManager.get().getContext();
            SharedPreferences pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(key, value);
            result = editor.commit();
        } catch (Throwable ex) {
            OspManager.get().getLogProvider().error(TAG, "putString exception, key=" + key + ", value=" + value, ex);
        }
        OspManager.get().getLogProvider().info(TAG, "getString key=" + key + ", value=" + value + ", result=" + result);
        return result;
    }

    /**
     * An empty or null value is stored without encryption. If encryption fails it returns null,
     * and putString then stores null, which SharedPreferences treats as removing the key.
     */
    public static boolean encryptAndPutString(String fileName, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            SecurityAbsProvider securityAbsProvider = new SecurityAbsProvider();
            value = securityAbsProvider.dynamicEncrypt(value);
        }
        return putString(fileName, key, value);
    }

    /**
     * The raw stored value is read with "" as the default so that the default passed in is never
     * fed to the decryptor.
     */
    public static String getDecryptString(String fileName, String key, String defaultValue) {
        String value = getString(fileName, key, "");
        if (!TextUtils.isEmpty(value)) {
            SecurityAbsProvider securityAbsProvider = new SecurityAbsProvider();
            value = securityAbsProvider.dynamicDecrypt(value);
        }
        // An absent key, an empty stored value and a failed decrypt, which returns null, all end
        // up returning defaultValue.
        if(TextUtils.isEmpty(value)){
            value = defaultValue;
        }
        return value;
    }
}
