/*
 * Adapts the Weex video resolver to the Kirin engine's delegate interface, giving the engine an
 * Activity context, a media list, preload and stream settings, and a state model. Each
 * context-based method fetches the media optimize delegate for that context and returns null, or
 * 0, when there is none. The media list is cached and rebuilt whenever the delegate's identifier
 * differs from the one last stored by mediaListIdentifier. Until mediaListIdentifier has recorded
 * the current identifier, every mediaList call rebuilds the list.
 */
package com.taobao.android.weex_plugin.common;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.IWeexVideoResolver;
import com.taobao.android.weex_framework.MUSDKManager;
import com.taobao.kirinvideoengine.model.MediaModel;
import com.taobao.kirinvideoengine.player.IEngineDelegate;
import com.taobao.kirinvideoengine.states.model.KirinVideoStateModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class KriEngineWeexImpl implements IEngineDelegate {
    /**
     * Held weakly, so context() returns null once the Activity has been garbage-collected.
     */
    public WeakReference<Activity> mActivityWeakReference;
    private KirinVideoStateModel mVideoStateModel;
    private long mLastMediaListIdentifier;
    private List<MediaModel> mMediaModelList;

    public KriEngineWeexImpl(Activity activity) {
        mActivityWeakReference = new WeakReference<>(activity);
        mVideoStateModel = new KirinVideoStateModel();
    }


    /**
     * A null input gives an empty list. The index field goes through Integer.parseInt, so a
     * missing or non-numeric index throws NumberFormatException and aborts the whole list.
     */
    private List<MediaModel> createMediaModelList(List<JSONObject> oList) {
        List<MediaModel> list = new ArrayList<>();
        if (oList == null) return list;
        for (int i = 0; i < oList.size(); i++) {
            JSONObject object = oList.get(i);
            MediaModel mediaModel = new MediaModel.MediaModelBuilder(object.getString("videoId"))
                    .type(object.getString("type"))
                    .mediaType("DWVideo")
                    .source(object.getString("source"))
                    .videoResourceStr(object.getString("videoResourceStr"))
                    .videoUrl(object.getString("videoUrl"))
                    .videoPlayScenes(object.getString("videoPlayScenes"))
                    .uniqueIdentifier(object.getString("uniqueIdentifier"))
                    .index(Integer.parseInt(object.getString("index")))
                    .build();
            list.add(mediaModel);
        }
        return list;
    }

    private IWeexVideoResolver.IWeexMediaOptimizeDelegate getWeexMediaOptimizeDelegate(Context context) {
        if (context == null || MUSDKManager.getInstance().getWxVideoResolver() == null) {
            return null;
        }
        // The context must be an Activity and the registered resolver a WeexVideoResolver,
        // otherwise the casts throw ClassCastException.
        return ((WeexVideoResolver) MUSDKManager.getInstance().getWxVideoResolver()).getMediaOptimizeDelegate((Activity) context);
    }

    @Override
    public Context context() {
        return  mActivityWeakReference.get();
    }

    @Override
    public List<MediaModel> mediaList(Context context) {
        if(getWeexMediaOptimizeDelegate(context) == null) return null;
        // Example: the stored id is 0 and the delegate reports 5, so the list is rebuilt. Once
        // mediaListIdentifier stores 5, later calls return the cached list until the delegate
        // reports a different id.
        if (mLastMediaListIdentifier != getWeexMediaOptimizeDelegate(context).getWeexMediaListIdentifier()) {
            mMediaModelList = createMediaModelList(getWeexMediaOptimizeDelegate(context).getWeexMediaList());
            return mMediaModelList;
        }
        return mMediaModelList;
    }

    @Override
    public long mediaListIdentifier(Context context) {
        // With no delegate, 0 is returned and the stored id is left unchanged.
        if(getWeexMediaOptimizeDelegate(context) == null) return 0;
        mLastMediaListIdentifier = getWeexMediaOptimizeDelegate(context).getWeexMediaListIdentifier();
        return mLastMediaListIdentifier;
    }

    @Override
    public JSONObject preDownloadConfig(Context context) {
        if(getWeexMediaOptimizeDelegate(context) == null) return null;
        return getWeexMediaOptimizeDelegate(context).getWeexPreDownloadConfiguration();
    }

    @Override
    public KirinVideoStateModel videoStateModel() {
        return mVideoStateModel;
    }

    /**
     * Replaces the model that videoStateModel returns; the model set in the constructor is used
     * until then.
     */
    public void setVideoStateModel(KirinVideoStateModel videoStateModel) {
        this.mVideoStateModel = videoStateModel;
    }

    @Override
    public JSONObject streamSelectConfig(Context context) {
        if(getWeexMediaOptimizeDelegate(context) == null) return null;
        return getWeexMediaOptimizeDelegate(context).getWeexStreamOptimizeConfiguration();
    }
}
