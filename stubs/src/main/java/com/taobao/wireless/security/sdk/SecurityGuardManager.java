/* Stand-in for the security guard SDK (com.taobao.wireless.security.sdk.*): no security image or keys are on board, so static data is encrypted with keys of its own and there is no dynamic or package-check component. See README. */
package com.taobao.wireless.security.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.taobao.wireless.security.sdk.dynamicdataencrypt.IDynamicDataEncryptComponent;
import com.taobao.wireless.security.sdk.pkgvaliditycheck.IPkgValidityCheckComponent;
import com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The SDK's entry. The real one keeps its keys in a security image shipped with the app; the
 * stand-in has none, so it encrypts static data with an AES key of its own for each key name, made
 * on first use and kept in the app's private preferences: what the app encrypts, it decrypts.
 */
public class SecurityGuardManager {

    private static volatile SecurityGuardManager instance;

    private Context context;

    private SecurityGuardManager() {
    }

    public static SecurityGuardManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SecurityGuardManager.class) {
                if (instance == null) {
                    instance = new SecurityGuardManager();
                }
            }
        }
        if (context != null) {
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    /** The SDK's set-up step; the stand-in has no security image to load. */
    public static Initializer getInitializer() {
        return Initializer.INSTANCE;
    }

    /** Sets the SDK up for a context: with no security image on board there is nothing to load. */
    public static final class Initializer {

        static final Initializer INSTANCE = new Initializer();

        private Initializer() {
        }

        /** Answers 0 (set up); a null context answers -1. */
        public int initialize(Context context) {
            if (context == null) {
                return -1;
            }
            return 0;
        }
    }

    /** Encrypts with this install's key of the key name; null without a context. */
    public IStaticDataEncryptComponent getStaticDataEncryptComp() {
        return context == null ? null : new LocalStaticDataEncrypt(context);
    }

    /** Always null: there is no dynamic key to encrypt data with. */
    public IDynamicDataEncryptComponent getDynamicDataEncryptComp() {
        return null;
    }

    /** Always null: the package check needs the signing digests of the security image, which is not on board. */
    public IPkgValidityCheckComponent getPackageValidityCheckComp() {
        return null;
    }

    /** AES-CBC with a random IV before the data, in Base64; an encryption (of no data) or a decryption that fails answers null. */
    private static final class LocalStaticDataEncrypt implements IStaticDataEncryptComponent {

        private final SharedPreferences keys;

        LocalStaticDataEncrypt(Context context) {
            keys = context.getSharedPreferences("security_guard_keys", Context.MODE_PRIVATE);
        }

        @Override
        public String staticSafeEncrypt(int mode, String keyName, String data) {
            try {
                byte[] iv = new byte[16];
                new SecureRandom().nextBytes(iv);
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, key(keyName), new IvParameterSpec(iv));
                byte[] sealed = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
                byte[] out = new byte[iv.length + sealed.length];
                System.arraycopy(iv, 0, out, 0, iv.length);
                System.arraycopy(sealed, 0, out, iv.length, sealed.length);
                return Base64.encodeToString(out, Base64.NO_WRAP);
            } catch (GeneralSecurityException | RuntimeException e) {
                return null;
            }
        }

        @Override
        public String staticSafeDecrypt(int mode, String keyName, String data) {
            try {
                byte[] in = Base64.decode(data, Base64.NO_WRAP);
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, key(keyName), new IvParameterSpec(in, 0, 16));
                return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
            } catch (GeneralSecurityException | RuntimeException e) {
                return null;
            }
        }

        private synchronized SecretKeySpec key(String keyName) {
            String stored = keys.getString("key_" + keyName, null);
            if (stored == null) {
                byte[] key = new byte[16];
                new SecureRandom().nextBytes(key);
                stored = Base64.encodeToString(key, Base64.NO_WRAP);
                keys.edit().putString("key_" + keyName, stored).apply();
            }
            return new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
        }
    }
}
