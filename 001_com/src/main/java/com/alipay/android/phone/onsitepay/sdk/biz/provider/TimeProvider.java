/*
 * Keeps an estimate of server time by storing the offset between a server timestamp and the local
 * clock. saveServerTime reads the timestamp from HTTP response headers, subtracts the current
 * local millis and stores the difference through SPStorageProvider's encrypted string store;
 * getServerTime reads it back and adds it to the local clock. Until an offset has been saved, or
 * if the stored value cannot be parsed, the offset is 0 and plain local time is returned.
 */
package com.alipay.android.phone.onsitepay.sdk.biz.provider;

import android.text.TextUtils;

import com.alipay.android.phone.onsitepay.sdk.biz.manager.OspManager;

import java.util.Map;

public class TimeProvider {
    /**
     * 本地 SP 存储的系统时间差值的文件名称
     */
    public static final String FILE_OSP_TIME = "OSP_sdk_time_file";
    /**
     * 本地 SP 存储的系统时间差值的键值
     */
    public static final String KEY_TIME_SPAN = "osp_sdk_time_span";

    private static final String TAG = "[TimeProvider]";

    /**
     * HTTP 请求返回的服务器时间戳
     */
    private static final String KEY_SERVER_TIME = "Server-Time";

    /**
     * 保存服务器返回的时间戳
     * <p>
     * 将服务器返回的时间戳，转换为系统时间差值，保存到本地 SP 中
     *
     * @param headers 服务器返回的 HTTPHeaders
     */
    public static void saveServerTime(Map<String, String> headers) {
        if (headers == null) {
            OspManager.get().getLogProvider().info(TAG,
                    "headers is null");
            return;
        }

        // The header name is looked up exactly as written, so a differently cased key counts as
        // absent and nothing is stored.
        if (headers.containsKey(KEY_SERVER_TIME)) {
            String serverTimeStr = headers.get(KEY_SERVER_TIME);
            try {
                long clientTime = System.currentTimeMillis();
                long serverTime = Long.parseLong(serverTimeStr);
                // Example: server 1,000,500 and client 1,000,000 give a span of 500, so a later
                // getServerTime at client 2,000,000 returns 2,000,500. A non-numeric header throws
                // in parseLong before saving, which leaves any earlier span in place.
                long timeSpan = serverTime - clientTime;
                saveTimeSpan(timeSpan);
                OspManager.get().getLogProvider().info(TAG,
                        "saveServerTime: serverTime=" + serverTimeStr + ", clientTime=" + clientTime
                                + ", timeSpan=" + timeSpan);

            } catch (Throwable t) {
                OspManager.get().getLogProvider().info(TAG,
                        "saveServerTime fail: serverTime=" + serverTimeStr);
            }
        } else {
            OspManager.get().getLogProvider().info(TAG,
                    "No Key " + KEY_SERVER_TIME);
        }
    }

    /**
     * 向本地 SP 中保存时间差值
     *
     * @param timeSpan 系统时间差值
     * @return 是否保存成功
     */
    private static boolean saveTimeSpan(long timeSpan) {
        return SPStorageProvider.encryptAndPutString(FILE_OSP_TIME, KEY_TIME_SPAN, String.valueOf(timeSpan));
    }

    /**
     * 获取服务器当前时间戳
     *
     * @return 服务器时间戳
     */
    public static long getServerTime() {
        String timeSpanStr = SPStorageProvider.getDecryptString(FILE_OSP_TIME, KEY_TIME_SPAN, null);
        // A missing, empty or unparsable stored value leaves the span at 0, so the result equals
        // the local clock.
        long timeSpan = 0;
        if (!TextUtils.isEmpty(timeSpanStr)) {
            try {
                timeSpan = Long.parseLong(timeSpanStr);

            } catch (Throwable t) {
                // 解析失败时时间差按 0 处理
            }
        }

        long clientTime = System.currentTimeMillis();
        long serverTime = clientTime + timeSpan;
        OspManager.get().getLogProvider().info(TAG,
                "getServerTime: serverTime=" + serverTime + ", clientTime=" + clientTime
                        + ", timeSpanStr=" + timeSpanStr);
        return serverTime;
    }
}
