/*
 * Serializes a realtime-message request to a JSON string and writes it to the debug log under the
 * class tag.
 */
package com.quanoto.android.startup.broadcast;

import android.content.Context;

import com.quanoto.android.common.utils.MJLogUtil;
import com.taobao.quatavio.service.accs.TaojieRealTimeMsgRequest;

public class TaojieRealTimeMsgService {

    private static final String TAG = "TaojieRealTimeMsgService";

    public static void send(Context ctx, TaojieRealTimeMsgRequest request) {
        String jsonData = request.getRequestJson().toJSONString();
        MJLogUtil.logD(TAG, "send data:" + jsonData);
        byte[] data = jsonData.getBytes();
    }
}
