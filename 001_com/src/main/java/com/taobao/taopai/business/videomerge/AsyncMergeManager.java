/*
 * Runs one video merge described by an incoming Intent and reports its progress as local
 * broadcasts with action "video_merge". start builds a session from the intent, copies the entry
 * URI's query parameters into the session's business info, and hands the session to a
 * VideoMergeExporter, with this object as the export callback. Each callback broadcasts the
 * numeric state under "merge_state" along with a result extra. Completion and error also record
 * the state in static fields that any code in the process can read, and tell the owner through
 * IAsyncMergeManagerCallBack.
 */
package com.taobao.taopai.business.videomerge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.session.DefaultTrackerFactory;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.Sessions;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AsyncMergeManager implements IExportCallBack {
    private final IAsyncMergeManagerCallBack mCallBack;
    private final Context mContext;

    /**
     * Static, so the latest state is shared by every instance and outlives them. It starts at 1,
     * start resets it to 1, completion sets 4 and error sets 0; progress broadcasts never change
     * it.
     */
    private static @VideoMergeState int mVideoMergeState = 1;
    /**
     * Only completion writes this, so after an error it still holds the previous run's path.
     */
    private static String mVideoOutPath;
    private final VideoMergeExporter mVideoMergeExporter;

    public AsyncMergeManager(Context context, IAsyncMergeManagerCallBack callBack) {
        this.mContext = context;
        mCallBack = callBack;
        mVideoMergeExporter = VideoMergeExporter.obtain(context);
    }

    /**
     * Every broadcast carries the same action and the state as an int, so a receiver can filter
     * once and switch on "merge_state".
     */
    private Intent createBaseIntent(@VideoMergeState int state) {
        Intent intent = new Intent();
        intent.setAction("video_merge");
        intent.putExtra("merge_state", state);
        return intent;
    }

    public static @VideoMergeState
    int getVideoMergeState() {
        return mVideoMergeState;
    }

    public static String getVideoOutPath() {
        return mVideoOutPath;
    }

    private void notifyResult(Intent intent) {
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Turns the entry URI's query string into a map. For "...?a=1&b=2" the result is {a=1, b=2}. A
     * repeated key keeps only the first value that getQueryParameter returns. An empty URI leaves
     * the business info unset.
     */
    private void setBizInfo(SessionClient sessionClient, TaopaiParams params) {
        if (TextUtils.isEmpty(params.uri)) {
            return;
        }
        Uri uri = Uri.parse(params.uri);

        Map<String, String> bizInfo = new HashMap<>(4);
        Set<String> keys = uri.getQueryParameterNames();
        for (String key : keys) {
            bizInfo.put(key, uri.getQueryParameter(key));
        }
        sessionClient.setBizInfo(bizInfo);
    }

    public void cancel() {
        mVideoMergeExporter.cancel();
    }

    @Override
    public void onComplete(String outputPath) {
        // The state is stored before the broadcast, so a receiver that calls getVideoMergeState
        // sees 4.
        mVideoMergeState = 4;
        mVideoOutPath = outputPath;
        Intent intent = createBaseIntent(4);
        intent.putExtra("output_path", outputPath);

        notifyResult(intent);
        mCallBack.onCompleteMerge();
    }

    @Override
    public void onError(Exception exception) {
        mVideoMergeState = 0;
        Intent intent = createBaseIntent(0);
        // getMessage may be null, so receivers can get a null "err_msg".
        intent.putExtra("err_msg", exception.getMessage());

        notifyResult(intent);
        // Both completion and error end with onCompleteMerge, so the owner gets exactly one end
        // signal per run.
        mCallBack.onCompleteMerge();
    }

    @Override
    public void onProgress(float progress) {
        // Progress is broadcast as state 2 but not stored, so getVideoMergeState keeps returning 1
        // during the merge.
        Intent intent = createBaseIntent(2);
        intent.putExtra("merge_progress", progress);
        notifyResult(intent);
    }

    public void start(Intent intent) {
        if (intent == null) {
            // A null intent is routed through onError, so the owner still gets its end signal and
            // can shut down.
            onError(new IllegalArgumentException("intent is null"));
            return;
        }
        mVideoMergeState = 1;

        SessionBootstrap sessionBootstrap = Sessions.bootstrap(mContext, intent, null);
        TaopaiParams params = (TaopaiParams) intent.getSerializableExtra("taopai_enter_param");
        sessionBootstrap.setTrackerFactory(new DefaultTrackerFactory(params));
        SessionClient sessionClient = sessionBootstrap.createSessionClient();
        // The business info is attached after the session client exists and before export starts.
        setBizInfo(sessionClient, params);
        mVideoMergeExporter.start(sessionBootstrap, sessionClient, params, this);
    }

    interface IAsyncMergeManagerCallBack {
        void onCompleteMerge();
    }
}
