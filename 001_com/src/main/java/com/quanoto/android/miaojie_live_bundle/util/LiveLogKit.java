/*
 * Sends one structured monitoring log entry for the live SDK. report copies the live id, status
 * text, anchor user id, current account id and RTS push and pull URLs from liveInfo into a map,
 * adds a non-empty errorMessage, and logs it under module LiveSDK with flag as the point.
 */
package com.quanoto.android.miaojie_live_bundle.util;

import android.text.TextUtils;

import com.quanoto.android.logkit.LogKit;
import com.quanoto.android.logkit.StructuredLog;
import com.quanoto.android.miaojie_live_bundle.model.LiveInfo;

import java.util.HashMap;
import java.util.Map;

public class LiveLogKit {

    public static void report(LiveInfo liveInfo, String flag, String errorMessage) {
        // Any exception while collecting fields or logging is caught and logged as an error, so
        // callers never see it.
        try {
            Map<String, String> params = new HashMap<>();
            // With a null liveInfo, the account id is skipped too, and only errorMessage is sent
            // if one is given.
            if (liveInfo != null) {
                params.put("liveId", liveInfo.getLiveId());
                params.put("liveStatus", liveInfo.getStatusDesc());
                if (liveInfo.getAnchorInfo() != null) {
                    params.put("anchorUserId", liveInfo.getAnchorInfo().getUserId());
                }
                params.put("accountId", UserManager.getUserId());
                if (liveInfo.getStreamInfo() != null) {
                    params.put("rtsPushUrl", liveInfo.getStreamInfo().getRtsPushUrl());
                    params.put("rtsPullUrl", liveInfo.getStreamInfo().getRtsPullUrl());
                }
            }
            if (!TextUtils.isEmpty(errorMessage)) {
                params.put("errorMessage", errorMessage);
            }
            StructuredLog aliLiveSDKLog = StructuredLog.builder().module("LiveSDK").point(flag).params(params).build();
            LogKit.m("LiveSDK", "监控LiveSDK", aliLiveSDKLog);

        } catch (Exception e) {
            LogKit.e("LiveSDK", e.getMessage());
        }
    }
}
