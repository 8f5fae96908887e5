/*
 * Runs the remote-debug task cycle for the log module. queryTraceStatus sends device details to
 * the remote debug service, and QueryTraceStatus keeps the reply in mTraceStatusInfo; unless the
 * strategy type is OTHERS, it then asks for task details through QueryTaskInfo. Each task reply
 * goes to TLogCommandPareser, and in REALTIME mode pollGetTask schedules the next task query on a
 * main-looper Handler after the strategy's query frequency. Replies leave through sendResponse,
 * over mtop when the service id is "mtop" and over ACCS otherwise. The singleton's fields are
 * shared by these AsyncTask callbacks, and setTaskStatus must switch the module on before any
 * status query starts.
 */
package com.taobao.tao.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.accs.ACCSManager;
import com.taobao.tao.log.query.RemoteDebugBusiness;
import com.taobao.tao.log.query.TaskStatusInfo;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;

public class TaskManager {

    private static final String TAG = TaskManager.class.getSimpleName();
    /**
     * Holds the last accepted trace-status reply; null means no active trace, and a pending poll
     * stops when it finds this null or stopped.
     */
    private TaskStatusInfo mTraceStatusInfo;
    /**
     * Created lazily on the main looper by dealTraceStatus once a reply parses, and cleared when a
     * status query returns null, which stops pollGetTask from scheduling.
     */
    private android.os.Handler mHandler;
    /**
     * Gate for queryTraceStatus, set only by setTaskStatus.
     */
    private boolean mTaskStatus;
    /**
     * True from the moment a status query starts until cleanTraceStatusFlag runs, so at most one
     * query starts per flag cycle.
     */
    private boolean mHasTraceStatus;

    /**
     * Holder idiom: the JVM creates INSTANCE on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    static class SingletonHolder {
        private static final TaskManager INSTANCE = new TaskManager();
    }

    private TaskManager() {
        mTaskStatus = false;
        mHasTraceStatus = false;
    }

    public static TaskManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * A stored "tlog_pull" preference wins over the argument, so preference "false" with argument
     * "true" leaves the gate off. Values other than "true" or "false" change nothing, and an empty
     * status or a null context skips even the preference check.
     */
    public void setTaskStatus(Context context, String taskStatus) {
        if(!TextUtils.isEmpty(taskStatus) && context != null){
           SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
           if(sp.contains("tlog_pull")){
               String defaultTaskStatus = sp.getString("tlog_pull","false");
               if("true".equals(defaultTaskStatus)){
                   mTaskStatus = true;
               }else if("false".equals(defaultTaskStatus)){
                   mTaskStatus = false;
               }
           }else{
               if("true".equals(taskStatus)){
                   mTaskStatus = true;
               }else if("false".equals(taskStatus)){
                   mTaskStatus = false;
               }
           }
        }
    }

    public void queryTraceStatus(Context context) {
        if(mTaskStatus){
            // The flag is set before the task starts, so a second call made before
            // cleanTraceStatusFlag starts no second query.
            if(mHasTraceStatus == false){
                Log.i(TAG,"queryTraceStatus sucessed!");
                mHasTraceStatus = true;
                new QueryTraceStatus(context).execute();
            }
        }else{
            Log.i(TAG,"queryTraceStatus failed!");
        }

    }

    public void cleanTraceStatusFlag(){
        Log.i(TAG,"clean TraceStatusFlag");
        mHasTraceStatus = false;
    }

    /**
     * The string is sent as it is; callers pass a JSON device-info object carrying taskId and
     * session rather than a bare id.
     */
    private void queryTaskInfo(Context context, String taskId) {

        new QueryTaskInfo(context).execute(taskId);
    }

    /**
     * Only the exact id "mtop" takes the mtop route, where MtopResponseListener logs the outcome.
     * Null or any other id, including the "" produced from a null message map, goes to ACCS as
     * bytes in the platform default charset.
     */
    public void sendResponse(Context context,String user,String serviceId,JSONObject response,String taskId){
        if(serviceId != null && serviceId.equals("mtop")){
            RemoteDebugBusiness.getInstance(context, TLogInitializer.getTTID())
                    .responseTask(TLogInitializer.getAppVersion(), TLogInitializer.getAppkey(),
                            response.toString(), new MtopResponseListener());
        }else{
            ACCSManager.sendData(context, user, serviceId, response.toString().getBytes(), taskId);
        }
    }

    /**
     * Schedules nothing unless the status is REALTIME and a Handler exists. The delay is
     * queryFrequency seconds, so 5 gives 5000 ms; the runnable rechecks the shared status when it
     * fires, so removeTraceStatus or a stop flag set in the meantime ends polling.
     */
    private void pollGetTask(Context context, String taskId) {
        if (mTraceStatusInfo != null && mTraceStatusInfo.getTraceMode() == TaskStatusInfo.TraceMode.REALTIME && mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mTraceStatusInfo == null || mTraceStatusInfo.isStop()) {
                        mTraceStatusInfo = null;
                        return;
                    }

                    queryTaskInfo(context, taskId);

                }
            }, mTraceStatusInfo.getStrategy().queryFrequency * 1000);
        }
    }

    /**
     * Parses the raw reply text and delegates to the JSONObject overload; a null parse result
     * gives null.
     */
    private TaskStatusInfo dealTraceStatus(String traceStatusInfo) {
        if (TextUtils.isEmpty(traceStatusInfo)) {

        }

        JSONObject jsonObject = JSON.parseObject(traceStatusInfo);
        if (jsonObject == null) {
            return null;
        }

        return dealTraceStatus(jsonObject);

    }

    private TaskStatusInfo dealTraceStatus(JSONObject jsonObject) {
        if (jsonObject == null) {

            return null;
        }

        TaskStatusInfo traceStatusInfo = null;

        // Any exception from makeInfo is swallowed and reported as null, so a malformed reply
        // behaves like no status.
        try {
            traceStatusInfo = TaskStatusInfo.makeInfo(jsonObject);
            if (traceStatusInfo != null) {
                // The Handler is bound to the main looper, so delayed polls run on the main
                // thread.
                if (mHandler == null) {
                    mHandler = new Handler(Looper.getMainLooper());
                }
            }

        } catch (Exception e) {

        }

        return traceStatusInfo;
    }

    /**
     * Polls already posted see null and stop at their next run.
     */
    public void removeTraceStatus() {
        mTraceStatusInfo = null;
    }

    public class QueryTaskInfo extends AsyncTask<String, Void, String> {
        Context mContext;

        public QueryTaskInfo(Context context) {
            mContext = context;
        }

        /**
         * Only the first argument is used.
         */
        protected String doInBackground(String... taskId) {
            return RemoteDebugBusiness.getInstance(mContext, TLogInitializer.getTTID())
                    .queryTaskInfo(TLogInitializer.getAppVersion(), TLogInitializer.getAppkey(),
                            taskId[0]);
        }

        /**
         * Runs on the main thread. deviceInfo always holds appKey, user and deviceId, while taskId
         * and session are added only when a reply arrived; the same object feeds the next poll.
         * Any exception, such as a failed parse, is caught and printed, which skips pollGetTask
         * and so ends polling.
         */
        protected void onPostExecute(String result) {
            try{
                JSONObject deviceInfo = new JSONObject();
                deviceInfo.put("appKey", TLogInitializer.getAppkey());
                deviceInfo.put("user", TLogInitializer.getUserNick());
                deviceInfo.put("deviceId", TLogInitializer.getUTDID());

                if (result != null) {
                    JSONObject jo = JSON.parseObject(result);
                    String session = jo.getString("session");
                    TLogCommandPareser.parseCommond(result, null,"mtop");
                    deviceInfo.put("taskId", jo.getString("taskId"));
                    deviceInfo.put("session", session);
                }
                pollGetTask(mContext, deviceInfo.toString());
            }catch (Exception e){
                if(e != null){
                    e.printStackTrace();
                }
            }

        }

    }

    public class QueryTraceStatus extends AsyncTask<Void, Void, String> {
        Context mContext;


        public QueryTraceStatus(Context context) {
            mContext = context;
        }

        protected String doInBackground(Void... params) {
           return RemoteDebugBusiness.getInstance(mContext, TLogInitializer.getTTID())
                    .queryTraceStatusInfo(TLogInitializer.getAppVersion(), TLogInitializer.getAppkey(),
                            getTraceStatusData(mContext).toString());
        }

        /**
         * A null reply clears both the status and the Handler, so no further polls are scheduled;
         * a status that fails to parse leaves the existing state untouched.
         */
        protected void onPostExecute(String result) {

            if (result != null) {
                TaskStatusInfo traceStatusInfo = dealTraceStatus(result);
                if (traceStatusInfo != null) {
                    String oldSession;
                    String newSession;
                    if (mTraceStatusInfo == null) {
                        mTraceStatusInfo = traceStatusInfo;
                    } else {
                        // A non-null session equal to the old one means the trace is already
                        // known, and nothing more is done. For example, old "a" and new "a" return
                        // here, while new "b" replaces the status and queries. If either session
                        // is null, the new status replaces the old one.
                        oldSession = mTraceStatusInfo.getSession();
                        newSession = traceStatusInfo.getSession();
                        if (oldSession != null && newSession != null) {
                            if (!oldSession.equals(newSession)) {
                               mTraceStatusInfo = traceStatusInfo;
                            } else {
                                return;
                            }
                        }
                        mTraceStatusInfo = traceStatusInfo;
                    }

                    // For any strategy type except OTHERS, one task query starts with the new
                    // status's taskId and session, and its result then drives polling.
                    if(mTraceStatusInfo.getStrategy().type != TaskStatusInfo.TraceMode.OTHERS){
                        if(traceStatusInfo != null){
                            String taskId = traceStatusInfo.getTaskId();
                            String session = traceStatusInfo.getSession();
                            JSONObject deviceInfo = new JSONObject();
                            deviceInfo.put("appKey", TLogInitializer.getAppkey());
                            deviceInfo.put("user", TLogInitializer.getUserNick());
                            deviceInfo.put("deviceId", TLogInitializer.getUTDID());
                            deviceInfo.put("taskId", taskId);
                            deviceInfo.put("session", session);
                            queryTaskInfo(mContext, deviceInfo.toString());
                        }
                    }
                }
            }else{
                mTraceStatusInfo = null;
                mHandler = null;
            }
        }



    }

    /**
     * Builds the status-query payload. Most entries are objects with a "value" key, and the user,
     * device id, model and brand entries also carry a millisecond timestamp. osVersion instead
     * uses an "osVersion" key plus "extension" set to false, and proxy is true when the
     * http.proxyHost system property is non-empty.
     */
    private JSONObject getTraceStatusData(Context context) {
        JSONObject content = new JSONObject();
        content.put("appKey", TLogInitializer.getAppkey());
        content.put("appVersion", TLogInitializer.getAppVersion());
        JSONObject jo = new JSONObject();
        jo.put("value", TLogInitializer.getUserNick());
        jo.put("timestamp", System.currentTimeMillis());
        content.put("userInfo", jo);
        jo = new JSONObject();
        jo.put("value", TLogInitializer.getUTDID());
        jo.put("timestamp", System.currentTimeMillis());
        content.put("deviceId", jo);
        jo = new JSONObject();
        jo.put("value", Build.MODEL);
        jo.put("timestamp", System.currentTimeMillis());
        content.put("model", jo);
        jo = new JSONObject();
        jo.put("value", Build.BRAND);
        jo.put("timestamp", System.currentTimeMillis());
        content.put("brand", jo);
        jo = new JSONObject();
        jo.put("value", Build.MANUFACTURER);
        content.put("rom", jo);
        jo = new JSONObject();
        jo.put("osVersion", Build.VERSION.RELEASE);
        jo.put("extension", false);
        content.put("osVersion", jo);
        jo = new JSONObject();
        jo.put("value", TLogUtils.getNetWorkType(context));
        content.put("network", jo);
        jo = new JSONObject();
        jo.put("value", TLogUtils.getCarrier(context));
        content.put("carrier", jo);
        jo = new JSONObject();
        if (TextUtils.isEmpty(System.getProperty("http.proxyHost"))) {
            jo.put("value", false);
        } else {
            jo.put("value", true);
        }
        content.put("proxy", jo);
        return content;

    }

    /**
     * Only logs the mtop reply: the body on success, a note on an invalid session, nothing for the
     * listed system, network, expiry, 41X, lock and SDK errors, and a generic message for anything
     * else.
     */
    public class MtopResponseListener implements MtopCallback.MtopFinishListener {

        @Override
        public void onFinished(MtopFinishEvent event, Object BaseOutDo) {
            MtopResponse response = event.getMtopResponse();
            if (response.isApiSuccess()) {
                Log.i(TAG, new String(response.getBytedata()));
            } else if (response.isSessionInvalid()) {
                Log.i(TAG, "session 失效");
            } else if (response.isSystemError() || response.isNetworkError()
                    || response.isExpiredRequest() || response.is41XResult()
                    || response.isApiLockedResult() || response.isMtopSdkError()) {

            } else {
                Log.i(TAG, "muto-remote 服务出现错误");
            }
        }
    }

}
