/*
 * Declares one signing call that takes a map of named parameters and returns a map of named
 * results; the constants supply those keys, the sign types and the environments.
 */
package com.ant.blueshield.stx;

import com.ant.blueshield.framework.IModule;

import java.util.HashMap;

public interface ITrustedSignatureModule extends IModule {

    public HashMap<String,String> getSign(HashMap<String, Object> params);

    /**
     * Each sign type has an int and a String twin with the same digits, so change them together.
     */
    public static final int SIGN_TYPE_SECURITY_GUARD_MD5 = 0;
    public static final String SIGN_TYPE_SECURITY_GUARD_MD5_STRING = "0";

    public static final int SIGN_TYPE_SECURITY_GUARD_HMAC_SHA1 = 1;
    public static final String SIGN_TYPE_SECURITY_GUARD_HMAC_SHA1_STRING = "1";

    public static final int SIGN_TYPE_TRUSTED_SIGN_NORMAL = 4;
    public static final String SIGN_TYPE_TRUSTED_SIGN_NORMAL_STRING = "4";

    /**
     * Three environment codes, 0 to 2.
     */
    public static final int SIGN_ENV_ONLINE = 0;

    public static final int SIGN_ENV_DEV = 1;

    public static final int SIGN_ENV_PRE = 2;

    /**
     * Keys that callers put in the params map passed to getSign.
     */
    public static final String SIGN_PARAM_KEY_SIGN_APPKEY = "appKey";

    public static final String SIGN_PARAM_KEY_SIGN_TYPE = "signType";

    public static final String SIGN_PARAM_KEY_SIGN_DATA = "signData";

    public static final String SIGN_PARAM_KEY_SIGN_AUTHCODE = "authCode";

    public static final String SIGN_PARAM_KEY_SIGN_SWITCH = "signSwi";

    public static final String SIGN_PARAM_KEY_SIGN_API = "api";

    public static final String SIGN_PARAM_KEY_SIGN_ENV = "env";

    /**
     * Keys of the map that getSign returns.
     */
    public static final String SIGN_RET_KEY_SG_SWITCH = "x-sg-switch";

    public static final String SIGN_RET_KEY_DJY_CA_ERROR = "x-djy-ca-error";

    public static final String SIGN_RET_KEY_DJY_COLOR = "x-djy-color";

    public static final String SIGN_RET_KEY_DJY_SIGN = "x-djy-sign";

    public static final String SIGN_RET_KEY_DJY_ERROR = "x-djy-error";
}
