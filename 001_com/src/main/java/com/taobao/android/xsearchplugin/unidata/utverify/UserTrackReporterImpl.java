/*
 * Buffers tracking events into a JSON batch and posts them to a verification server, but only
 * after a session has been opened. beginUtVerify asks for a session id asynchronously, and until
 * its callback stores one, commitContextData and commitUtData drop their input. Each commit turns
 * its data into a DTO, adds an estimated size, and sends the whole batch through reportData once
 * the count or size limit is passed; the buffer and counter then reset. flush forces a send, and
 * realtimeDebug registers a debug key that later batches carry.
 */
package com.taobao.android.xsearchplugin.unidata.utverify;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.net.HttpNetRequest;
import com.taobao.android.searchbaseframe.net.HttpUtil;
import com.taobao.android.searchbaseframe.net.NetResult;
import com.taobao.android.searchbaseframe.net.ResultException;
import com.taobao.android.searchbaseframe.util.IUserTrackReporter;
import com.taobao.android.searchbaseframe.util.SearchLog;
import com.taobao.android.xsearchplugin.unidata.utverify.dto.ContextDto;
import com.taobao.android.xsearchplugin.unidata.utverify.dto.UtDto;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class UserTrackReporterImpl implements IUserTrackReporter {
    private static final String TAG = "UtVerifyDataReporter";
    /**
     * Keys in the args map that buildArgs leaves out of the key=value list; "ARGS" is among them
     * because buildArgs copies its value in first, as-is.
     */
    private static final HashSet<String> DEFAULT_KEYS = new HashSet<>();
    /**
     * Values under these keys are URL-encoded as UTF-8 before buildArgs appends them.
     */
    private static final HashSet<String> ENCODE_KEYS = new HashSet<>();
    /**
     * When true, shouldCommitToServer logs the batch count and size; nothing in this class sets
     * it.
     */
    private static boolean VERBOSE = false;
    private SCore mCore;
    private String mAppName;
    private Map<String, String> mDeviceInfo;
    private long mBuildTime;
    /**
     * Empty until the begin-verify callback fills it. While empty, every commit and realtimeDebug
     * does nothing, and beginUtVerify may send a request.
     */
    private String mSessionId = "";
    private JSONArray mBatchData = new JSONArray();
    /**
     * Estimated byte size of the buffered args strings, at two bytes per char; reset together with
     * the batch.
     */
    private int mCurrentSize;
    /**
     * Sent with each report once realtimeDebug has set it.
     */
    private String mDebugKey = "";

    // max 10 KB
    private int mBatchSize = 1024 * 10;
    /**
     * A send happens only when the entry count exceeds this, so the 11th entry triggers it.
     */
    private int mBatchLength = 10;

    public UserTrackReporterImpl(@NonNull SCore core, @NonNull String appName, long buildTime) {
        this(core, appName, buildTime, null);
    }

    public UserTrackReporterImpl(@NonNull SCore core, @NonNull String appName, long buildTime, @Nullable Map<String, String> deviceInfo) {
        mCore = core;
        mBuildTime = buildTime;
        mAppName = appName;
        mDeviceInfo = deviceInfo;
    }

    /**
     * Counts two bytes per UTF-16 char, so a 100-char value adds 200; a null or empty value adds
     * nothing.
     */
    private void appendBatchSize(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        mCurrentSize += value.length() * 2;
    }

    /**
     * Trims the ARGS text and adds a comma unless it already ends with one. It then appends every
     * non-default entry as key=value in the map's iteration order and drops the final comma.
     * Example: ARGS " a=1 " plus x=y gives "a=1,x=y". A null map gives "".
     */
    private String buildArgs(Map<String, String> args) {
        if (args == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        String argString = args.get("ARGS");
        if (argString != null) {
            stringBuilder.append(argString.trim());
            int length = stringBuilder.length();
            // ARGS made only of whitespace trims to nothing, so no separator is added.
            if (length > 0) {
                char ch = stringBuilder.charAt(length - 1);
                if (ch != ',') {
                    stringBuilder.append(',');
                }
            }
        }

        for (Map.Entry<String, String> entry : args.entrySet()) {
            if (DEFAULT_KEYS.contains(entry.getKey())) {
                continue;
            }

            String key = entry.getKey();
            String value = entry.getValue();
            if (ENCODE_KEYS.contains(key)) {
                value = encode(value);
            }

            stringBuilder.append(key).append('=').append(value);
            stringBuilder.append(',');
        }

        if (stringBuilder.length() > 0 && stringBuilder.charAt(stringBuilder.length() - 1) == ',') {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }

        return stringBuilder.toString();
    }

    /**
     * Null or empty input and any encoding failure both give "".
     */
    private String encode(String original) {
        if (TextUtils.isEmpty(original)) {
            return "";
        }

        try {
            return URLEncoder.encode(original, "utf-8");
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * The batch is serialized into the request args before it is cleared, so clearing does not
     * empty what gets sent. The batch is sent even when empty, and the response is ignored.
     */
    private void reportData() {
        ArrayMap<String, String> args = new ArrayMap<>();
        args.put(UtVerifyApiConstants.KEY_CLIENT, UtVerifyApiConstants.VALUE_CLIENT_ANDROID);
        args.put(UtVerifyApiConstants.KEY_BUILD_VERSION, String.valueOf(mBuildTime));
        args.put(UtVerifyApiConstants.KEY_DATA, mBatchData.toJSONString());
        args.put(UtVerifyApiConstants.KEY_SESSION_ID, mSessionId);
        args.put(UtVerifyApiConstants.KEY_APP_NAME, mAppName);
        if (!TextUtils.isEmpty(mDebugKey)) {
            args.put(UtVerifyApiConstants.KEY_DEBUG_KEY, mDebugKey);
        }

        HttpUtil.runTask(mCore, HttpNetRequest.createPostRequest(UtVerifyApiConstants.REPORT_DATA, args), new EmptyResultListener());
        mBatchData.clear();
        mCurrentSize = 0;
    }

    private boolean shouldCommitToServer() {
        if (VERBOSE) {
            SearchLog.logD(TAG, "data count:" + mBatchData.size() + ", current size:" + mCurrentSize + " byte");
        }

        // Both comparisons are strict: 10 entries or exactly 10240 bytes do not trigger a send,
        // while 11 entries or 10242 bytes do.
        if (mBatchData.size() > mBatchLength) {
            return true;
        }
        return mCurrentSize > mBatchSize;
    }

    @Override
    public void beginUtVerify() {
        // Once a session exists, repeat calls do nothing. While a request is still in flight the
        // id is empty, so another call sends a second request.
        if (!TextUtils.isEmpty(mSessionId)) {
            return;
        }

        Map<String, String> args = new HashMap<>();
        args.put(UtVerifyApiConstants.KEY_UTDID, mCore.constant().getUtdid());
        if (mDeviceInfo != null) {
            args.put(UtVerifyApiConstants.KEY_DEVICE_INFO, JSON.toJSONString(mDeviceInfo));
        }

        HttpUtil.runTask(mCore, HttpNetRequest.createPostRequest(UtVerifyApiConstants.BEGIN_VERIFY, args), new HttpUtil.ResultListener() {
            @Override
            public void onSuccess(@NonNull NetResult netResult) {
                // Checked again because overlapping begin requests can each return; the first one
                // to succeed keeps its id.
                if (!TextUtils.isEmpty(mSessionId)) {
                    return;
                }

                try {
                    // The session id is read from the "value" field of the response JSON. A
                    // ResultException leaves the session empty, so a later beginUtVerify can try
                    // again.
                    String sessionId = NetResult.getJSONObject(netResult).getString("value");
                    mSessionId = sessionId;

                    // A custom analytics event records the new session id.
                    UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("SearchUtVerifyBegin");
                    builder.setEventPage("Wasp");
                    builder.setProperty("sessionId", sessionId);
                    UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
                } catch (ResultException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void commitContextData(String eventId, String pageName, String args) {
        if (TextUtils.isEmpty(mSessionId)) {
            return;
        }

        ContextDto dto = new ContextDto(eventId, pageName, args);
        mBatchData.add(JSON.toJSON(dto));
        // Only the args string counts toward the size, not the event id or page name.
        appendBatchSize(args);
        if (shouldCommitToServer()) {
            reportData();
        }
    }

    @Override
    public void commitUtData(String pageName, String eventId, Map<String, String> args, int priority) {
        if (TextUtils.isEmpty(mSessionId)) {
            return;
        }

        // The flattened args string, not the map, is what goes into the DTO and into the size
        // estimate.
        String buildedArgs = buildArgs(args);
        UtDto dto = new UtDto(pageName, eventId, buildedArgs, priority);
        mBatchData.add(JSON.toJSON(dto));
        appendBatchSize(buildedArgs);
        if (shouldCommitToServer()) {
            reportData();
        }
    }

    @Override
    public void flush() {
        reportData();
    }

    @Override
    public String getSessionId() {
        return mSessionId;
    }

    @Override
    public boolean isInited() {
        return !TextUtils.isEmpty(mSessionId);
    }

    @Override
    public void realtimeDebug(String debugKey) {
        // Does nothing without a session or with an empty key.
        if (TextUtils.isEmpty(mSessionId) || TextUtils.isEmpty(debugKey)) {
            return;
        }

        Map<String, String> args = new HashMap<>();
        args.put(UtVerifyApiConstants.KEY_SESSION_ID, mSessionId);
        args.put(UtVerifyApiConstants.KEY_DEBUG_KEY, debugKey);

        HttpUtil.runTask(mCore, HttpNetRequest.createPostRequest(UtVerifyApiConstants.RECORD_SESSION_ID_FOR_DEBUG_KEY, args), new EmptyResultListener());
        // The key is stored as soon as the request is dispatched, without waiting for a response,
        // and every later report carries it.
        mDebugKey = debugKey;
    }

    static {
        DEFAULT_KEYS.add("EVENTID");
        DEFAULT_KEYS.add("PAGE");
        DEFAULT_KEYS.add("ARG1");
        DEFAULT_KEYS.add("ARG2");
        DEFAULT_KEYS.add("ARG3");
        DEFAULT_KEYS.add("ARGS");
        DEFAULT_KEYS.add("SDKTYPE");
        DEFAULT_KEYS.add("APPKEY");
        DEFAULT_KEYS.add("_priority");
        DEFAULT_KEYS.add("UTPVID_T");
        DEFAULT_KEYS.add("RECORD_TIMESTAMP");

        ENCODE_KEYS.add("utparam-cnt");
        ENCODE_KEYS.add("utparam-url");
        ENCODE_KEYS.add("utparam-pre");
        ENCODE_KEYS.add("_tpk");
    }

}
