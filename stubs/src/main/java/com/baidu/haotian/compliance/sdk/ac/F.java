/* Stand-in for the Haotian privacy-compliance SDK (com.baidu.haotian.compliance.* parts not in the tree): keeps the policy state and what it is given; no engine plugin or server is on board. */
package com.baidu.haotian.compliance.sdk.ac;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;

import java.security.MessageDigest;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Helpers of the SDK: the app's process state, its preferences, and the payload cipher of its
 * reports (AES/ECB/PKCS5Padding keyed by the MD5 of the key bytes; the round trip is its own).
 */
public class F {
    private static final F INSTANCE = new F();

    public static F getInstance() {
        return INSTANCE;
    }

    /** True when no activity of this process is in the foreground. */
    public boolean cp(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (info.pid == Process.myPid()) {
                    return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return true;
    }

    public SharedPreferences getCustomMutiProcessSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static byte[] crypt(int mode, byte[] data, byte[] key) {
        if (data == null || key == null) {
            return null;
        }
        try {
            byte[] k = MessageDigest.getInstance("MD5").digest(key);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(k, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    /** Encrypts a payload with a payload key. */
    public byte[] ae(byte[] data, byte[] key) {
        return crypt(Cipher.ENCRYPT_MODE, data, key);
    }

    /** Decrypts a payload with a payload key; null when it cannot. */
    public byte[] ad(byte[] data, byte[] key) {
        return crypt(Cipher.DECRYPT_MODE, data, key);
    }

    /** Encrypts a payload key with the app's sign key. */
    public byte[] re(byte[] data, byte[] key) {
        return crypt(Cipher.ENCRYPT_MODE, data, key);
    }

    /** Decrypts a payload key with the app's sign key; null when it cannot. */
    public byte[] rd(byte[] data, byte[] key) {
        return crypt(Cipher.DECRYPT_MODE, data, key);
    }
}
