/*
 * Receives pushed data through the TaoBaseService callbacks and only logs it. onData logs the
 * service and user ids, then logs the raw bytes decoded as UTF-8. The other callbacks do nothing.
 */
package com.taobao.quatavio.tlog;

import com.taobao.accs.base.TaoBaseService;
import com.taobao.quatavio.utils.MJLogUtil;

import java.io.UnsupportedEncodingException;

public class AccsTlogService extends TaoBaseService {
    @Override
    public void onData(String serviceId, String userId, String data, byte[] rawData, ExtraInfo extraInfo) {
        // Payloads without raw bytes are dropped before anything is logged.
        if (rawData == null) {
            return;
        }
        MJLogUtil.logD("TLOG","serviceId :" + serviceId + " userId :" + userId);
        String result = null;
        try {
            result = new String(rawData, "utf-8");
        } catch (UnsupportedEncodingException e) {

        }
        // If decoding failed, result stays null and the logged line reads "result :null".
        MJLogUtil.logD("TLOG","result :" + result);
    }

    @Override
    public void onBind(String s, int i, ExtraInfo extraInfo) {

    }

    @Override
    public void onUnbind(String s, int i, ExtraInfo extraInfo) {

    }

    @Override
    public void onSendData(String s, String s1, int i, ExtraInfo extraInfo) {

    }

    @Override
    public void onResponse(String s, String s1, int i, byte[] bytes, ExtraInfo extraInfo) {

    }
}
