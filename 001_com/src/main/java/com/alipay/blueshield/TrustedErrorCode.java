/*
 * Integer error codes grouped by hundreds above ERROR_CODE_BASE: manager 100s, store 200s, crypto
 * 300s, sign 400s, rpc 500s. Each value is derived from its group base, so changing
 * ERROR_CODE_BASE shifts every code together.
 */
package com.alipay.blueshield;

public class TrustedErrorCode {

    /**
     * Example: MANAGER_ERROR_INIT_MODULE_FAILED = 0 + 100 + 5 = 105, and RPC_JSON_FORMAT_ERR = 0 +
     * 500 + 4 = 504.
     */
    public static final int ERROR_CODE_BASE = 0;
    public static final int ERROR_CODE_OK = ERROR_CODE_BASE + 0;

    public static final int MANAGER_ERROR_CODE_BASE = ERROR_CODE_BASE + 100;
    /**
     * The catch-all code in each group is base + 99, here 199, which leaves 101 through 198 for
     * specific codes. The sign and crypto groups follow the same pattern, at 499 and 399.
     */
    public static final int MANAGER_ERROR_UNKONWN_CODE = MANAGER_ERROR_CODE_BASE + 99;
    public static final int MANAGER_ERROR_INTERFACE_NULL = MANAGER_ERROR_CODE_BASE + 1;
    public static final int MANAGER_ERROR_NOT_FIND_IMPL = MANAGER_ERROR_CODE_BASE + 2;
    public static final int MANAGER_ERROR_NEW_INSTANCE_FAILED = MANAGER_ERROR_CODE_BASE + 3;
    public static final int MANAGER_ERROR_ILLEGAL_ACCESS = MANAGER_ERROR_CODE_BASE + 4;
    public static final int MANAGER_ERROR_INIT_MODULE_FAILED = MANAGER_ERROR_CODE_BASE + 5;

    public static final int STORE_ERROR_CODE_BASE = ERROR_CODE_BASE + 200;
    public static final int STORE_ERROR_INVALID_PARAM = STORE_ERROR_CODE_BASE + 1;

    /**
     * The sign group is declared before the crypto group but sits numerically above it, 400
     * against 300.
     */
    public static final int SIGN_ERROR_CODE_BASE = ERROR_CODE_BASE + 400;
    public static final int SIGN_ERROR_UNKNOWN_CODE = SIGN_ERROR_CODE_BASE + 99;
    public static final int SIGN_ERROR_INVALID_PARAM = SIGN_ERROR_CODE_BASE + 1;
    public static final int SIGN_ERROR_UNSUPPORTED_TYPE = SIGN_ERROR_CODE_BASE + 2;
    public static final int SIGN_ERROR_INVALID_FORMAT = SIGN_ERROR_CODE_BASE + 3;
    public static final int SIGN_ERROR_CRYPTO_INIT_FAILED = SIGN_ERROR_CODE_BASE + 4;

    public static final int CRYPTO_ERROR_CODE_BASE = ERROR_CODE_BASE + 300;
    public static final int CRYPTO_ERROR_UNKNOWN_CODE = CRYPTO_ERROR_CODE_BASE + 99;
    public static final int CRYPTO_ERROR_INVALID_PARAM = CRYPTO_ERROR_CODE_BASE + 1;
    public static final int CRYPTO_ERROR_UNSUPPORTED_ALGO = CRYPTO_ERROR_CODE_BASE + 2;

    public static final int RPC_ERROR_CODE_BASE = ERROR_CODE_BASE + 500;
    public static final int RPC_INIT_FAIL = RPC_ERROR_CODE_BASE + 1;
    public static final int RPC_NULL_PROXY = RPC_ERROR_CODE_BASE + 2;
    public static final int RPC_SEND_REQUEST_ERR = RPC_ERROR_CODE_BASE + 3;
    public static final int RPC_JSON_FORMAT_ERR = RPC_ERROR_CODE_BASE + 4;
}
