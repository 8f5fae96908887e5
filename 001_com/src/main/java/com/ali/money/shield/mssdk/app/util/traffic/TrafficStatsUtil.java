package com.ali.money.shield.mssdk.app.util.traffic;

import android.content.Context;
import android.os.SystemClock;

import com.alibaba.fastjson.JSONObject;

/**
 * Builds a JSON object of byte counts for one uid. It tries the counter sources in order and keeps
 * the first pair where either count is above zero, and adds boot-relative and wall-clock
 * timestamps.
 */
public class TrafficStatsUtil {

    private final static String TAG = "MSTrafficStats";

    public static JSONObject buildTrafficInfo(Context context, int uid) {
        JSONObject traffics = new JSONObject();
        long received = 0;
        long send = 0;
        // Example: if source 0 gives 0 and 0 and source 1 gives 120 received and 0 sent, the loop
        // stops at source 1. When no source gives a positive count, the values from source 2 are
        // kept.
        for (int i = 0; i < 3; i++) {
            IMssdkTrafficStats impl = TrafficStatsFactory.getTrafficStats(i);
            received = impl.getUidRxBytes(uid);
            send = impl.getUidTxBytes(uid);
            if (received > 0 || send > 0) {
                break;
            }
        }
        traffics.put("tfcReceive", received);
        traffics.put("tfcSend", send);
        traffics.put("tfcElapsed", SystemClock.elapsedRealtime());
        traffics.put("tfcCurrentTime", System.currentTimeMillis());
        return traffics;
    }
}
