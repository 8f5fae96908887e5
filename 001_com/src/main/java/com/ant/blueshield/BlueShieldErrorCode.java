/*
 * Groups integer result codes into ranges of one hundred, each offset from its own base constant,
 * with 0 meaning success; the plugin manager and initializer return or log these values.
 */
package com.ant.blueshield;

public class BlueShieldErrorCode {
    public static final int ERROR_CODE_BASE = 0;
    public static final int ERROR_CODE_OK = ERROR_CODE_BASE + 0;
    /**
     * Manager codes run from 101 to 105, with 199 for an unknown manager error;
     * DefaultPluginManager logs 101, 102, 103 and 104 itself.
     */
    public static final int MANAGER_ERROR_CODE_BASE = 100;
    public static final int MANAGER_ERROR_INTERFACE_NULL = MANAGER_ERROR_CODE_BASE + 1;
    public static final int MANAGER_ERROR_NOT_FIND_IMPL = MANAGER_ERROR_CODE_BASE + 2;
    public static final int MANAGER_ERROR_NEW_INSTANCE_FAILED = MANAGER_ERROR_CODE_BASE + 3;
    public static final int MANAGER_ERROR_ILLEGAL_ACCESS = MANAGER_ERROR_CODE_BASE + 4;
    public static final int MANAGER_ERROR_INIT_MODULE_FAILED = MANAGER_ERROR_CODE_BASE + 5;
    public static final int MANAGER_ERROR_UNKONWN_CODE = MANAGER_ERROR_CODE_BASE + 99;
    public static final int STORE_ERROR_CODE_BASE = 200;
    public static final int STORE_ERROR_INVALID_PARAM = STORE_ERROR_CODE_BASE + 1;
    /**
     * Sign codes are 401 to 404, and the unknown sign error is 499.
     */
    public static final int SIGN_ERROR_CODE_BASE = 400;
    public static final int SIGN_ERROR_INVALID_PARAM = SIGN_ERROR_CODE_BASE + 1;
    public static final int SIGN_ERROR_UNSUPPORTED_TYPE = SIGN_ERROR_CODE_BASE + 2;
    public static final int SIGN_ERROR_INVALID_FORMAT = SIGN_ERROR_CODE_BASE + 3;
    public static final int SIGN_ERROR_CRYPTO_INIT_FAILED = SIGN_ERROR_CODE_BASE + 4;
    public static final int SIGN_ERROR_UNKNOWN_CODE = SIGN_ERROR_CODE_BASE + 99;
    public static final int DEVICE_ERROR_CODE_BASE = 600;
    public static final int DEVICE_ERROR_INIT_FAILED = DEVICE_ERROR_CODE_BASE + 1;
    public static final int DEVICE_ERROR_INVALID_PARAM = DEVICE_ERROR_CODE_BASE + 2;
    public static final int DEVICE_ERROR_TIMEOUT = DEVICE_ERROR_CODE_BASE + 3;
    /**
     * The RPC range starts at 500 but is declared after the device range at 600, so the groups
     * here are not in numeric order.
     */
    public static final int RPC_ERROR_CODE_BASE = 500;
    public static final int RPC_INIT_FAIL = RPC_ERROR_CODE_BASE + 1;
    public static final int RPC_NULL_PROXY = RPC_ERROR_CODE_BASE + 2;
    public static final int RPC_SEND_REQUEST_ERR = RPC_ERROR_CODE_BASE + 3;
    public static final int RPC_JSON_FORMAT_ERR = RPC_ERROR_CODE_BASE + 4;
    public static final int SECURITY_ERROR_BASE = 700;
    /**
     * This base is 701 rather than a round hundred, so SECURITY_ERROR_UNKNOWN_CODE works out to
     * 702.
     */
    public static final int SECURITY_ERROR_CODE_BASE = 701;
    public static final int SECURITY_ERROR_UNKNOWN_CODE = SECURITY_ERROR_CODE_BASE + 1;
    public static final int CRYPTO_ERROR_CODE_BASE = 300;
    public static final int CRYPTO_ERROR_INVALID_PARAM = CRYPTO_ERROR_CODE_BASE + 1;
    public static final int CRYPTO_ERROR_UNSUPPORTED_ALGO = CRYPTO_ERROR_CODE_BASE + 2;
    /**
     * The unknown crypto error is 300 + 99 = 399.
     */
    public static final int CRYPTO_ERROR_UNKNOWN_CODE = CRYPTO_ERROR_CODE_BASE + 99;
}
