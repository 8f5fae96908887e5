/*
 * A full-screen banner page for the home focus carousel, showing a picture, a blurred backdrop, a
 * title, a subtitle and a brand badge from one DXHomeFocusGrallyModel, and playing a video or live
 * stream over the picture when the home chosen tab is showing. An adapter calls reFresh to bind a
 * model, and onResumeVideo and onPauseVideo drive playback. Playback stops on any DXVideoEvent
 * from EventBus and on detach from the window. The view registers with EventBus when built and
 * unregisters when its LifecycleOwner context is destroyed. Clicks open the model's bus link and
 * log a click; expose logs a show event.
 */
package com.taobao.quatavio.dinamicx.widget.dxfocus;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.os.Build;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.ariver.ui.ALiveMiniLiveHelper;
import com.taobao.quatavio.DXVideoEvent;
import com.taobao.quatavio.R;
import com.taobao.quatavio.activity.MainActivity;
import com.taobao.quatavio.dinamicx.model.DXHomeFocusGrallyModel;
import com.taobao.shoppingstreets.dinamicx.widget.DXLiveVideoUIView;
import com.taobao.quatavio.fragment.HomeCarefullyChosenFragment;
import com.taobao.shoppingstreets.fragment.HomeFragment;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.util.ScreenHeightUtil;
import com.taobao.quatavio.utils.ImageUtils;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Properties;

public class FocusItemView extends FrameLayout implements LifecycleObserver {

    /**
     * Cached pixel sizes shared by every instance; 0 means not yet computed, so the first context
     * that asks fixes the value for all later views.
     */
    public static int mContentHeight;
    public static int mContentMarginTop;

    /**
     * Index of the bound model in the adapter's data list, or -1 after reFresh is given a null
     * model; it is sent as "rn" in click and show logs.
     */
    public int position;
    public DXHomeFocusGrallyModel mModel;
    public MJUrlImageView mjUrlImageView;
    public DXLiveVideoUIView videoUIView;
    public MJUrlImageView mjUrlImageViewBg;
    public TextView tvSubTitle;
    public TextView tvTitle;
    public MJUrlImageView mjUrlImageViewBrand;
    /**
     * Video and live URLs from the bound model; onResumeVideo plays the live URL when both are
     * set.
     */
    public String mVideoUrl;
    public String mLiveUrl;

    public Context mContext;

    public FocusItemView(@NonNull Context context) {
        super(context);
        this.mContext=context;
        initLifeCycle(context);
        initView(context);
    }

    /**
     * 获得content高度
     * @param context
     * @return
     */
    public static int getContentHeight(Context context){
        if (mContentHeight==0){
            // Full activity height minus 294 dp of fixed UI and the status bar. If the result is 0
            // it is not cached, and the next call computes it again.
            mContentHeight=ScreenHeightUtil.getFullActivityHeight(context)- UIUtils.dip2px(context,294)
                    -UIUtils.getStatusBarHeight(context);
        }
        return mContentHeight;
    }

    /**
     * 获取content距离顶部距离
     * @param context
     * @return
     */
    public static int getContentMarginTop(Context context){
        if (mContentMarginTop == 0){
            // With 3x density and a 72 px status bar this is 114*3 + 72 = 414 px, which places the
            // content below the top area.
            mContentMarginTop=UIUtils.dip2px(context,114)+ UIUtils.getStatusBarHeight(context);
        }
        return mContentMarginTop;
    }

    private void initLifeCycle(Context context) {
        // Only a context that is a LifecycleOwner gets the observer, so only those views get
        // onDestory and the EventBus unregister it does.
        if (context instanceof LifecycleOwner) {
            LifecycleOwner lifecycleOwner = (LifecycleOwner) context;
            if (lifecycleOwner.getLifecycle()!=null){
                lifecycleOwner.getLifecycle().addObserver(this);
            }

        }
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_focus_view, this);
        mjUrlImageView = findViewById(R.id.img);
        videoUIView = findViewById(R.id.video);

        mjUrlImageViewBg = findViewById(R.id.img_bg);
        mjUrlImageViewBrand = findViewById(R.id.ivBrand);
        tvSubTitle = findViewById(R.id.tvSubTitle);
        tvTitle = findViewById(R.id.tvTitle);

        // The picture and the video share the same height and top margin, so the video exactly
        // covers the picture.
        mjUrlImageView.getLayoutParams().height=getContentHeight(context);
        FrameLayout.LayoutParams params= (LayoutParams) mjUrlImageView.getLayoutParams();
        params.topMargin=getContentMarginTop(context);
        mjUrlImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        videoUIView.setMute(false);
        videoUIView.getLayoutParams().height=getContentHeight(context);
        params= (LayoutParams) videoUIView.getLayoutParams();
        params.topMargin=getContentMarginTop(context);
        mjUrlImageViewBg.setScaleType(ImageView.ScaleType.CENTER_CROP);

        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until reFresh has bound a model that has a non-empty bus link.
                if (mModel!=null && !TextUtils.isEmpty(mModel.bus) && getContext() != null){
                    NavUtil.startWithUrl(getContext(), mModel.bus);

                    Properties properties=new Properties();
                    properties.put("url_p",mModel.bus);
                    // Properties is a Hashtable and throws on null values, which is why bannerId
                    // is added only when rid is set.
                    if (mModel.rid != null) {
                        properties.put("bannerId",mModel.rid);
                    }
                    properties.put("rn",position+"");

                    TBSUtil.ctrlClickedRN("Page_Home","TopBannerEnter",properties);
                }
            }
        });
        // The check keeps a second registration of the same view from throwing.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestory(){
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus 2 sends any DXVideoEvent to this method on the main thread because of its name;
     * every item stops, whatever the event holds.
     */
    public void onEventMainThread(DXVideoEvent event){
        onPauseVideo();
    }

    /**
     * Resolves the live URL again from model.live, for use after the live status check finishes;
     * it does not restart playback.
     */
    public void updateLiveUrl(){
        if (mModel != null){
            mLiveUrl = ALiveMiniLiveHelper.getUsefuleLiveUrl(mModel.live);
        }
    }

    public void onResumeVideo(){
        onResumeVideo(0);
    }


    public void onResumeVideo(long delay){
        // Plays only when the host is MainActivity, its first fragment is HomeFragment, and that
        // fragment's current child is a selected HomeCarefullyChosenFragment; in any other case
        // nothing is played.
        if(mContext instanceof MainActivity && ((MainActivity)mContext).getFirstFragment() instanceof HomeFragment){
            HomeFragment homefrag = (HomeFragment ) ((MainActivity) mContext).getFirstFragment();
            if (homefrag!=null && homefrag.getCurrentFragment() instanceof HomeCarefullyChosenFragment && ((HomeCarefullyChosenFragment) homefrag.getCurrentFragment()).isSelectedCarefullyChosenFragment()) {
                if (videoUIView != null &&  Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Any earlier playback is stopped first, so each call starts again from a
                    // clean state.
                    videoUIView.clearStateAndStopPlay();
                    if (!TextUtils.isEmpty(mVideoUrl) || !TextUtils.isEmpty(mLiveUrl)){
                        // Integer.MAX_VALUE is passed so that play time puts no practical limit on
                        // playback.
                        videoUIView.setPlayTime(Integer.MAX_VALUE);
                        if (!TextUtils.isEmpty(mLiveUrl)){
                            videoUIView.setPlayUrl(mLiveUrl);
                        }else {
                            videoUIView.setPlayUrl(mVideoUrl);
                        }
                        // A positive delay waits before starting; 0 or less starts at once.
                        if(delay > 0) {
                            videoUIView.startDelay(delay);
                        } else {
                            videoUIView.start();
                        }
                    }
                }
            }
        }
        // Runs whether or not playback started, so FocusItemManager is told about this view on
        // every resume.
        FocusItemManager.getInstance().updateFocusItemView(this);

    }

    public void onPauseVideo(){
        if (videoUIView!=null &&  Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            videoUIView.clearStateAndStopPlay();
        }
    }

    public boolean isPlaying(){
        if (videoUIView != null){
            return videoUIView.isPlaying();
        }
        return false;
    }

    /**
     * A null model clears mModel and position but leaves the old images and text on screen.
     */
    public void reFresh(int position,DXHomeFocusGrallyModel model){
        if (model==null){
            mModel=null;
            this.position=-1;
            return;
        }
        this.position=position;
        mModel=model;
        String url=model.pic;
        mVideoUrl = model.video;
        mLiveUrl = ALiveMiniLiveHelper.getUsefuleLiveUrl(model.live);

        // Model fields are stored before this check, so onResumeVideo can still use the URLs even
        // if the image views are missing.
        if (mjUrlImageView==null || mjUrlImageViewBg==null){
            return;
        }
        if (TextUtils.isEmpty(url)){
            url="";
        }
        mjUrlImageView.setImageUrl(url);
        // The config defaults to "1": the backdrop then uses a server-side blurred image cropped
        // to 800x1400 from the north-west corner; any other value blurs the picture on the device.
        if ("1".equals(OrangeConfigUtil.getConfig("FOCUS_USE_OSS_TRANSFER","1"))){
            mjUrlImageViewBg.setSkipAutoSize(true);
            url = ImageUtils.ossBlur(url);
            url = ImageUtils.ossCrop(url,800,1400,"nw");
            mjUrlImageViewBg.setImageUrl(url);
        }else {
            mjUrlImageViewBg.setSkipAutoSize(false);
            mjUrlImageViewBg.setImageUrlAndBlur(url);
        }
        tvTitle.setText(model.title);
        tvSubTitle.setText(model.subtitle);
        // The brand badge is hidden when pic2 is empty, so a recycled view does not keep an
        // earlier model's badge.
        if (TextUtils.isEmpty(model.pic2)){
            mjUrlImageViewBrand.setVisibility(GONE);
        }else {
            mjUrlImageViewBrand.setVisibility(VISIBLE);
            mjUrlImageViewBrand.setImageUrl(model.pic2);
        }

    }


    public void expose() {
        // Exceptions are caught and printed, so a failure in logging never reaches the caller.
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("url_p", mModel.bus);
            params.put("bannerId", mModel.rid);
            params.put("rn", position + "");
            TBSUtil.expose("Page_Home", "TopBannerShow", params);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Playback stops when the page leaves the window, such as when the carousel recycles it.
        onPauseVideo();
    }
}
