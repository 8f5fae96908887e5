/*
 * Encrypts and decrypts the SDK's stored string values with AES-GCM. getKey loads or creates the
 * storage key once per process and caches it; encrypt and decrypt take the key explicitly, so
 * callers pass getKey() in. The encoded form is Base64 (no line wraps) of IV, cipher text and the
 * 128-bit GCM tag, and decrypt splits that same layout again, so both methods must keep IV_LENGTH
 * and the tag size in step.
 */
package com.alipay.alipaysecuritysdk.modules.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM for the SDK's stored values. The key is made once per install (random, 256 bits) and
 * kept in the app's private preferences; text is Base64 of the 12-byte IV and the cipher text.
 */
public class CryptoUtils {
    private static final String KEY_FILE = "alipaysecuritysdk_storage_key";
    private static final int IV_LENGTH = 12;
    private static byte[] sKey;

    /** The install's storage key; needs the SDK's context (AppContextHolder2). */
    public static synchronized byte[] getKey() {
        // Cached for the life of the process; later edits to the preference file are not seen.
        if (sKey == null) {
            Context context = AppContextHolder2.getInstance().getContext();
            // Calling before AppContextHolder2.init throws IllegalStateException.
            if (context == null) {
                throw new IllegalStateException("security SDK context not set");
            }
            SharedPreferences prefs = context.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
            String stored = prefs.getString("key", null);
            // The first run makes 32 random bytes (AES-256) and commits them before use, since
            // values sealed with a key that was never kept could not be opened again.
            if (stored == null) {
                byte[] key = new byte[32];
                new SecureRandom().nextBytes(key);
                stored = Base64.encodeToString(key, Base64.NO_WRAP);
                prefs.edit().putString("key", stored).commit();
            }
            sKey = Base64.decode(stored, Base64.NO_WRAP);
        }
        return sKey;
    }

    public static String encrypt(byte[] key, String value) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        // A fresh random IV on each call, as GCM needs a distinct IV per key; the same value
        // therefore encrypts differently every time.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        // doFinal appends the 16-byte tag: a 5-byte value gives 21 sealed bytes, 33 bytes with the
        // IV, and 44 Base64 characters.
        byte[] sealed = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[IV_LENGTH + sealed.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(byte[] key, String encoded) throws Exception {
        byte[] in = Base64.decode(encoded, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The IV is the first 12 bytes and the rest is cipher text plus tag; a wrong key or
        // altered text fails the tag check in doFinal and throws, so no plaintext is returned.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, in, 0, IV_LENGTH));
        return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
    }
}
