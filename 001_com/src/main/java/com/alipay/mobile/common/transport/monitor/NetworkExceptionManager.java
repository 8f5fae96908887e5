/*
 * Counts failures of error types 2, 3 and 4 on requests whose URL contains cdnIPv6Host, and turns
 * the CDN IPv6 switch off after three of them. recordError and resetError share one counter held
 * by the single instance from getInstance. resetError sets the counter back to zero for a matching
 * request, so only an unbroken run reaches the limit. At the limit, closeCdnIPv6 queues background
 * work that writes "0" for CDN_USE_IPV6, persists it and notifies switch listeners.
 */
package com.alipay.mobile.common.transport.monitor;

import com.alipay.mobile.common.transport.TransportStrategy;
import com.alipay.mobile.common.transport.config.TransportConfigureItem;
import com.alipay.mobile.common.transport.config.TransportConfigureManager;
import com.alipay.mobile.common.transport.http.HttpUrlRequest;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.common.transport.utils.NetworkAsyncTaskExecutor;
import com.alipay.mobile.common.transport.utils.NwSharedSwitchUtil;
import com.alipay.mobile.common.transport.utils.TransportEnvUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * cache network error.
 *
 */
public class NetworkExceptionManager {

    private static final String TAG = "NetworkExceptionManager";
    /**
     * CDN域名，请求地址包含该域名时统计IPv6错误次数
     */
    private String cdnIPv6Host = "cdn-ipv6.example";
    /**
     * Holds matching failures since the last reset or shutdown, and is shared by every caller of
     * the singleton.
     */
    private int cdnIPv6ErrCount = 0;

    /**
     * volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile NetworkExceptionManager INSTANCE = null;

    private NetworkExceptionManager() {
    }

    public static NetworkExceptionManager getInstance() {
        if (INSTANCE == null) {
            synchronized (NetworkExceptionManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new NetworkExceptionManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Errors with any other type code leave the counter unchanged.
     */
    public void recordError(byte errorType, HttpUrlRequest httpUrlRequest) {
        if (errorType != 2
                && errorType != 4
                && errorType != 3) {
            return;
        }

        if (!httpUrlRequest.getUrl().contains(cdnIPv6Host)) {
            return;
        }

        LogCatUtil.debug(TAG, "recordError,cdnIPv6ErrCount= " + cdnIPv6ErrCount);
        cdnIPv6ErrCount = cdnIPv6ErrCount + 1;
        // Example: a third failure takes the count from 2 to 3, calls closeCdnIPv6 and restarts
        // the count at 0.
        if (cdnIPv6ErrCount >= 3) {
            closeCdnIPv6();
            cdnIPv6ErrCount = 0;
        }
    }

    public void resetError(byte errorType, HttpUrlRequest httpUrlRequest) {
        if (errorType != 2
                && errorType != 4
                && errorType != 3) {
            return;
        }

        if (!httpUrlRequest.getUrl().contains(cdnIPv6Host)) {
            return;
        }

        // Logs only when there was a nonzero count to clear.
        if (cdnIPv6ErrCount > 0) {
            cdnIPv6ErrCount = 0;
            LogCatUtil.debug(TAG, "resetError,cdnIPv6ErrCount=0");
        }
    }

    /**
     * 关闭ipv6 cdn开关
     */
    private void closeCdnIPv6() {
        try {
            // Does nothing when TransportStrategy reports CDN IPv6 as already disabled.
            if (!TransportStrategy.enableCDNIPv6()) {
                return;
            }

            NetworkAsyncTaskExecutor.executeIO(new Runnable() {
                @Override
                public void run() {
                    LogCatUtil.info(TAG, "RSRC fail many times, close CDN IPv6");
                    // Sets the in-memory value first, then persists the same key through
                    // updateConfig, then notifies listeners.
                    TransportConfigureManager.getInstance().setValue(TransportConfigureItem.CDN_USE_IPV6, "0");

                    Map<String, String> configs = new HashMap<String, String>();
                    configs.put(TransportConfigureItem.CDN_USE_IPV6.getConfigName(), "0");
                    TransportConfigureManager.getInstance().updateConfig(TransportEnvUtil.getContext(), configs, "android_network_core");
                    NwSharedSwitchUtil.notifySwitchUpdate();
                }
            });
        } catch (Throwable e) {
            // Errors are only logged, and recordError still resets the counter after this returns.
            LogCatUtil.error(TAG, "closeCdnIPv6 ex=" + e.toString());
        }
    }

}
