/*
 * Stores single string values, encrypted with CryptoUtils, under a key in a named StorageHelper
 * file, and reads them back decrypted. Both methods do nothing when the context is null or the
 * file name or key is empty. Both catch every Throwable, so a failed read yields null and a failed
 * write does nothing.
 */
package com.alipay.alipaysecuritysdk.modules.core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SecureStorage {
    public static String readValue(Context context, String fileName, String key) {
        if (context == null || EmptyChecker.isEmpty(fileName) || EmptyChecker.isEmpty(key)) {
            return null;
        }

        try {
            String encodedEncryptedValue = StorageHelper.getString(context, fileName, key, "");

            // A missing entry reads as the default empty string, so absent and empty stored values
            // both return null.
            if (EmptyChecker.isEmpty(encodedEncryptedValue)) {
                return null;
            }

            return CryptoUtils.decrypt(CryptoUtils.getKey(), encodedEncryptedValue);

        } catch (Throwable e) {
            return null;
        }
    }

    public static void writeValue(Context context, String fileName, String key, String value) {
        if (EmptyChecker.isEmpty(fileName) || EmptyChecker.isEmpty(key) || context == null) {
            return;
        }
        try {
            String encryptedValue = CryptoUtils.encrypt(CryptoUtils.getKey(), value);
            Map<String, String> pairs = new HashMap<>();
            pairs.put(key, encryptedValue);
            StorageHelper.putStrings(context, fileName, pairs);
        } catch (Throwable e) {
        }
    }
}
