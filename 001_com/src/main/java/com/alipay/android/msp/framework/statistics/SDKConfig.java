/*
 * Holds the constants for the log API and HTTP headers, plus the RSA public key used to encrypt
 * packet keys, which is persisted in the cashier_statistic_setting preference under public_key.
 */
package com.alipay.android.msp.framework.statistics;

import com.alipay.android.msp.framework.storage.PrefUtils;

public class SDKConfig {

    public static final String LOG_API_NAME = "/sdk/log";
    public static final String LOG_API_VERSION = "1.0.0";
    public static final String LOG_LOG_VERSION = "1.0";

    public static final String HTTP_HEADER_DES_MODE = "des-mode";
    public static final String HTTP_HEADER_MSP_GZIP = "msp-gzip";
    public static String apiPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDENksAVqDoz5SMCZq0bsZwE+I3NjrANyTTwUVSf1+ec1PfPB4tiocEpYJFCYju9MIbawR8ivECbUWjpffZq5QllJg+19CB7V5rYGcEnb/M7CS3lFF2sNcRFJUtXUUAqyR3/l7PmpxTwObZ4DLG258dhE2vFlVGXjnuLs+FI2hg4QIDAQAB";

    public static String getLogAPI() {
        return "https://log-gateway.example/sdklog.do";
    }

    /**
     * The stored preference wins; the static field is only the fallback when nothing has been
     * stored.
     */
    public static String getApiPulblicKey() {
        String uniqueId = "cashier_statistic_setting";
        String key = "public_key";
        return PrefUtils.getString(uniqueId, key, apiPublicKey);
    }

    public static void setApiPublicKey(String tk) {
        String uniqueId = "cashier_statistic_setting";
        String key = "public_key";
        // Updates the field and the preference together, so getApiPulblicKey returns the new key
        // from then on.
        apiPublicKey = tk;
        PrefUtils.putString(uniqueId, key, tk);
    }

}
