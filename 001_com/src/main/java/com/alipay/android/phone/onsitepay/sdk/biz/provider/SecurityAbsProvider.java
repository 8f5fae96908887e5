/*
 * Wraps modules from TrustedTerminalManager for envelope decryption, dynamic encryption and
 * decryption, and OTP generation, all obtained through OspManager's context. Binary data crosses
 * this boundary as Base64 text with NO_WRAP (flag 2). Every method catches all throwables and
 * returns an empty string or null instead of throwing, and it logs how long the module call took.
 * init does nothing, and SPStorageProvider makes fresh instances for each call, so no state is
 * held between calls.
 */
package com.alipay.android.phone.onsitepay.sdk.biz.provider;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.android.phone.onsitepay.sdk.biz.manager.OspManager;
import com.alipay.blueshield.IDynamicCryptoModule;
import com.alipay.blueshield.IEvelopeCryptoModule;
import com.alipay.blueshield.ISafeOtpModule;
import com.alipay.blueshield.TrustedTerminalManager;

import java.nio.charset.StandardCharsets;

public class SecurityAbsProvider {
    public static final String TAG = "[SecurityAbsProvider]";

    public void init(Context context) {
    }

    /**
     * The cipher, session key and IV must all be NO_WRAP Base64 text. It returns the plaintext on
     * an error code of 0 and "" on any other code, on a null result or on an exception.
     */
    public String envelopeDecrypt(String cipher, String sessionKey, String sessionIv) {
        try {
            OspManager.get().getLogProvider().info(TAG, "envelopeDecrypt start");

            Context context = OspManager.get().getContext();
            IEvelopeCryptoModule.EvelopeCryptoParams params = new IEvelopeCryptoModule.EvelopeCryptoParams();
            params.masterAlgo = 1;
            params.sessionAlgo = 0;
            byte[] sessionKeyBytes = Base64.decode(sessionKey, 2);
            params.sessionKey = sessionKeyBytes;
            byte[] sessionIV = Base64.decode(sessionIv, 2);
            params.seesionIV = sessionIV;

            long start = SystemClock.elapsedRealtime();
            IEvelopeCryptoModule module = (IEvelopeCryptoModule) TrustedTerminalManager.getInstance(context).getModule(IEvelopeCryptoModule.class);
            // The string argument names the key used by the module and is passed as it stands.
            IEvelopeCryptoModule.EvelopeCryptoResult cryptoResult = module.decrypt(params, "otp_seed_sm4_online", Base64.decode(cipher, 2));
            long cost = SystemClock.elapsedRealtime() - start;

            OspManager.get().getLogProvider().info(TAG, "envelopeDecrypt, cost=" + cost);
            if (cryptoResult != null && cryptoResult.errorCode == 0) {
                // The bytes are decoded with the platform default charset, while dynamicEncrypt
                // encodes its input as UTF-8.
                return new String(cryptoResult.cryptoData);
            }
        } catch (Throwable ex) {
            OspManager.get().getLogProvider().error(TAG, ex);
        }
        return "";
    }

    /**
     * It encodes msg as UTF-8, encrypts it and returns the result as NO_WRAP Base64. It returns
     * null if msg is null or the module fails.
     */
    public String dynamicEncrypt(String msg) {
        OspManager.get().getLogProvider().info(TAG, "dynamicEncrypt start");

        String cryptedStr = null;
        long start = 0;
        Context context = OspManager.get().getContext();
        try {
            start = SystemClock.elapsedRealtime();
            IDynamicCryptoModule module = (IDynamicCryptoModule) TrustedTerminalManager.getInstance(context).getModule(IDynamicCryptoModule.class);
            byte[] cryptedData = module.encrypt(msg.getBytes(StandardCharsets.UTF_8));
            cryptedStr = Base64.encodeToString(cryptedData, Base64.NO_WRAP);
        } catch (Throwable ex) {
            OspManager.get().getLogProvider().error(TAG, "dynamicEncrypt failed", ex);
        }
        // The cost covers the module lookup, the encryption and the Base64 encoding.
        long cost = SystemClock.elapsedRealtime() - start;
        OspManager.get().getLogProvider().info(TAG, "dynamicEncrypt, succ = " + (!TextUtils.isEmpty(cryptedStr)) + ", start = " +
                start + "ms, cost = " + cost + "ms");
        return cryptedStr;
    }

    /**
     * This reverses dynamicEncrypt: it decodes NO_WRAP Base64 and then decrypts. It returns null
     * if the input is not valid Base64, if the module returns null or if anything throws.
     */
    public String dynamicDecrypt(String msg) {
        OspManager.get().getLogProvider().info(TAG, "dynamicDecrypt start");

        String decryptedStr = null;
        long start = 0;
        Context context = OspManager.get().getContext();
        try {
            byte[] decodeStrBytes = Base64.decode(msg, Base64.NO_WRAP);
            start = SystemClock.elapsedRealtime();
            IDynamicCryptoModule module = (IDynamicCryptoModule) TrustedTerminalManager.getInstance(context).getModule(IDynamicCryptoModule.class);
            byte[] decryptedData = module.decrypt(decodeStrBytes);
            if (decryptedData != null) {
                decryptedStr = new String(decryptedData);
            }
        } catch (Throwable ex) {
            OspManager.get().getLogProvider().error(TAG, "dynamicDecrypt failed", ex);
        }
        long cost = SystemClock.elapsedRealtime() - start;
        OspManager.get().getLogProvider().info(TAG, "decryptModule, succ = " + (decryptedStr != null) +
                ", start = " + start + "ms, cost = " + cost + "ms");
        return decryptedStr;
    }

    /**
     * It returns a six-argument OTP from the module for the given seed and channel index, or null
     * on any failure, including a step that is not a number.
     */
    public String genOtpCode(String seed, String idxStr, String step) {
        OspManager.get().getLogProvider().info(TAG, "genOtpCode start, channelIndex=" + idxStr + ",interval=" + step);

        String otp = null;
        long factor = 0;
        long serverTime = 0;

        Context context = OspManager.get().getContext();
        try {
            serverTime = TimeProvider.getServerTime();
            // Server time is divided by 1000 and then by step using integer division. For example,
            // a time of 95000 with a step of "30" gives 95 / 30 = 3. A step of "0" throws
            // ArithmeticException, and non-numeric text throws NumberFormatException; both are
            // caught, leaving otp null.
            factor = serverTime / 1000 / Integer.parseInt(step);
            ISafeOtpModule module = (ISafeOtpModule) TrustedTerminalManager.getInstance(context).getModule(ISafeOtpModule.class);
            otp = module.getOtpSM3(seed, idxStr, factor, 6);
        } catch (Throwable ex) {
            OspManager.get().getLogProvider().error(TAG, "getOtpFailed", ex);
        }
        OspManager.get().getLogProvider().info(TAG, "genOtpCode succ = " + (otp != null) + ", serverTime = " + serverTime +
                        ",interval=" + step + ", otpFactor=" + factor);
        return otp;
    }
}
