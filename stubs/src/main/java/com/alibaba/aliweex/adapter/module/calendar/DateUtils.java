/* Stand-in for the AliWeex SDK (com.alibaba.aliweex.*): plain stand-in on top of the Weex stand-in. See README. */
package com.alibaba.aliweex.adapter.module.calendar;

public class DateUtils {
    public static Object parseDate(String a0) { return null; }
}
