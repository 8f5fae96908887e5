/* Stand-in for the AliWeex SDK (com.alibaba.aliweex.*): plain stand-in on top of the Weex stand-in. See README. */
package com.alibaba.aliweex.adapter.module.calendar;

public class CalendarManager {
    public static boolean addEvent(android.app.Activity a0, String a1, String a2, java.util.Calendar a3, java.util.Calendar a4, int a5) { return false; }
    public static void delEvent(android.content.Context a0, String a1, java.util.Calendar a2, java.util.Calendar a3) {}
}
