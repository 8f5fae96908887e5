/*
 * Shows a floating 55dp image entry that opens a server-supplied link when tapped and logs the
 * click. On construction it fires an async request and renders the first entry that has a picture;
 * until then mBus is null and taps do nothing. hide fades the view to half opacity and shifts it
 * 40dp right. show waits one second through a handler, then realShow reverses the hide, so a burst
 * of show calls yields one animation. isShow changes only when an animation ends, which decides
 * whether each call acts.
 */
package com.taobao.quatavio.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.business.HomeFloatBlockGetRequest;
import com.taobao.quatavio.business.HomeFloatBlockGetResponse;
import com.taobao.quatavio.business.HomeFloatBlockGetResponseData;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.logger.Logger;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.MtopConvert;

public class FloatBlock extends FrameLayout{

    /**
     * Code of the delayed show message; show and hide both remove any pending message with this
     * code.
     */
    private static final int MSG_WHAT_SHOW = 101;

    private static final int DURATION = 200;

    MJUrlImageView mjUrlImageView;
    /**
     * Starts true because the view begins opaque and unshifted; it is set only in the animators'
     * end callbacks.
     */
    private boolean isShow = true;
    private String mBus;

    /**
     * 40dp in pixels, computed once when the class loads; it is the distance hide shifts the view.
     */
    private static final int dp40 = UIUtils.dip2px(CommonApplication.sApp, 40);

    /**
     * Posts the delayed show; it holds the view only through a WeakReference, so a queued message
     * does not keep it reachable.
     */
    private SafeHandler mHandler;

    AnimatorSet showAnimator;
    AnimatorSet hideAnimator;

    public FloatBlock(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public FloatBlock(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FloatBlock(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mHandler = new SafeHandler(this);
        mjUrlImageView = new MJUrlImageView(context);
        addView(mjUrlImageView, new FrameLayout.LayoutParams(UIUtils.dip2px(context, 55),UIUtils.dip2px(context, 55)));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mBus stays null until render runs, so taps before a successful response, or when
                // no entry had a picture, do nothing.
                if (mBus != null){
                    NavUtil.startWithUrl(context, mBus);
                    Map<String ,String> params = new HashMap<>();
                    params.put("url_p", mBus);
                    TBSUtil.ctrlClickedN("Page_Home", "FloatEnter", params);
                }
            }
        });
        //拉数据
        requestFloatBlockData();
    }

    /**
     * Called with the first usable entry; it stores the link for clicks, loads the picture and
     * records an exposure event.
     */
    private void render(String pic, String bus) {
        this.mBus = bus;
        if (mjUrlImageView != null){
            mjUrlImageView.setImageUrl(pic);
        }

        Map<String ,String> params = new HashMap<>();
        params.put("url_p", mBus);
        TBSUtil.expose("Page_Home", "FloatShow", params);
    }

    private void requestFloatBlockData() {
        HomeFloatBlockGetRequest request = new HomeFloatBlockGetRequest();
        Logger.d("MtopRequest: " + request.getAPI_NAME() + ",  " + JSON.toJSONString(request));
        Mtop.instance("INNER", CommonApplication.sApp, Constant.TTID).build(request, Constant.TTID).addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                MtopResponse response = mtopFinishEvent.getMtopResponse();
                if (response.isApiSuccess()) {
                    try {
                        // Any parse or cast error, including a null data list, is caught below and
                        // leaves the block unrendered.
                        BaseOutDo outDo = (BaseOutDo) MtopConvert.convertJsonToOutputDO(response.getBytedata(), HomeFloatBlockGetResponse.class);
                        HomeFloatBlockGetResponseData blockResp = (HomeFloatBlockGetResponseData) outDo.getData();

                        int len = blockResp.data.size();

                        for (int i=0 ; i < len ; i++) {
                            HomeFloatBlockGetResponseData.Model b = blockResp.data.get(i);
                            // Entries without a picture are skipped. The first entry with one is
                            // rendered and the loop stops, so later entries are ignored; its bus
                            // value is not checked.
                            if (b == null || TextUtils.isEmpty(b.pic) || TextUtils.isEmpty(b.pic)){
                                continue;
                            } else {
                                //抛出有效的数据
                                render(b.pic, b.bus);
                                break;
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }).asyncRequest();
    }

    public void hide(){
        if (isShow){
            // A hide already in progress is not restarted.
            if (hideAnimator != null && hideAnimator.isRunning()){
                return;
            }
            //隐藏的时候就把展示的动画停掉
            mHandler.removeMessages(MSG_WHAT_SHOW);
            // Stops the show animator before the hide animator drives the same alpha and
            // translation properties.
            if (showAnimator != null){
                showAnimator.cancel();
            }

            hideAnimator = new AnimatorSet();
            // Alpha goes from 1 to 0.5 while translationX moves from its current value to dp40,
            // both over 200 ms.
            hideAnimator.play(ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0.5f).setDuration(DURATION)).with(ObjectAnimator.ofFloat(this, View.TRANSLATION_X, dp40).setDuration(DURATION));
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    isShow = false;
                }

            });
            hideAnimator.start();
        }
    }

    public void realShow(){


        // Acts only when hidden. During a running hide isShow is still true, so the call is
        // ignored.
        if (!isShow){
            if (showAnimator != null && showAnimator.isRunning()){
                return;
            }
            if (hideAnimator != null){
                hideAnimator.cancel();
            }

            showAnimator = new AnimatorSet();
            // Reverses hide: alpha goes from 0.5 to 1 and translationX returns to 0, each over 200
            // ms.
            showAnimator.play(ObjectAnimator.ofFloat(this, View.ALPHA,0.5f, 1f).setDuration(DURATION)).with(ObjectAnimator.ofFloat(this, View.TRANSLATION_X, 0f).setDuration(DURATION));
            showAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    isShow = true;
                }

            });
            showAnimator.start();
        }
    }

    /**
     * Three calls 300 ms apart leave only the last message, so realShow runs about 1000 ms after
     * the third call.
     */
    public void show(){
        //连续的动作，只显示最后一个
        mHandler.removeMessages(MSG_WHAT_SHOW);
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_SHOW, 1000);
    }

    private static class SafeHandler extends Handler {
        private WeakReference<FloatBlock> eventWeakReference;

        public SafeHandler(FloatBlock eventHomeFragment) {
            eventWeakReference = new WeakReference<FloatBlock>(eventHomeFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_WHAT_SHOW:
                    // Skips the show if the view has already been garbage-collected.
                    if (eventWeakReference != null && eventWeakReference.get() != null) {
                        eventWeakReference.get().realShow();
                    }
                    break;
            }
        }
    }

}
