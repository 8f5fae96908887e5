/*
 * Bridges a Samsung fingerprint sensor into the authenticator framework through the Fido agent and
 * the Samsung Pass SDK. init starts a worker thread that prepares a Looper, runs toInit, and then
 * loops so that the InitHandler created on that thread can receive Fido's message. Meanwhile the
 * calling thread blocks on lock for at most two seconds and returns mResult. The wrapping callback
 * built in init quits that Looper and wakes the caller, so a handler message, an early failure
 * code or the timeout ends the wait, whichever comes first. Register, authenticate and deregister
 * each run their operation on a fresh thread and report only through the callback.
 */
package com.alipay.security.mobile.fingerprint.samsung;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.alipay.security.mobile.agent.AuthenticatorLock;
import com.alipay.security.mobile.auth.AbstractAuthenticator;
import com.alipay.security.mobile.auth.AuthInfo;
import com.alipay.security.mobile.auth.AuthenticatorCallback;
import com.alipay.security.mobile.auth.AuthenticatorResponseUtil;
import com.alipay.security.mobile.auth.AuthenticatorUtils;
import com.alipay.security.mobile.auth.Constants;
import com.alipay.security.mobile.auth.message.AuthenticatorMessage;
import com.alipay.security.mobile.auth.message.AuthenticatorResponse;
import com.fido.android.framework.agent.Fido;
import com.fido.android.framework.agent.api.ResultType;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;
import com.taobao.verify.Verifier;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class SamsungNNLFIDOFingerPrint extends AbstractAuthenticator {

    private static final String SECURITY_PREFERENCE = "securitypreference00";
    private static final String KEY_DEVICEID        = "deviceid";

    /**
     * Set by toInit from getDeviceId. getDeviceId only reads this field and never assigns it, so
     * before init it always takes the preference path.
     */
    private String              mDeviceid           = null;

    /**
     * Written by the init worker thread and read by the caller after its wait. It starts at 101
     * and is never reset, so a call that times out before toInit finishes returns whatever an
     * earlier call stored.
     */
    private int mResult = 101;
    private InitHandler         initHandler;
    /**
     * The init caller waits on this monitor; it is notified by the wrapping callback and by the
     * worker's early-failure branch.
     */
    private Object lock = new Object();

    public SamsungNNLFIDOFingerPrint() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * Created inside toInit on the init worker thread after Looper.prepare, so it is bound to that
     * thread's Looper and Fido's message is handled there.
     */
    public static class InitHandler extends Handler {

        AuthenticatorCallback authenticatorCallback;

        public InitHandler(AuthenticatorCallback authenticatorCallback){
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
            this.authenticatorCallback = authenticatorCallback;
        }

        /**
         * Ignores the message contents: any message sets the shared isInited flag and forwards
         * fixed codes to the wrapping callback. That callback then quits this handler's Looper and
         * wakes the init caller.
         */
        @Override
        public void handleMessage(Message msg) {
            SamsungFingerPrintsOperation.isInited = true;
            AuthenticatorUtils.sendAuthenticatorMessage(authenticatorCallback, 6, 100, true,null);
        }
    }

    /**
     * Reports 2 for every pId without consulting the sensor.
     */
    public int checkUserStatus(String pId) {
        return 2;
    }

    /**
     * Returns 1 if any finger is registered and 0 otherwise, not a count. It relies on the context
     * stored by toInit.
     */
    public int registedFingerPrintNumber() {
        SpassFingerprint mSpassFingerPrint = new SpassFingerprint(context);
        return (mSpassFingerPrint.hasRegisteredFinger()) ? 1 : 0;
    }

    public int init(final Context context, final AuthenticatorCallback authenticatorCallback, final String pId) {

        // INIT_LOCK is held for the whole call, including the wait below, so concurrent init calls
        // cannot overlap their worker threads.
        synchronized (AuthenticatorLock.INIT_LOCK) {

            final AuthenticatorCallback callback =  new AuthenticatorCallback() {
                {
                    if (Boolean.FALSE) {
                        String.valueOf(Verifier.class);
                    }
                }

                // Quitting the worker Looper lets its thread finish once the response is
                // delivered. The notify then releases the waiting init caller before the outer
                // callback runs.
                public void callback(AuthenticatorResponse authenticatorResponse) {
                    if (initHandler!=null){
                        initHandler.getLooper().quit();
                    }
                    synchronized (lock){
                        lock.notify();
                    }
                    authenticatorCallback.callback(authenticatorResponse);
                }
            };
            Runnable initRunnable = new Runnable() {
                {
                    if (Boolean.FALSE) {
                        String.valueOf(Verifier.class);
                    }
                }

                public void run() {

                    // Must run before toInit so that the InitHandler constructed there attaches to
                    // this thread's Looper.
                    Looper.prepare();
                    long startTime = System.currentTimeMillis();
                    // toInit may already have invoked the callback, and so notified the waiter,
                    // for a null context, unsupported hardware or an exception.
                    mResult = toInit(context, callback);

                    // not compatible or not installed: no handler message will arrive, wake the waiter now
                    if (106 == mResult || 105 == mResult) {
                        synchronized (lock) {
                            lock.notify();
                        }
                    }

                    long endTime = System.currentTimeMillis();
                    long ret = endTime - startTime;
                    Log.w("msp", ret + "");
                    // Loop only when this thread's handler was handed to Fido and a message can arrive.
                    if (106 != mResult && 105 != mResult && initHandler != null
                        && initHandler.getLooper() == Looper.myLooper()) {
                        Looper.loop();
                    }
                }
            };

            new Thread(initRunnable).start();

            synchronized (lock) {
                try {
                    // Bounded at 2000 ms. If no notify arrives in time, the method returns
                    // whatever mResult holds at that moment.
                    lock.wait(2000);
                } catch (InterruptedException e) {
                }
            }
            Log.w("msp", "hardware result end");

            return mResult;
        }
    }

    /**
     * Returns a result code. Every failure path except Fido's NOT_COMPATIBLE and NOT_INSTALLED
     * results also reports through the callback, with a response built from an empty Message. The
     * result stays 101 for a null context or any exception, becomes 111 when Spass reports no
     * fingerprint support, and otherwise is ResultUtils.getResult applied to Fido's init result.
     */
    private int toInit(final Context context, final AuthenticatorCallback authenticatorCallback) {

        int result = 101;

        try {
            // Judge environment arguments are valid
            if (null == context) {
                authenticatorCallback.callback(AuthenticatorResponseUtil
                    .getAuthenticatorResponse(new Message()));
            } else {
                // Stored on the inherited field so that getDeviceId and registedFingerPrintNumber
                // can use it later.
                this.context = context;

                // unInit
                Fido.Instance().uninit();

                // get Device id
                mDeviceid = this.getDeviceId();

                if (!isSupportFingerPrint(context)) {
                    authenticatorCallback.callback(AuthenticatorResponseUtil
                        .getAuthenticatorResponse(new Message()));
                    result = 111;
                } else {
                    // judge fido sdk is supported
                    initHandler = new InitHandler(authenticatorCallback);
                    ResultType init = Fido.Instance().init(context, initHandler);

                    Log.w("msp", "hardware result" + ResultUtils.getResult(init));

                    if(ResultType.NOT_COMPATIBLE.equals(init)){
                        result = 106 ;
                    }
                    else if(ResultType.NOT_INSTALLED.equals(init)){
                        result = 105 ;
                    }
                    else{
                        result = ResultUtils.getResult(init) ;
                    }
                }
            }
        } catch (Exception e) {
            authenticatorCallback.callback(AuthenticatorResponseUtil
                .getAuthenticatorResponse(new Message()));
        }
        return result;
    }

    /**
     * Each of these three operations runs on its own new thread and returns at once. Its outcome
     * reaches the caller only through authenticatorCallback.
     */
    protected void doRegister(final AuthenticatorMessage registerMessage,final AuthenticatorCallback authenticatorCallback) {

        RegisterOperation registerOperation = new RegisterOperation(registerMessage,
            authenticatorCallback);

        Thread thread = new Thread(registerOperation);
        thread.start();
    }

    protected void doAuthenticate(final AuthenticatorMessage authenticateMessage,final AuthenticatorCallback authenticatorCallback) {

        Log.d("msp", "doAuthenticate");
        AuthenticateOperation authenticateOperation = new AuthenticateOperation(authenticateMessage,authenticatorCallback) ;

        Thread thread = new Thread(authenticateOperation);
        thread.start();
    }

    protected void doDeregister(final AuthenticatorMessage deregisterMessage,
                                final AuthenticatorCallback authenticatorCallback) {

        DeRegisterOperation deRegisterOperation = new DeRegisterOperation(deregisterMessage,
            authenticatorCallback);

        Thread thread = new Thread(deRegisterOperation);
        thread.start();
    }

    /**
     * Resolves an identifier in this order: the value cached by toInit, then the one saved in the
     * private preference file, then a freshly derived one that is committed so later calls reuse
     * it. A telephony ID longer than 11 characters after trimming is hashed; otherwise the model
     * name plus a random long is hashed, so that fallback differs per install until it is saved.
     */
    @Override
    public String getDeviceId() {

        if (mDeviceid != null) {
            return mDeviceid;
        } else {
            SharedPreferences prefs = context.getSharedPreferences(SECURITY_PREFERENCE , Context.MODE_PRIVATE);
            String deviceid = prefs.getString(KEY_DEVICEID, null);
            if (deviceid == null) {
                TelephonyManager telephonyMgr = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
                String telephonyDeviceId = telephonyMgr.getDeviceId();
                // For example, a 15-character ID passes and is hashed, while a null or
                // 11-character one falls through to the random branch.
                if (telephonyDeviceId != null && telephonyDeviceId.trim().length() > 11) {
                    deviceid = sha_hash(telephonyDeviceId);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString(KEY_DEVICEID, deviceid);
                    editor.commit();
                } else {
                    Random random = new Random();
                    deviceid = sha_hash(Build.MODEL + random.nextLong());
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString(KEY_DEVICEID, deviceid);
                    editor.commit();
                }
            }
            return deviceid;
        }
    }

    public void cancel() {

    }

    public void release() {

    }

    public AuthInfo getAuthInfo() {

        return new AuthInfo(Constants.TYPE_FINGERPRINT, Constants.VENDOR_SAMSUNG,
            Constants.PROTOCOL_TYPE_NNL_FIDO, 1, Build.MODEL);
    }

    /**
     * Any SDK exception, including an unsupported device during initialize, yields false. The
     * result is true only when Spass reports the feature queried with 0 as enabled.
     */
    private boolean isSupportFingerPrint(Context mContext) {
        boolean ret = false;
        try {
            Spass mSpass = new Spass();
            try {
                mSpass.initialize(mContext);
            } catch (SsdkUnsupportedException e) {
                return false;
            } catch (UnsupportedOperationException e) {
                return false;
            }

            ret = mSpass.isFeatureEnabled(0);
        } catch (Exception e) {
            ret = false;
        }

        return ret;
    }

    /**
     * Returns the SHA-1 of the string's default-charset bytes as 40 lowercase hex characters, or
     * the input unchanged if SHA-1 is unavailable.
     */
    private String sha_hash (String value) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            return value;
        }
        md.update(value.getBytes());
        StringBuffer hashValue = new StringBuffer();
        byte[] digest = md.digest();
        for (int i = 0; i < digest.length; i++) {
            // Masking with 0xFF turns a negative byte such as -1 into 255 ("ff"). A single-digit
            // result like 0x0A ("a") is padded to "0a", so every byte yields two characters.
            String hex = Integer.toHexString(0xFF & digest[i]);
            if (hex.length() == 1) {
                hashValue.append('0');
            }
            hashValue.append(hex);
        }
        return hashValue.toString();
    }
}
