/* Stand-in for the log service client the message monitor uploads with (upload.sls.*): there is no log server, so every post fails. See README. */
package com.taobao.taobao.message.monitor.upload.sls;

import android.content.Context;

import com.taobao.taobao.message.monitor.upload.sls.core.auth.PlainTextAKSKCredentialProvider;
import com.taobao.taobao.message.monitor.upload.sls.model.LogGroup;

import java.io.IOException;

/**
 * A client of the log service at an endpoint. There is no log service here: each post fails, and
 * its callback hears so.
 */
public class LOGClient {
    /** Hears how a post ended. */
    public interface CompletedCallback {
        void onSuccess(String project, String logStore, LogGroup group);

        void onFailure(String project, String logStore, LogGroup group, Exception error);
    }

    private final String mEndPoint;

    public LOGClient(Context context, String endPoint, PlainTextAKSKCredentialProvider credential,
                     ClientConfiguration configuration) {
        mEndPoint = endPoint;
    }

    /** Posts {@code group} to {@code logStore} of {@code project}; the callback hears that it failed. */
    public void asyncPostLog(String project, String logStore, LogGroup group, CompletedCallback callback) {
        if (callback != null) {
            callback.onFailure(project, logStore, group, new IOException("no log service at " + mEndPoint));
        }
    }
}
