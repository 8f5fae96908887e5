/*
 * Reads two view-check settings from a separate Orange namespace on every call. The interval is
 * parsed as an int and falls back to 3600 when the value isn't an integer. The view-name setting
 * is a JSON string array and becomes an empty list when the value is empty or can't be parsed.
 */
package com.taobao.stable.probe.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.orange.OrangeConfig;
import com.taobao.stable.probe.sdk.log.StableProbeLog;

import java.util.ArrayList;
import java.util.List;

public class TBMsgViewStableProbeConfig {

    private static final String TAG = "TBMsgViewStableProbeConfig";

    private static final String ORANGE_MSG_VIEW_SP_NAMESPACE = "tb_message_view_stable_probe";
    private static final String ORANGE_MSG_VIEW_SP_FILTER_ANALYSIS_VIEWS = "message_filter_analysis_views";
    private static final String ORANGE_MSG_VIEW_SP_CHECK_INTERVAL_TIME = "check_view_interval_time";

    /**
     * The default and the fallback are both 3600. Only NumberFormatException is handled, so other
     * exceptions from the Orange read reach the caller.
     */
    public static int getViewCheckIntervalTime() {
        try {
            String ItervalTime = OrangeConfig.getInstance().getConfig(ORANGE_MSG_VIEW_SP_NAMESPACE, ORANGE_MSG_VIEW_SP_CHECK_INTERVAL_TIME, "3600");
            return Integer.parseInt(ItervalTime);
        } catch (NumberFormatException e) {
            StableProbeLog.link( TAG + " getViewCheckIntervalTime : " + e.getMessage());
            return 3600;
        }
    }

    /**
     * ["A","B"] gives [A, B], and no entry is appended. Any exception is logged and the empty list
     * is returned.
     */
    public static List<String> getMsgFilterAnalysisViews() {
        List<String> filterViews = new ArrayList<>();
        try {
            String viewsFull = OrangeConfig.getInstance().getConfig(ORANGE_MSG_VIEW_SP_NAMESPACE, ORANGE_MSG_VIEW_SP_FILTER_ANALYSIS_VIEWS, "");
            if (!TextUtils.isEmpty(viewsFull)) {
                filterViews = JSON.parseArray(viewsFull, String.class);
            }
        } catch (Exception e) {
            StableProbeLog.link( TAG + " getMsgFilterAnalysisViews : " + e.getMessage());
        }

        return filterViews;
    }

    public TBMsgViewStableProbeConfig() {

    }
}
