/*
 * Holds permission name strings as public static constants in a nested class, so code can refer to
 * each permission by a constant name rather than by its literal.
 */
package com.taobao.quatavio;

public final class Manifest {
    /**
     * Two values use the platform's android.permission prefix; the other five use this package's
     * own prefix.
     */
    public static final class permission {
        public static final String CHANGE_NETWORK_STATE = "android.permission.CHANGE_NETWORK_STATE";
        public static final String MIPUSH_RECEIVE = "com.taobao.quatavio.permission.MIPUSH_RECEIVE";
        public static final String PROCESS_PUSH_MSG = "com.taobao.quatavio.permission.PROCESS_PUSH_MSG";
        public static final String PUSH_PROVIDER = "com.taobao.quatavio.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER = "com.taobao.quatavio.permission.PUSH_WRITE_PROVIDER";
        public static final String RECEIVE = "com.taobao.quatavio.permission.haotian.compliance.sdk.RECEIVE";
        public static final String WRITE_SETTINGS = "android.permission.WRITE_SETTINGS";
    }
}
