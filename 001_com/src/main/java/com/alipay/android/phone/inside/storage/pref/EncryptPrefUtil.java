/*
 * Keeps string preferences encrypted in storage and decrypts them on read, leaving the storage
 * itself to PrefUtils. Both directions derive a DES key from the StorageInit context on every
 * call, so a value reads back only when the two derivations agree. Failures in either direction
 * are logged under the "storage" category.
 */
package com.alipay.android.phone.inside.storage.pref;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.security.util.DesCBC;
import com.alipay.android.phone.inside.security.util.EncryptUtil;
import com.alipay.android.phone.inside.storage.StorageInit;

public class EncryptPrefUtil {
    public static boolean putString(String name, String key, String value) {
        // Empty values are stored as null
        String encrypted = null;
        // The null that an empty input leaves here reaches SharedPreferences putString, which
        // treats null as removing the key.
        if (!TextUtils.isEmpty(value)) {
            Context context = StorageInit.getContext();
            try {
                String encryptKey = EncryptUtil.generateLocalStorageDesKey(context);
                encrypted = DesCBC.encrypt(encryptKey, value);
            } catch (Throwable e) {
                LoggerFactory.getExceptionLogger().addException("storage", "PrefEncryptEx", e);
                // Nothing is written when encryption throws.
                return false;
            }
        }
        return com.alipay.android.phone.inside.storage.pref.PrefUtils.putString(name, key, encrypted);
    }

    public static String getString(String name, String key, String defValue) {
        // An absent key returns the caller's default untouched, while a stored value that fails to
        // decrypt yields null instead.
        if (com.alipay.android.phone.inside.storage.pref.PrefUtils.exists(name, key)) {
            defValue = com.alipay.android.phone.inside.storage.pref.PrefUtils.getString(name, key, null);
            if (!TextUtils.isEmpty(defValue)) {
                Context context = StorageInit.getContext();
                try {
                    String encryptKey = EncryptUtil.generateLocalStorageDesKey(context);
                    defValue = DesCBC.decrypt(encryptKey, defValue);
                } catch (Throwable e) {
                    LoggerFactory.getExceptionLogger().addException("storage", "PrefDecryptEx", e);
                    defValue = null;
                }
            }
        }
        return defValue;
    }
}
