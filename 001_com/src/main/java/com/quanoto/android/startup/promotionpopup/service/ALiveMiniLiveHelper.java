/*
 * Pulls live-room IDs out of page URLs, queries their status and passes the results to a caller's
 * listener. checkLiveIdAliving keeps only the URLs that yield an ID. It hands them to
 * LiveOriginQueryBusiness with a Handler that turns reply messages into listener calls. A lazily
 * created singleton also holds a concurrent map from live ID to URL. getUsefuleLiveUrl reads that
 * map by the ID parsed from a URL, and onDestory empties it.
 */
package com.quanoto.android.startup.promotionpopup.service;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.quanoto.android.startup.promotionpopup.model.MtopLiveOriginQueryResponseDataLiveModel;
import com.quanoto.android.startup.promotionpopup.request.LiveOriginQueryBusiness;
import com.quanoto.android.startup.promotionpopup.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ALiveMiniLiveHelper {

    public interface ALiveMiniLiveListener{
        void onFetchLiveStatusSuccess(MtopLiveOriginQueryResponseDataLiveModel model);
        void onFetchLiveStatusFail();
    }

    /**
     * Keyed by live ID and valued by URL, and shared by all callers through the singleton, which
     * is why it is a concurrent map.
     */
    private final ConcurrentHashMap<String,String> usefulIds = new ConcurrentHashMap<>();

    private static ALiveMiniLiveHelper sInstance;

    private ALiveMiniLiveHelper(){
        super();
    }

    /**
     * Synchronized so that racing first calls still create only one instance.
     */
    public static synchronized ALiveMiniLiveHelper getInstance(){
        if(sInstance == null){
            sInstance = new ALiveMiniLiveHelper();
        }
        return sInstance;
    }

    /**
     * 查询直播间状态
     * @param url 直播间的url
     */
    public static void checkCurrentPageAliving(Handler handler, Context context, String url){
        LiveOriginQueryBusiness mOriginLiveBusiness = new LiveOriginQueryBusiness(handler, context);
        mOriginLiveBusiness.queryLives(url);
    }

    /**
     * 查询直播间状态
     * @param liveIds 直播间id
     */
    public static void checkLiveIdAliving(Activity ac, final List<String> liveIds, final ALiveMiniLiveListener listener){
        if(liveIds == null){
            return;
        }

        // URLs without a liveId, either directly or inside nativeurl, are dropped. If none remain,
        // the method returns without sending a request.
        List<String> liveIdFull = new ArrayList<>();
        for(String id:liveIds){
            String liveId = parseLiveId(id);
            if(!TextUtils.isEmpty(liveId)){
                liveIdFull.add(liveId);
            }
        }

        if(!CommonUtil.isNotEmpty(liveIdFull)){
            return;
        }
        // A Handler built without a Looper binds to the calling thread's Looper. This method must
        // therefore run on a thread that has one, and the listener is called on that thread.
        LiveOriginQueryBusiness mOriginLiveBusiness = new LiveOriginQueryBusiness(new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    // 90106 carries the result model in obj, and a null listener or any other obj
                    // type is ignored. 90107 reports failure, and other codes do nothing.
                    case 90106:
                        if(listener != null && msg.obj instanceof MtopLiveOriginQueryResponseDataLiveModel){
                            MtopLiveOriginQueryResponseDataLiveModel model = (MtopLiveOriginQueryResponseDataLiveModel)msg.obj;
                            listener.onFetchLiveStatusSuccess(model);
                        }
                        break;
                    case 90107:
                        if(listener != null ) {
                            listener.onFetchLiveStatusFail();
                        }
                        break;
                }
            }
        }, ac);
        mOriginLiveBusiness.queryLivesByLiveId(liveIdFull);
    }

    /**
     * 获取可用的直播间信息
     */
    public ConcurrentHashMap<String,String> getUsefulIds(){
        return usefulIds;
    }

    public void onDestory(){
        usefulIds.clear();
    }

    public static String parseLiveId(String url){
        if(TextUtils.isEmpty(url)){
            return null;
        }
        Uri uri = Uri.parse(url);
        if(uri != null && !TextUtils.isEmpty(uri.getQueryParameter("liveId"))){
            return uri.getQueryParameter("liveId");
        }else if(uri != null && !TextUtils.isEmpty(uri.getQueryParameter("nativeurl"))){
            String nativeUrl = uri.getQueryParameter("nativeurl");
            if(TextUtils.isEmpty(nativeUrl)){
                return null;
            }
            uri = Uri.parse(nativeUrl);
            if(uri != null && !TextUtils.isEmpty(uri.getQueryParameter("liveId"))){
                return uri.getQueryParameter("liveId");
            }
        }
        return null;
    }

    /**
     * Returns null when no ID can be parsed or when the map has no entry for that ID.
     */
    public static String getUsefuleLiveUrl(String url){
        String liveId = parseLiveId(url);
        if(TextUtils.isEmpty(liveId)){
            return null;
        }
        return getInstance().getUsefulIds().get(liveId);
    }
}
