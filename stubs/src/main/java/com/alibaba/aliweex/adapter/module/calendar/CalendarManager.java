/* Stand-in for the AliWeex SDK (com.alibaba.aliweex.*): plain stand-in on top of the Weex stand-in. See README. */
package com.alibaba.aliweex.adapter.module.calendar;

public class CalendarManager {
    public static boolean addEvent(android.app.Activity activity, String title, String description, java.util.Calendar beginTime, java.util.Calendar endTime, int reminderMinutes) { return false; }
    public static void delEvent(android.content.Context context, String title, java.util.Calendar beginTime, java.util.Calendar endTime) {}
}
