/*
 * Sends user-interaction events to the UT analytics tracker. Every post method funnels into the
 * ten-argument postUTEventWithDepend, which fills in an event-type code, a swipe direction, a
 * distance and an input value. It returns without sending when SkypictUTParametersManager's stop
 * flag is set or when the page or control name is empty. Click, long-press and send-key events
 * carry an empty direction and zero distance, while swipes carry "H" or "V". The Depend variants
 * add dependency ids, and the trace-id methods add a trace id and URL under the fixed control
 * TraceIdControl.
 */
package com.alibaba.skypict;

import java.util.Arrays;

import com.alibaba.analytics.utils.Logger;
import com.alibaba.analytics.utils.StringUtils;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

public class SkypictUTManager {

    /**
     * These integers are sent as strings in the act_type property; the same values are declared
     * again in SkypictUTParametersManager.
     */
    public static final int UT_EVENT_CLICK = 0;
    public static final int UT_EVENT_SWIPE = 1;
    public static final int UT_EVENT_LONG_PRESS = 2;
    public static final int UT_EVENT_SEND_KEY = 3;
    public static final int UT_EVENT_TRACE_ID = 4;

    public static final String DIALOG_BUTTON_POSITIVE = "halo_dialog|button_positive";
    public static final String DIALOG_BUTTON_NEGATIVE = "halo_dialog|button_negative";

    /**
     * Joins page and control with a vertical bar, e.g. ("home", "search") gives "home|search", the
     * same form as the dialog button constants above.
     */
    public static String getUTContentDescription(String page, String control) {
        return page + "|" + control;
    }

    public static void postUTClick(String page, String control) {
        postUTClickDepend(page, control, null);
    }

    public static void postUTClickDepend(String page, String control, String[] dependIds) {
        postUTEventWithDepend(page, control, UT_EVENT_CLICK, "", 0, "", dependIds);
    }

    public static void postUTEvent(String page, String control, int eventType, String direction,
                                   int distance, String inputValue) {
        postUTEventWithDepend(page, control, eventType, direction, distance, inputValue, null);
    }

    public static void postUTEventWithDepend(String page, String control, int eventType,
                                             String direction, int dist, String inputValue,
                                             String[] dependIds) {
        postUTEventWithDepend(page, control, eventType, direction, dist, inputValue, dependIds, false, "", "");
    }

    public static void postUTLongPress(String page, String control) {
        postUTLongPressDepend(page, control, null);
    }

    public static void postUTLongPressDepend(String page, String control, String[] dependIds) {
        postUTEventWithDepend(page, control, UT_EVENT_LONG_PRESS, "", 0, "", dependIds);
    }

    public static void postUTSendKey(String page, String control, String inputValue) {
        postUTSendKeyDepend(page, control, inputValue, null);
    }

    public static void postUTSendKeyDepend(String page, String control, String inputValue,
                                           String[] dependIds) {
        postUTEventWithDepend(page, control, UT_EVENT_SEND_KEY, "", 0, inputValue, dependIds);
    }

    public static void postUTSwipeHorizontal(String page, String control, int distance) {
        postUTSwipeHorizontalDepend(page, control, distance, null);
    }

    public static void postUTSwipeHorizontalDepend(String page, String control, int distance,
                                                   String[] dependIds) {
        postUTEventWithDepend(page, control, UT_EVENT_SWIPE, "H", distance, "", dependIds);
    }

    public static void postUTSwipeVertical(String page, String control, int distance) {
        postUTSwipeVerticalDepend(page, control, distance, null);
    }

    public static void postUTSwipeVerticalDepend(String page, String control, int distance,
                                                 String[] dependIds) {
        postUTEventWithDepend(page, control, UT_EVENT_SWIPE, "V", distance, "", dependIds);
    }

    public static void postUTEventWithDepend(String page, String control, int eventType,
                                             String direction, int dist, String inputValue,
                                             String[] dependIds, boolean needTraceReport, String traceId, String traceUrl) {
        // isReportEvent returns the stop flag, so a true result means reporting is switched off
        // and nothing is validated or sent.
        if (SkypictUTParametersManager.isReportEvent()) {
            return;
        }
        if (StringUtils.isEmpty(page)) {
            Logger.e("Page name can not be empty.");
            return;
        }
        if (StringUtils.isEmpty(control)) {
            Logger.e("Control name can not be empty.");
            return;
        }
        try {
            // The hit is keyed by page and control, and control is repeated as comp_id; numeric
            // values become decimal strings, e.g. eventType 1 becomes "1".
            UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(page, control);
            builder.setProperty("comp_id", control);
            builder.setProperty("act_type", Integer.valueOf(eventType).toString());
            builder.setProperty("direct", direction);
            builder.setProperty("dist", Integer.valueOf(dist).toString());
            builder.setProperty("input_value", inputValue);
            if (dependIds != null) {
                // A null dependIds omits the property entirely; otherwise the array is rendered by
                // Arrays.toString, e.g. {"a", "b"} becomes "[a, b]".
                builder.setProperty("depend", Arrays.toString(dependIds));
            }
            // trace_id and trace_url are added only on the trace-id path; other callers pass false
            // with empty strings.
            if (needTraceReport) {
                builder.setProperty("trace_id", traceId);
                builder.setProperty("trace_url", traceUrl);
            }
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public static void postUTTraceId(String traceId, String traceUrl) {
        if (StringUtils.isEmpty(traceUrl)) {
            Logger.e("url can not be empty.");
            return;
        }
        if (StringUtils.isEmpty(traceId)) {
            Logger.e("Trace id can not be empty.");
            return;
        }
        postUTEventWithDepend("TraceIdPage", "TraceIdControl", UT_EVENT_TRACE_ID, "", 0, "", null, true, traceId, traceUrl);
    }

    /**
     * Like the two-argument form, but it also requires and uses a caller-supplied page name, so
     * all three strings must be non-empty.
     */
    public static void postUTTraceId(String traceId, String traceUrl, String pageName) {
        if (StringUtils.isEmpty(traceUrl)) {
            Logger.e("traceUrl can not be empty.");
            return;
        }
        if (StringUtils.isEmpty(traceId)) {
            Logger.e("traceId can not be empty.");
            return;
        }
        if (StringUtils.isEmpty(pageName)) {
            Logger.e("page id can not be empty.");
            return;
        }
        postUTEventWithDepend(pageName, "TraceIdControl", UT_EVENT_TRACE_ID, "", 0, "", null, true, traceUrl, traceId);
    }
}
