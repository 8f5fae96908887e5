/*
 * Works out which live streams referenced by page URLs are running. parseLiveId pulls a live id
 * from a URL's query string, possibly from a URL nested in a nativeurl parameter.
 * checkLiveIdAliving sends the collected ids to LiveOriginQueryBusiness and relays the reply,
 * which arrives as Handler messages, to a listener. A process-wide singleton holds a concurrent
 * map from live id to URL, which getUsefuleLiveUrl reads and onDestory empties.
 */
package com.alibaba.ariver.ui;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.ariver.bunnies.LiveOriginQueryBusiness;
import com.alibaba.ariver.bunnies.MtopLiveOriginQueryResponseDataLiveModel;
import com.taobao.quatavio.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ALiveMiniLiveHelper {
    private static ALiveMiniLiveHelper sInstance;

    private ALiveMiniLiveHelper() {
    }

    /**
     * Lazily creates the single instance; synchronized so that concurrent first calls share one
     * object.
     */
    public static synchronized ALiveMiniLiveHelper getInstance() {
        if (sInstance == null) {
            sInstance = new ALiveMiniLiveHelper();
        }
        return sInstance;
    }

    /**
     * Keyed by live id; getUsefuleLiveUrl returns the stored value for the id parsed from a URL.
     * ConcurrentHashMap allows reads and writes from different threads.
     */
    private final ConcurrentHashMap<String, String> usefulIds = new ConcurrentHashMap<>();

    public ConcurrentHashMap<String, String> getUsefulIds() { return usefulIds; }

    public interface ALiveMiniLiveListener {
        void onFetchLiveStatusSuccess(MtopLiveOriginQueryResponseDataLiveModel model);

        void onFetchLiveStatusFail();
    }

    /**
     * Results go to the caller's Handler rather than to a listener; the tag is passed through to
     * the query.
     */
    public static void checkCurrentPageAliving(Handler mHandler, Context context, String tag) {
        LiveOriginQueryBusiness liveOriginQueryBusiness = new LiveOriginQueryBusiness(mHandler, context);
        liveOriginQueryBusiness.queryLives(tag);
    }

    /**
     * Returns without querying or notifying the listener when the list is null or no entry yields
     * a live id. A null element is skipped, because parseLiveId returns null for it.
     */
    public static void checkLiveIdAliving(Activity activity, List<String> srcList, ALiveMiniLiveListener aLiveMiniLiveListener) {
        if (srcList == null) {
            return;
        }
        List<String> liveIds = new ArrayList<>();
        for (String s : srcList) {
            String liveId = parseLiveId(s);
            if (!TextUtils.isEmpty(liveId)) {
                liveIds.add(liveId);
            }
        }
        if (!CommonUtil.isNotEmpty(liveIds)) {
            return;
        }
        // Handler's no-argument constructor binds to the calling thread's Looper, so this method
        // must run on a thread that has one, and replies are handled on that thread.
        LiveOriginQueryBusiness liveOriginQueryBusiness = new LiveOriginQueryBusiness(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // query by live id succeeded
                    case 90106:
                        // The listener hears of success only when the message carries a live
                        // model; any other payload is dropped without a callback.
                        if (aLiveMiniLiveListener != null && msg.obj instanceof MtopLiveOriginQueryResponseDataLiveModel) {
                            aLiveMiniLiveListener.onFetchLiveStatusSuccess((MtopLiveOriginQueryResponseDataLiveModel) msg.obj);
                        }
                        break;
                    // query by live id failed
                    case 90107:
                        if (aLiveMiniLiveListener != null) {
                            aLiveMiniLiveListener.onFetchLiveStatusFail();
                        }
                        break;
                    default:
                        break;
                }
            }
        }, activity);
        liveOriginQueryBusiness.queryLivesByLiveId(liveIds);

    }

    public static String parseLiveId(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (uri != null && !TextUtils.isEmpty(uri.getQueryParameter("liveId"))) {
            return uri.getQueryParameter("liveId");
        } else if (uri != null && !TextUtils.isEmpty(uri.getQueryParameter("nativeurl"))) {
            String target = uri.getQueryParameter("nativeurl");
            if (TextUtils.isEmpty(target)) {
                return null;
            }
            uri = Uri.parse(target);
            if (uri != null && !TextUtils.isEmpty(uri.getQueryParameter("liveId"))) {
                return uri.getQueryParameter("liveId");
            }
        }
        return null;
    }

    /**
     * Returns null when the URL has no live id or when the id is not in the map.
     */
    public static String getUsefuleLiveUrl(String url) {
        String liveId = parseLiveId(url);
        if (TextUtils.isEmpty(liveId)) {
            return null;
        }
        return ALiveMiniLiveHelper.getInstance().getUsefulIds().get(liveId);
    }

    /**
     * Empties the shared map; the singleton itself stays and can be filled again.
     */
    public void onDestory() {
        usefulIds.clear();
    }
}
