/*
 * Hosts a pooled Weex instance that renders an overlay page for one feed item. initData builds a
 * template URL from the environment host and the model's weex path. It then fetches or builds the
 * embed from Weex2PoolManager under the shared group key and "weexPage:" plus the position,
 * renders the model data and moves the instance's root view in here. fireEvent, onViewAppear and
 * onViewDisappear reach the same pooled instance through weexPageKey, so initData must run before
 * them.
 */
package com.quanoto.android.feeds_video_bundle.second.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.android.common.compat.EnvValuePageUrl;
import com.quanoto.android.feeds_video_bundle.second.model.UgcDataModel;
import com.quanoto.android.runtime.environment.EnvironmentSwitcher;
import com.quanoto.android.common.utils.ScreenUtil;
import com.taobao.android.weex.WeexEventTarget;
import com.taobao.android.weex.WeexFactory;
import com.taobao.android.weex.WeexInstance;
import com.taobao.android.weex.ext.WeexInstanceUnicornExt;
import com.taobao.themis.weex.external.IMWeexGestureEventListener;

import java.util.Map;

public class VideoWeexMaskView extends FrameLayout{


    private Context context;
    private String weexPageKey;

    private IMWeexGestureEventListener weexGestureEventListener;

    public VideoWeexMaskView(Context context) {
        super(context);
        this.context = context;
    }

    public VideoWeexMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Pads the top by the status bar height so the overlay content starts below it.
     */
    public void initView(int position){
        setPadding(0, ScreenUtil.getStatusBarHeight(context),0,0);
    }

    public void setWeexGestureEventListener(IMWeexGestureEventListener listener){
        this.weexGestureEventListener = listener;
    }

    public void initData(int position, UgcDataModel model){
        // The suffix starts with '&', so it extends the query string already in the weex path,
        // adding opacity and render mode settings.
        String template = EnvironmentSwitcher.getEnvValue(EnvValuePageUrl.ENV_APP_HOST.name()) + model.getWeexPath() + "&wx_opaque=0&renderMode=\"texture\"";
        weexPageKey = "weexPage:"+position;
        // The context must be an Activity here; any other context fails the cast with
        // ClassCastException.
        Weex2PoolManager.VideoEMSEmbed videoEMSEmbed = Weex2PoolManager.getAndBuildTMSEmbed("SecondVideoWeexKey",weexPageKey,template,(Activity)context);
        WeexInstance weexInstance = videoEMSEmbed.weexInstance;
        videoEMSEmbed.render(template,model.getWeexData(),model.getResourceId());
        // A pooled root view may still sit in an earlier parent, and Android allows a view only
        // one parent, so it is detached before being added here.
        Weex2PoolManager.removeParent(weexInstance.getRootView());
        this.removeAllViews();
        this.addView(weexInstance.getRootView());

        // The gesture listener reaches the instance only if set before initData; setting it later
        // does not update an already initialized instance.
        WeexInstanceUnicornExt extend = weexInstance.getExtend(WeexInstanceUnicornExt.class);
        if (extend != null) {
            if (weexGestureEventListener != null){
                extend.setGestureStateListener(weexGestureEventListener);
            }
        }
    }

    public void fireEvent(String eventName,Map<String,Object> data){
        // Dispatches only while the pool reports this page's instance as active. Null data is sent
        // as a null object, and other data is wrapped in a fastjson JSONObject for the window
        // target.
        if (Weex2PoolManager.isActiveWeex("SecondVideoWeexKey", weexPageKey)){
            JSONObject jsonObject = null;
            if (data != null){
                jsonObject = new JSONObject(data);
            }
            Weex2PoolManager.VideoEMSEmbed videoEMSEmbed = Weex2PoolManager.getVideoEMSEmbed("SecondVideoWeexKey", weexPageKey);
            videoEMSEmbed.weexInstance.dispatchEvent(WeexEventTarget.WINDOW_TARGET,eventName, WeexFactory.value().ofObject(jsonObject));
        }
    }

    public void onViewAppear(){
        Weex2PoolManager.onViewAppear("SecondVideoWeexKey",weexPageKey);
    }

    public void onViewDisappear(){
        Weex2PoolManager.onViewDisappear("SecondVideoWeexKey",weexPageKey);
    }
}
