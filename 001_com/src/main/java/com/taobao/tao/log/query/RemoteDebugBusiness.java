package com.taobao.tao.log.query;

import android.content.Context;

import org.json.JSONObject;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/** The remote-debug queries of the log, sent through mtop. */
public class RemoteDebugBusiness {
    /** Asks whether the device has a remote-debug task. */
    public static final String API_TRACE_STATUS = "mtop.alibaba.motu.remote.traceStatus";
    /** Asks for a task's command. */
    public static final String API_QUERY_TASK = "mtop.alibaba.motu.remote.queryTask";
    /** Answers a task's command. */
    public static final String API_RESPONSE_TASK = "mtop.alibaba.motu.remote.responseTask";

    private static volatile RemoteDebugBusiness instance;

    private final Context context;
    private final String ttid;

    private RemoteDebugBusiness(Context context, String ttid) {
        this.context = context;
        this.ttid = ttid;
    }

    public static RemoteDebugBusiness getInstance(Context context, String ttid) {
        RemoteDebugBusiness current = instance;
        if (current == null || current.context != context
                || (ttid == null ? current.ttid != null : !ttid.equals(current.ttid))) {
            synchronized (RemoteDebugBusiness.class) {
                current = new RemoteDebugBusiness(context, ttid);
                instance = current;
            }
        }
        return current;
    }

    /** The trace status (the answer's data as JSON text), or null when the query failed. */
    public String queryTraceStatusInfo(String appVersion, String appKey, String data) {
        return syncQuery(API_TRACE_STATUS, appVersion, appKey, data);
    }

    /** The task's command (the answer's data as JSON text), or null when the query failed. */
    public String queryTaskInfo(String appVersion, String appKey, String data) {
        return syncQuery(API_QUERY_TASK, appVersion, appKey, data);
    }

    /** Sends a task's answer; the listener hears how it went. */
    public void responseTask(String appVersion, String appKey, String data, MtopCallback.MtopFinishListener listener) {
        Mtop.instance(context, ttid).build(request(API_RESPONSE_TASK, appVersion, appKey, data), ttid)
                .addListener(listener)
                .asyncRequest();
    }

    private String syncQuery(String api, String appVersion, String appKey, String data) {
        MtopResponse response = Mtop.instance(context, ttid).build(request(api, appVersion, appKey, data), ttid)
                .syncRequest();
        if (response == null || !response.isApiSuccess()) {
            return null;
        }
        JSONObject json = response.getDataJsonObject();
        return json == null ? null : json.toString();
    }

    private static TaskStatusRequest request(String api, String appVersion, String appKey, String data) {
        TaskStatusRequest request = new TaskStatusRequest();
        request.setAPI_NAME(api);
        request.setAppVersion(appVersion);
        request.setAppKey(appKey);
        request.setData(data);
        return request;
    }
}
