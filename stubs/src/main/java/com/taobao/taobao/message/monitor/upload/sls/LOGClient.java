/* Stand-in for the log service client the message monitor uploads with (upload.sls.*): no server; posted log groups are kept. See README. */
package com.taobao.taobao.message.monitor.upload.sls;

import android.content.Context;

import com.taobao.taobao.message.monitor.upload.sls.core.auth.PlainTextAKSKCredentialProvider;
import com.taobao.taobao.message.monitor.upload.sls.model.LogGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A client of the log service at an endpoint. There is no log service here: each group posted is
 * kept (readable through {@link #posted()}) and reported as accepted.
 */
public class LOGClient {
    /** A group posted to a project's log store. */
    public static final class Posted {
        public final String endPoint;
        public final String project;
        public final String logStore;
        public final LogGroup group;

        Posted(String endPoint, String project, String logStore, LogGroup group) {
            this.endPoint = endPoint;
            this.project = project;
            this.logStore = logStore;
            this.group = group;
        }
    }

    /** Hears how a post ended. */
    public interface CompletedCallback {
        void onSuccess(String project, String logStore, LogGroup group);

        void onFailure(String project, String logStore, LogGroup group, Exception error);
    }

    private static final List<Posted> sPosted = Collections.synchronizedList(new ArrayList<Posted>());

    private final String mEndPoint;

    public LOGClient(Context context, String endPoint, PlainTextAKSKCredentialProvider credential,
                     ClientConfiguration configuration) {
        mEndPoint = endPoint;
    }

    /** Posts {@code group} to {@code logStore} of {@code project}; the callback hears the result. */
    public void asyncPostLog(String project, String logStore, LogGroup group, CompletedCallback callback) {
        sPosted.add(new Posted(mEndPoint, project, logStore, group));
        if (callback != null) {
            callback.onSuccess(project, logStore, group);
        }
    }

    /** The groups posted so far, oldest first. */
    public static List<Posted> posted() {
        synchronized (sPosted) {
            return new ArrayList<>(sPosted);
        }
    }
}
