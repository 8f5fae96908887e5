/*
 * Hosts a pooled Weex page for one feed position. initData gets an embed from Weex2PoolManager
 * under "FeedsVideoFragment" and the key "weexPage:"+position, renders it with the item's data,
 * and moves its root view into this layout. onViewAppear and onViewDisappear reuse that key, so
 * they should be called after initData.
 */
package com.quanoto.android.feeds_video_bundle.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.quanoto.android.common.compat.EnvValuePageUrl;
import com.quanoto.android.feeds_video_bundle.model.VideoListData;
import com.quanoto.android.feeds_video_bundle.second.widget.Weex2PoolManager;
import com.quanoto.android.runtime.environment.EnvironmentSwitcher;
import com.quanoto.android.common.utils.ScreenUtil;
import com.taobao.android.weex.WeexInstance;
import com.taobao.android.weex.ext.WeexInstanceUnicornExt;
import com.taobao.themis.weex.external.IMWeexGestureEventListener;

public class VideoWeexMaskView extends FrameLayout {

    private Context context;

    private VideoListData videoListData;

    private static String SUB_URL = "/app/kapi/bara-shopping-guide/media?wh_weex=true&weex_mode=dom&wx_opaque=0";

    private String WEEX_URL = "";

    private String weexPageKey;

    private IMWeexGestureEventListener weexGestureEventListener;

    public VideoWeexMaskView(Context context) {
        this(context, null);
    }

    public VideoWeexMaskView(Context context, AttributeSet attributeSet){
        this(context, attributeSet, 0);
    }

    public VideoWeexMaskView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Top padding equal to the status bar height keeps the Weex content below the status bar.
        setPadding(0, ScreenUtil.getStatusBarHeight(context), 0, 0);
    }

    public void initData(VideoListData videoListData, final int position) {
        this.videoListData = videoListData;

        String host = EnvironmentSwitcher.getEnvValue(EnvValuePageUrl.ENV_APP_HOST.name());
        String weexPath = videoListData.getWeexPath();
        // The appended parameters begin with &, so weexPath is expected to already carry a query
        // string. This URL is the one rendered, while WEEX_URL is passed to the pool.
        String oldPath = host + weexPath + "&wx_opaque=0&renderMode=\"texture\"";
        WEEX_URL = host + SUB_URL;

        weexPageKey = "weexPage:"+position;

        // The cast requires this view to have been created with an Activity context; any other
        // Context throws ClassCastException.
        Weex2PoolManager.VideoEMSEmbed videoEMSEmbed = Weex2PoolManager.getAndBuildTMSEmbed("FeedsVideoFragment"
                , weexPageKey, WEEX_URL, (Activity) context);
        WeexInstance weexInstance = videoEMSEmbed.getWeexInstance();
        videoEMSEmbed.render(oldPath, videoListData, videoListData.getResourceId());

        // Android's addView throws if the child still has a parent, so the pooled root is detached
        // first. removeAllViews then drops the previous page's view.
        Weex2PoolManager.removeParent(weexInstance.getRootView());

        removeAllViews();
        addView(weexInstance.getRootView());

        WeexInstanceUnicornExt unicornExt = weexInstance.getExtend(WeexInstanceUnicornExt.class);

        // The listener is applied only here. It must be set through setWeexGestureEventListener
        // before initData, because setting it later does not reach the current instance.
        if(unicornExt != null && weexGestureEventListener != null){
            unicornExt.setGestureStateListener(weexGestureEventListener);
        }
    }

    public VideoListData getData(){
        return this.videoListData;
    }

    public void setWeexGestureEventListener(IMWeexGestureEventListener listener){
        this.weexGestureEventListener = listener;
    }

    public void onViewAppear(){
        Weex2PoolManager.onViewAppear("FeedsVideoFragment", weexPageKey);
    }

    public void onViewDisappear(){
        Weex2PoolManager.onViewDisappear("FeedsVideoFragment", weexPageKey);
    }
}
