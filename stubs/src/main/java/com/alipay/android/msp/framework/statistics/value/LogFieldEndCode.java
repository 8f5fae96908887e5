/* Stand-in for the Alipay cashier (msp) SDK (com.alipay.android.msp.*): called members only. See README. */
package com.alipay.android.msp.framework.statistics.value;

/** How a cashier session ended, as written into its log. */
public final class LogFieldEndCode {

    public static final int LOGFIELD_ENDCODE_SUCCESS = 0;
    public static final int LOGFIELD_ENDCODE_USEREXIT = 1;
    public static final int LOGFIELD_ENDCODE_SERVERERROR_COMMON = 2;
}
