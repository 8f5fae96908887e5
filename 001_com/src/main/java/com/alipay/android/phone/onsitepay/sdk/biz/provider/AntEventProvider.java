/*
 * Sends an analytics event of biz type "pay" for each call. Every event carries the SDK version,
 * the SDK mode and the host's package name and version from OspManager, plus any caller pairs, and
 * the result is logged through the shared log provider.
 */
package com.alipay.android.phone.onsitepay.sdk.biz.provider;

import android.text.TextUtils;

import com.alipay.android.phone.onsitepay.sdk.biz.adapter.OnsitePayLogAdapter;
import com.alipay.android.phone.onsitepay.sdk.biz.manager.OspBaseData;
import com.alipay.android.phone.onsitepay.sdk.biz.manager.OspBizData;
import com.alipay.android.phone.onsitepay.sdk.biz.manager.OspManager;
import com.alipay.mobile.common.logging.api.antevent.AntEvent;

import java.util.Iterator;
import java.util.Map;

public class AntEventProvider {
    public static final String TAG = "[AntEventProvider]";
    private static final String BIZ_TYPE = "pay";


    /**
     * Any throwable, from building or from sending, is only logged, so callers never see a
     * failure.
     */
    public static void antEvent(String eventId, Map<String, String> extendParams) {
        try {
            AntEvent.Builder builder = new AntEvent.Builder().setEventID(eventId).setBizType(BIZ_TYPE)
                    .setLoggerLevel(2);
            OspBizData bizData = OspManager.get().getBizData();
            OspBaseData baseData = OspManager.get().getBaseData();

            // These four common params are added before the caller's pairs, so a caller key with
            // the same name is added after them.
            builder.addExtParam("onsitePaySDKVer", OspManager.ONSITEPAY_SDK_VERSION);
            builder.addExtParam("onsitePaySDKModel", bizData.getInsideModel());

            String appName = baseData.getAppName();
            // appName holds the package name that OspBaseData stored, not a display label.
            builder.addExtParam("appName", appName);
            builder.addExtParam("appVersion", baseData.getAppVersion());

            // A null or empty map just skips this step. An error during iteration is swallowed
            // here, so the event is still sent with whatever was added before the error.
            if (extendParams != null) {
                try {
                    if (extendParams.size() > 0) {
                        Iterator iterator = extendParams.keySet().iterator();
                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();
                            String value = String.valueOf(extendParams.get(key));
                            // Pairs with an empty or null key are skipped. For example, the key ""
                            // with the value "1" is dropped, while "k" with "1" is kept.
                            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                                builder.addExtParam(key, extendParams.get(key));
                            }
                        }
                    }
                } catch (Throwable ignored) {
                }
            }

            AntEvent event = builder.build();
            event.send();
            OspManager.get().getLogProvider().info(TAG, "eventId=" + eventId + ", params=" + event.getExtParams());
        } catch (Throwable throwable) {
            OspManager.get().getLogProvider().error(TAG, throwable);
        }
    }


    public static void uploadCustomLog(String token, OnsitePayLogAdapter.UploadLogCallback callback) {
    }
}
