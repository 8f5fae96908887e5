/*
 * Decides whether the stored config is due for a refresh and, when it is, fetches config from the
 * cloud and saves its full scan interval under "fsi". The sync timestamp under cfgsynctime is
 * written inside shouldUpdateConfig itself, before the fetch runs.
 */
package com.ali.money.shield.mssdk.util;

import android.content.Context;

import com.ali.money.shield.mssdk.util.network.CloudRequestSender;
import com.ali.money.shield.mssdk.util.network.NetWorkManager;
import com.alibaba.wlc.service.kgb.bean.TextureIndexEvaluator;

/**
 * 更新配置接口，线上环境每天联网更新一次
 */
public class UpdateConfig {
    public static boolean shouldUpdateConfig(Context context) {
        final long lastTime = GlobalConfig.getLongConfig(context, "cfgsynctime", 0L);
        final long currTime = System.currentTimeMillis();
        // Outside ONLINE the interval is 480000 ms (8 minutes) and online it is 86400000 ms. A
        // missing timestamp reads as 0, so the first call always returns true.
        if (GlobalConfig.envMode != GlobalConfig.MssdkEnvMode.ONLINE) {
            // 8分钟同步一次
            if (currTime - lastTime > 8*60*1000L) {
                GlobalConfig.setLongConfig(context, "cfgsynctime", currTime);
                return true;
            }
        } else {
            // 1天同步一次
            if (currTime - lastTime > 24*3600*1000L) {
                GlobalConfig.setLongConfig(context, "cfgsynctime", currTime);
                return true;
            }
        }
        return false;
    }

    public static void updateConfig(Context context) {
        try {
            LogUtil.logInfo("MS-SDK", "enter UpdateConfig");
            // The timestamp is stamped before the fetch, so a fetch that fails or returns null is
            // not retried until the next interval passes.
            if (shouldUpdateConfig(context)) {
                LogUtil.logInfo("MS-SDK", "need update config");
                CloudRequestSender sender = NetWorkManager.getRequestSender(context);
                TextureIndexEvaluator response = sender.fetchConfig();
                if (response == null) return;
                GlobalConfig.setLongConfig(context, "fsi", response.fullScanInterval);
                LogUtil.logInfo("MS-SDK", "leave update config " + response.fullScanInterval);
            } else {
                LogUtil.logInfo("MS-SDK", "no need update config");
            }
        } catch (Exception e) {
            LogUtil.logError("MS-SDK", "Call updateConfig error : " + e.getMessage());
        }
    }
}
