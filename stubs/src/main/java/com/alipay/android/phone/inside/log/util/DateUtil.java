/* Stand-in for the Alipay Inside SDK (com.alipay.android.phone.inside.*): no Alipay on this device; every action answers its failure code. See README. */
package com.alipay.android.phone.inside.log.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Time stamps of the inside log. */
public class DateUtil {

    /** Now as "HH:mm:ss". */
    public static String formatHms() {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
    }
}
