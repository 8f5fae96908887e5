/*
 * Records the outcome of image loads reported through the image library's lifecycle callbacks, so
 * other code can later look up by URL whether an image loaded or failed. init registers the shared
 * instance with the lifecycle manager, start turns recording on, and close turns it off and
 * empties the map. Until start is called, the callbacks return without recording. onFinished
 * stores state 1 and onError stores state 2 with a message, each keyed by image URL; the other
 * callbacks record nothing. getImageState looks up an entry by partial URL match.
 */
package com.taobao.stable.probe.monitor.image;

import android.util.Log;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.phenix.lifecycle.IPhenixLifeCycle;
import com.taobao.phenix.lifecycle.PhenixLifeCycleManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PhenixLifeCycleImpl implements IPhenixLifeCycle {
    private static final String TAG = "PhenixLifeCycleImpl";
    /**
     * Created eagerly; init registers this same object, so callbacks and getInstance callers share
     * one map.
     */
    private static PhenixLifeCycleImpl sPhenixLifeCycle = new PhenixLifeCycleImpl();
    /**
     * volatile makes a change by start or close visible to the threads running the callbacks
     * without locking.
     */
    private volatile boolean start = false;
    /**
     * Keyed by image URL; a later result for the same URL replaces the earlier one, and keys are
     * only put after an empty check.
     */
    private Map<String, ImageState> mImageCache = new ConcurrentHashMap<>();

    public static PhenixLifeCycleImpl getInstance() {
        return sPhenixLifeCycle;
    }

    public void close() {
        start = false;
        mImageCache.clear();
    }

    public ImageState getImageState(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // Works on a copy of the keys so puts during the loop cannot disturb it; the first stored
        // URL containing key wins, e.g. key "a.png" matches "cdn/a.png_q90". Map order is
        // unspecified, so with several matches the winner is not fixed, and a close between copy
        // and get yields null.
        final List<String> mCacheKey = new ArrayList<>(mImageCache.keySet());
        for (int i = 0; i < mCacheKey.size(); i++) {
            String url = mCacheKey.get(i);
            if (mCacheKey.get(i).contains(key)) {
                return mImageCache.get(url);
            }
        }
        return null;
    }

    public void init() {
        PhenixLifeCycleManager.instance().addLifeCycle(sPhenixLifeCycle);
    }

    @Override
    public void onCancel(String uniqueKey, String imageUrl, Map<String, Object> extras) {
        if (!start) {
            return;
        }
    }

    @Override
    public void onError(String uniqueKey, String imageUrl, Map<String, Object> extras) {
        if (!start) {
            return;
        }
        try {
            // Copies extras so the caller's map is not changed; null extras makes this throw,
            // which the catch below absorbs.
            Map<String, Object> map = new HashMap<>(extras);
            map.put("requestId",uniqueKey);
            String errorMsg = "error";
            // Without a resultCode extra the message stays "error".
            Object resultCode = map.get("resultCode");
            if (resultCode != null) {
                errorMsg = resultCode.toString();
            }
            ImageState imageState = new ImageState();
            imageState.setState(2);
            imageState.setErrorMsg(errorMsg);
            if (!TextUtils.isEmpty(imageUrl)) {
                mImageCache.put(imageUrl, imageState);
            }
        }catch (Throwable e){
            e.printStackTrace();
            MessageLog.e(TAG, " onError exception " + Log.getStackTraceString(e));
        }
    }

    @Override
    public void onEvent(String uniqueKey, String imageUrl, Map<String, Object> extras) {

    }

    @Override
    public void onFinished(String uniqueKey, String imageUrl, Map<String, Object> extras) {
        if (!start) {
            return;
        }
        ImageState imageState = new ImageState();
        imageState.setState(1);
        if (!TextUtils.isEmpty(imageUrl)) {
            mImageCache.put(imageUrl, imageState);
        }
    }

    @Override
    public void onRequest(String uniqueKey, String imageUrl, Map<String, Object> extras) {

    }

    /**
     * Needed after init: registration alone delivers callbacks, but they return early until this
     * flag is set.
     */
    public void start() {
        start = true;
    }
}
