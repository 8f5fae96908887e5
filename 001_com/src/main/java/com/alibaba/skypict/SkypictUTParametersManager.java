/*
 * Builds the same UT event property maps as SkypictUTManager but returns them to the caller
 * instead of sending them, and keeps the stop-reporting flag that both classes consult. Every
 * get*Parameters method narrows to getSPTotalParameters, which returns null when reporting is
 * stopped or the control name is empty, and a new HashMap otherwise. There is no page name here;
 * only the control is carried, as comp_id. The flag lives on a lazily created singleton whose
 * instance methods read and write it through getInstance().
 */
package com.alibaba.skypict;

import androidx.annotation.Nullable;
import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;

public class SkypictUTParametersManager {

    public static final String TAG = "SPUTParametersManager";
    public static SkypictUTParametersManager instance;
    public static final int UT_EVENT_CLICK = 0;
    public static final int UT_EVENT_SWIPE = 1;
    public static final int UT_EVENT_LONG_PRESS = 2;
    public static final int UT_EVENT_SEND_KEY = 3;
    public static final int UT_EVENT_TRACE_ID = 4;

    public String userId;
    public boolean stopReport = false;

    /**
     * Synchronized so that concurrent first calls through this method do not create two instances;
     * later calls return the same object.
     */
    public static synchronized SkypictUTParametersManager getInstance() {
        if (instance == null) {
            instance = new SkypictUTParametersManager();
        }
        return instance;
    }

    public static HashMap<String, String> getSPClickDependParameters(String control, String[] dependIds) {
        return getSPParametersWithDependIds(control, UT_EVENT_CLICK, "", 0, "", dependIds);
    }

    public static HashMap<String, String> getSPClickParameters(String control) {
        return getSPClickDependParameters(control, null);
    }

    public static HashMap<String, String> getSPEventParameters(String control, int eventType, String direction,
                                   int distance, String inputValue) {
        return getSPParametersWithDependIds(control, eventType, direction, distance, inputValue, null);
    }

    public static HashMap<String, String> getSPLongPressDependParameters(String control, String[] dependIds) {
        return getSPParametersWithDependIds(control, UT_EVENT_LONG_PRESS, "", 0, "", dependIds);
    }

    public static HashMap<String, String> getSPLongPressParameters(String control) {
        return getSPLongPressDependParameters(control, null);
    }

    public static HashMap<String, String> getSPParametersWithDependIds(String control, int eventType,
                                             String direction, int dist, String inputValue,
                                             String[] dependIds) {
        return getSPTotalParameters(control, eventType, direction, dist, inputValue, dependIds, false, "", "");
    }

    public static HashMap<String, String> getSPSendKeyDependParameters(String control, String inputValue,
                                           String[] dependIds) {
        return getSPParametersWithDependIds(control, UT_EVENT_SEND_KEY, "", 0, inputValue, dependIds);
    }

    public static HashMap<String, String> getSPSendKeyParameters(String control, String inputValue) {
        return getSPSendKeyDependParameters(control, inputValue, null);
    }

    public static HashMap<String, String> getSPSwipeHorizontalDependParameters(String control, int distance,
                                                   String[] dependIds) {
        return getSPParametersWithDependIds(control, UT_EVENT_SWIPE, "H", distance, "", dependIds);
    }

    public static HashMap<String, String> getSPSwipeHorizontalParameters(String control, int distance) {
        return getSPSwipeHorizontalDependParameters(control, distance, null);
    }

    public static HashMap<String, String> getSPSwipeVerticalDependParameters(String control, int distance,
                                                 String[] dependIds) {
        return getSPParametersWithDependIds(control, UT_EVENT_SWIPE, "V", distance, "", dependIds);
    }

    public static HashMap<String, String> getSPSwipeVerticalParameters(String control, int distance) {
        return getSPSwipeVerticalDependParameters(control, distance, null);
    }

    /**
     * A non-null result has comp_id, act_type, direct, dist and input_value, plus depend when
     * dependIds is non-null and trace_id and trace_url when needTraceReport is true. E.g. a
     * horizontal swipe of 120 on "list" gives comp_id=list, act_type=1, direct=H, dist=120 and an
     * empty input_value.
     */
    public static HashMap<String, String> getSPTotalParameters(String control, int eventType,
                                              String direction, int dist, String inputValue,
                                              String[] dependIds, boolean needTraceReport, String traceId, String traceUrl) {
        // Callers must handle null, which signals either a stopped reporter or an empty control,
        // rather than an empty map.
        if (SkypictUTParametersManager.isReportEvent()) {
            return null;
        }
        if (isEmpty(control)) {
            Log.e(TAG, "Control name can not be empty.");
            return null;
        }
        HashMap<String, String> params = new HashMap<>();
        try {
            params.put("comp_id", control);
            params.put("act_type", Integer.valueOf(eventType).toString());
            params.put("direct", direction);
            params.put("dist", Integer.valueOf(dist).toString());
            params.put("input_value", inputValue);
            if (dependIds != null) {
                // Arrays.toString renders the ids as one string such as "[a, b]"; null ids leave
                // the key absent rather than mapped to null.
                params.put("depend", Arrays.toString(dependIds));
            }
            if (needTraceReport) {
                params.put("trace_id", traceId);
                params.put("trace_url", traceUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }
    public static HashMap<String, String> getSPTraceIdParameters(String traceId, String traceUrl) {
        // The URL is checked before the id, and either failing returns null with only a log line;
        // the control name is fixed to TraceIdControl.
        if (isEmpty(traceUrl)) {
            Log.e(TAG, "url can not be empty.");
            return null;
        }
        if (isEmpty(traceId)) {
            Log.e(TAG, "Trace id can not be empty.");
            return null;
        }
        return getSPTotalParameters("TraceIdControl", UT_EVENT_TRACE_ID, "", 0, "", null, true, traceId, traceUrl);
    }

    /**
     * Only null and zero length count as empty, so a string of spaces passes.
     */
    public static boolean isEmpty(@Nullable CharSequence str) {
        if (str == null || str.length() == 0)
            return true;
        return false;
    }

    public static boolean isReportEvent() {
        return SkypictUTParametersManager.getInstance().getStopReport();
    }

    /**
     * Reads through getInstance() rather than this, so any instance, including one made with the
     * public constructor, reports the singleton's flag.
     */
    public boolean getStopReport() {
        return getInstance().stopReport;
    }

    public void init(String userId) {
        this.userId = userId;
    }

    /**
     * Setting true makes every send in SkypictUTManager and every map builder here return early;
     * setting false resumes them.
     */
    public void setStopReport(boolean stopReport) {
        getInstance().stopReport = stopReport;
    }
}
