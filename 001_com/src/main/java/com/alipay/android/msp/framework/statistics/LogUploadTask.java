/*
 * Sends a log string either through the platform behavior logger or as a packed HTTP POST to the
 * log gateway. The public request picks the path from degrade and gray switches. The private
 * request packs a Letter with NetworkPacket, posts it with NetworkHandler, and unpacks the reply.
 * If the reply carries a new public key, it resends once using that key.
 */
package com.alipay.android.msp.framework.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.msp.framework.drm.DrmManager;
import com.alipay.android.msp.framework.helper.GlobalHelper;
import com.alipay.android.msp.utils.LogUtil;
import com.alipay.mobile.common.logging.LoggerFactoryBinder;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.json.JSONException;

public class LogUploadTask extends NetworkTask {

    public static final String LOGFILE_UPLOAD_SWITCH = "logfile_upload_switch";

    @Override
    public String buildEnvelop() throws JSONException {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("api_name", SDKConfig.LOG_API_NAME);
        data.put("api_version", SDKConfig.LOG_API_VERSION);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("log_v", SDKConfig.LOG_LOG_VERSION);

        return buildEnvelop(data, params);
    }

    public boolean request(String logContent) {

        Context context = GlobalHelper.getInstance().getContext();
        // With a context and disable_log_mdap not degraded, true is returned whether or not the
        // behavior logger is called; the HTTP path runs only when the context is null or that
        // switch is degraded.
        if (context != null && !DrmManager.getInstance(context).isDegrade("disable_log_mdap", false, context)) {
            // The behavior logger is used unless gray_statistic_new is on, and a degraded
            // degrade_force_statistic_old sends the log there even then.
            if (!DrmManager.getInstance(context).isGray("gray_statistic_new", false, context) || DrmManager.getInstance(context).isDegrade("degrade_force_statistic_old", false, context)) {
                LoggerFactoryBinder.bind(context);
                LoggerFactory.getBehavorLogger().customContent("alipaysdk", logContent);
            }
            return true;
        }
        return request(logContent, true);

    }

    private boolean request(String logContent, boolean needUpdate) {

        boolean ret = false;
        if (TextUtils.isEmpty(logContent)) {
            return ret;
        }

        Context context = GlobalHelper.getInstance().getContext();
        if (context != null) {
            if (DrmManager.getInstance(context).isDegrade(LOGFILE_UPLOAD_SWITCH, false, context)) {
                return ret;
            }

        }

        // The same packet object must unpack the reply, since it holds the random key used to
        // encrypt the body.
        NetworkPacket packet = new NetworkPacket(isEncrypt);

        try {
            PackInfo upPackInfo = packet.packet(new Letter(buildEnvelop(), logContent), isUpGzip);
            NetworkHandler handler = new NetworkHandler();

            LogUtil.record(1, "LogUploadTask:request", SDKConfig.getLogAPI());

            byte[] upBytes = upPackInfo.getBytes();
            if (upBytes == null || upBytes.length == 0) {
                return ret;
            }

            HttpResponse response = handler.fetchResponse(SDKConfig.getLogAPI(), upPackInfo.getBytes(),
                    null, buildHeaders(upPackInfo.isGzip()));

            boolean isGzip = isDownGzip(response);
            byte[] responseB = handler.read(response);

            PackInfo downPackInfo = new PackInfo(isGzip, responseB);
            Letter downLetter = packet.unPacket(downPackInfo);
            if (downLetter != null) {
                // a new public key was delivered: retry once with it
                if (updatePublicKey(downLetter.getEnvelop())) {
                    // needUpdate is false on the retry, so a second key update cannot trigger yet
                    // another send; a failed retry makes the first call return false.
                    if (needUpdate && !request(logContent, false)) {
                        return ret;
                    }
                }
                ret = true;
            }
        } catch (Throwable e) {
            // upload failures are ignored
        }
        return ret;
    }

}
