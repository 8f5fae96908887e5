/* Stand-in for the one-tap phone number auth SDK (com.mobile.auth.gatewayauth.*): reports the number auth unavailable. See README. */
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One-tap sign-in with the phone's own number. The stand-in has no carrier gateway: a token request
 * answers {@link TokenResultListener#onTokenFailed} with code 600007 (no SIM card), and the auth page
 * never opens. The page's settings are kept.
 */
public class PhoneNumberAuthHelper {

    /** The code a token request fails with: no SIM card for the number auth. */
    public static final String CODE_NO_SIM = "600007";

    private static PhoneNumberAuthHelper instance;

    private TokenResultListener listener;
    private String authSDKInfo;
    private AuthUIConfig authUIConfig;
    private AuthUIControlClickListener uiClickListener;
    private ActivityResultListener activityResultListener;
    private final Map<String, AuthRegisterViewConfig> viewConfigs = new LinkedHashMap<>();
    private final Map<Integer, AuthRegisterXmlConfig> xmlConfigs = new LinkedHashMap<>();

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    /** Asks for a sign-in token; the answer (a failure) comes on the main thread. */
    public void getLoginToken(Context context, int timeoutMillis) {
        final TokenResultListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onTokenFailed("{\"code\":\"" + CODE_NO_SIM + "\",\"msg\":\"no SIM card for number auth\"}");
                }
            });
        }
    }

    /** The app's key for the SDK; kept only, the stand-in checks nothing with it. */
    public void setAuthSDKInfo(String secretInfo) {
        authSDKInfo = secretInfo;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        authUIConfig = config;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        uiClickListener = listener;
    }

    public void setActivityResultListener(ActivityResultListener listener) {
        activityResultListener = listener;
    }

    public void addAuthRegistViewConfig(String name, AuthRegisterViewConfig config) {
        viewConfigs.put(name, config);
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.put(config.getLayoutId(), config);
    }

    public void removeAuthRegisterViewConfig() {
        viewConfigs.clear();
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    public void removePrivacyAuthRegisterViewConfig() {
    }

    public void removePrivacyRegisterXmlConfig() {
    }

    /** Closes the auth page: it is never open. */
    public void quitLoginPage() {
    }

    public void hideLoginLoading() {
    }
}
