/*
 * Gathers shared constants: string keys, the minimum supported Alipay version, and the package
 * name and SHA-256 signing certificate fingerprint that together identify the Alipay app.
 */
package com.alipay.android.phone.inside.commonbiz;

/**
 * Global constants.
 * 
 */
public class GlobalConstants {
    
    /**
     * Each value is its constant's name in lower case, so changing a value changes the key
     * everywhere it is used.
     */
    public static final String                    ACTION                   = "action";
    public static final String                    ARGS                     = "args";
    public static final String                    CODE                     = "code";
    public static final String                    CONTENT                  = "content";

    // the key of SDK Version
    public static final String                    SDK_VERSION              = "sdk_version";
    public static final String                    RESULT                   = "result";
    public static final String                    ENV                      = "env";

    // the minimum supported version of alipay
    public static int                             ALIPAY_SUPPORT_MIN_VRESION     = 110;

    /**
     * Pairs with ALIPAY_SHA256_FINGERPRINT below, because any app can claim a package name but
     * only the holder of the signing certificate matches its fingerprint.
     */
    public static final String                    ALIPAY_PACKAGE_NAME      = "com.eg.android.AlipayGphone";

    // the SHA-256 signing certificate fingerprint of Alipay
    public static final String                    ALIPAY_SHA256_FINGERPRINT= "38:9B:49:F7:83:2F:53:E9:01:79:23:22:0A:A8:5E:14:DF:AA:48:86:EC:D7:42:88:18:BF:33:95:43:CF:49:8A";
}
