/*
 * Reads three message-bubble stability-probe settings from one Orange namespace: an analysis
 * interval, a list of bubble types to filter, and a sampling value. Each getter parses the config
 * string inside a try block. On any exception it logs through StableProbeLog.link and returns the
 * value it started with.
 */
package com.taobao.stable.probe.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.orange.OrangeConfig;
import com.taobao.stable.probe.sdk.log.StableProbeLog;

import java.util.ArrayList;
import java.util.List;

public class TBMsgBubbleStableProbeConfig {
    private static final String TAG = "TBMsgBubbleStableProbeConfig";
    private static final String ORANGE_MSG_BUBBLE_SP_NAMESPACE = "tb_message_bubble_stable_probe";
    private static final String ORANGE_MSG_BUBBLE_SP_ANALYSIS_INTERVAL_TIME = "message_bubble_analysis_interval_time";
    private static final String ORANGE_MSG_BUBBLE_SP_FILTER = "message_bubble_filter";
    private static final String ORANGE_MSG_BUBBLE_SP_SAMPLING = "message_bubble_sampling";

    /**
     * 气泡分析策略 时间间隔
     */
    public static int getMsgBubbleAnalysisIntervalTime() {
        // 2000 serves both as the Orange default and as the fallback when parsing fails, so a
        // value like "abc" also yields 2000.
        int result = 2000;
        try {
            String strResult = OrangeConfig.getInstance().getConfig(ORANGE_MSG_BUBBLE_SP_NAMESPACE,
                    ORANGE_MSG_BUBBLE_SP_ANALYSIS_INTERVAL_TIME, "2000");
            result = Integer.parseInt(strResult);
        } catch (Exception e) {
            StableProbeLog.link("TBMsgBubbleStableProbeConfig getMsgBubbleSampling : " + e.getMessage());
        }
        return result;
    }

    /**
     * 气泡 类型 过滤列表
     */
    public static List<String> getMsgBubbleFilter() {
        // Stays an empty list when the config is empty or is not a valid JSON string array.
        List<String> result = new ArrayList<>();
        try {
            // 读取橙色配置的策略
            String strResult = OrangeConfig.getInstance().getConfig(ORANGE_MSG_BUBBLE_SP_NAMESPACE,
                    ORANGE_MSG_BUBBLE_SP_FILTER, "");
            if (!TextUtils.isEmpty(strResult)) {
                // For example, the config ["a","b"] yields a list holding "a" and "b".
                result = JSON.parseArray(strResult, String.class);
            }
        } catch (Exception e) {
            StableProbeLog.link("TBMsgBubbleStableProbeConfig getMsgBubbleFilter : " + e.getMessage());
        }

        return result;
    }

    /**
     * 气泡 采样
     */
    public static int getMsgBubbleSampling() {
        // The fallback 0 differs from the Orange default "9": a missing key gives 9, while an
        // unparseable value such as "x" gives 0.
        int result = 0;
        try {
            // 读取橙色配置的策略
            String strResult = OrangeConfig.getInstance().getConfig(ORANGE_MSG_BUBBLE_SP_NAMESPACE,
                    ORANGE_MSG_BUBBLE_SP_SAMPLING, "9");
            // Integer.parseInt rejects surrounding spaces too, so " 5" falls back to 0.
            result = Integer.parseInt(strResult);
        } catch (Exception e) {
            StableProbeLog.link("TBMsgBubbleStableProbeConfig getMsgBubbleSampling : " + e.getMessage());
        }

        return result;
    }
}
