/*
 * Builds a vertical pull-to-refresh header around a 37dp Lottie progress view, with an optional
 * caller-supplied view above or below it, and loads the animation JSON from a source URI.
 * setSourceURI chooses the loader by scheme. Local and file URIs are read into a byte array inside
 * a task given to AliThreadPool.runNow, and http and https URIs are fetched with a GET through the
 * Weex HTTP adapter. Both paths end in onLottieJsonUpdated, which posts to this view so the JSON
 * is applied to mProgressbar 50 ms later. The constructor starts a load from the default URL given
 * by Utils.
 */
package com.taobao.quatavio.dinamicx.base.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.android.enhance.lottie.WXLottieView;
import com.taobao.quatavio.R;
import com.taobao.quatavio.application.CommonApplication;
import com.quanoto.android.feeds_video_bundle.utils.Utils;
import com.taobao.quatavio.utils.AliThreadPool;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;
import com.taobao.weex.utils.WXLogUtils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 *
 * 定制的下拉刷新样式
 *
 */
public class MJRefreshHeadView extends LinearLayout {

    /**
     * Base of the animation cache key; the festival flag is appended, so true and false loads use
     * different keys.
     */
    private static final String LOTTIE_CACHE_KEY = "pulltorefreshview.internal.LottieLoadingLayout.cacheKey";

    /**
     * Assigned only in init, and getProgressbar hands this same instance to the refresh header.
     */
    private WXLottieView mProgressbar;

    public MJRefreshHeadView(Context context, View headView,boolean isFront) {
        super(context);
        init(context, headView,isFront);
    }

    /**
     * The addView order sets the vertical order: a front headView is added first, then mainLayout,
     * and a non-front headView last; a null headView is skipped in both places.
     */
    private void init(Context context,View headView,boolean isFront) {

        // Density turns dp into pixels; at density 3 the progress view is 111px square and the row
        // paddings are 96px top and 24dp × 3 = 72px bottom.
        final float scale = getResources().getDisplayMetrics().density;

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        if(headView!=null&&isFront){
            addView(headView,lp);
        }

        final LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setGravity(Gravity.CENTER);
        mainLayout.setOrientation(HORIZONTAL);
        mainLayout.setId(R.id.uik_refresh_header_view);
        mainLayout.setPadding(0, (int) (32 * scale), 0, (int) (24 * scale));
        addView(mainLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout progressLayout = new FrameLayout(context);
        mainLayout.addView(progressLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mProgressbar = new WXLottieView(context);
        mProgressbar.addAnimatorListener(new LottieAnimatorListener());
        // An infinite repeat count keeps the spinner looping after playAnimation until
        // cancelAnimation is called.
        mProgressbar.setRepeatCount(ValueAnimator.INFINITE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (37 * scale), (int) (37 * scale));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        progressLayout.addView(mProgressbar, layoutParams);

        // The load starts only after mProgressbar exists, because the loaded JSON is later applied
        // to it.
        String defaultLottieSource = Utils.getDefaultLottieUrl(true);
        setSourceURI(defaultLottieSource, true);

        if(headView!=null&&!isFront){
            addView(headView,lp);
        }

    }

    class LottieAnimatorListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {


        }
    }


    /**
     * Called only from setSourceURI after the scheme was checked to be local or file, so getScheme
     * here is never null.
     */
    private void loadSourceFromLocal(@NonNull final Uri uri, boolean isFestivalConfigEffective) {
        final Context context = CommonApplication.application;
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                if (uri.getScheme().equals("local")) {
                    try {
                        AssetManager assets = getContext().getAssets();
                        InputStream is = assets.open(uri.getPath().substring(1));
                        int size = is.available();
                        byte[] buffer = new byte[size];
                        is.read(buffer);
                        is.close();
                        onLottieJsonUpdated(

                                buffer, isFestivalConfigEffective);
                    } catch (Exception e) {
                        // A failed asset read is logged and the animation is left untouched.
                        WXLogUtils.d("wx-lottie", e.toString());
                    }
                } else if (uri.getScheme().equals("file")) {
                    try {
                        FileInputStream fis = new FileInputStream(context.getExternalCacheDir().getAbsolutePath() + uri.getPath());
                        int size = fis.available();
                        byte[] buffer = new byte[size];
                        fis.read(buffer);
                        fis.close();
                        onLottieJsonUpdated(buffer, isFestivalConfigEffective);
                    } catch (Throwable t) {
                        WXLogUtils.e("wx-lottie", t.getMessage());
                    }
                }
            }
        });
    }

    /**
     * View.postDelayed runs the task on this view's message thread after 50 ms, so the JSON is
     * applied there whatever thread the loader finished on.
     */
    private void onLottieJsonUpdated(final byte[] jsonBytes, final boolean isFestivalConfigEffective) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mProgressbar != null) {
                    setAndPlayAnimation(jsonBytes, isFestivalConfigEffective);
                }
            }
        }, 50);
    }

    private void setAndPlayAnimation(byte[] jsonBytes, boolean isFestivalConfigEffective) {
        try {
            if (jsonBytes != null && mProgressbar != null) {
                // The flag becomes part of the cache key, so festival and default JSON are stored
                // under different keys.
                mProgressbar.setAnimationFromJson(new String(jsonBytes), LOTTIE_CACHE_KEY + isFestivalConfigEffective);
            }
        } catch (Exception e1) {
            // A parse or playback error is logged instead of escaping into the posted runnable.
            WXLogUtils.e("wx-lottie", "play failed" + e1.toString());
        }
    }

    public WXLottieView getProgressbar() {
        return mProgressbar;
    }

    /**
     * Carries the festival flag from setSourceURI through to the download result; only
     * onHttpFinish acts on the response.
     */
    class WXLottieDownloadHttpListener implements IWXHttpAdapter.OnHttpListener {
        boolean isFestivalConfigEffective;

        WXLottieDownloadHttpListener(boolean isFestivalConfigEffective) {
            this.isFestivalConfigEffective = isFestivalConfigEffective;
        }

        @Override
        public void onHttpStart() {

        }

        @Override
        public void onHttpUploadProgress(int uploadProgress) {

        }

        @Override
        public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {

        }

        @Override
        public void onHttpResponseProgress(int loadedLength) {

        }

        @Override
        public void onHttpFinish(WXResponse response) {
            // A null response is dropped without logging.
            if (response == null) {
                return;
            }
            // An error code of -1 is logged and dropped before any status parsing.
            if (response.errorCode != null && response.errorCode.equals("-1")) {
                WXLogUtils.e("wx-lottie", "get json failed" + response.errorMsg);
                return;
            }
            // errorCode is read as the HTTP status; a null code counts as 200, and a non-numeric
            // code drops the response silently.
            int statusCode = 200;
            if (response.errorCode != null) {
                try {
                    statusCode = Integer.parseInt(response.errorCode);
                } catch (NumberFormatException e) {
                    return;
                }
            }
            // Only 2xx hands the body on, so 200 loads the JSON while 304 or 404 are ignored
            // without a log.
            if (statusCode >= 200 && statusCode < 300) {
                onLottieJsonUpdated(
                        response.originalData, isFestivalConfigEffective);
            }
        }
    }

    public void setSourceURI(String sourceUri, boolean isFestivalConfigEffective) {
        // Null or empty sources load nothing and keep the current animation.
        if (TextUtils.isEmpty(sourceUri)) {
            return;
        }

        MJLogUtil.logE("LottieTag","setSourceURI");

        // The trimmed string is both the string that is parsed and the URL of the GET request.
        sourceUri = sourceUri.trim();

        IWXHttpAdapter downLoader = WXSDKEngine.getIWXHttpAdapter();

        Uri uri = null;
        try {
            uri = Uri.parse(sourceUri);
        } catch (Throwable t) {
            WXLogUtils.e("wx-lottie", "uri not valid. \n" + t.getMessage());
        }

        // Both the parsed URI and the Weex HTTP adapter must exist before any source, local or
        // remote, is loaded; URIs with any other scheme, or none, load nothing.
        if (uri != null && downLoader != null) {
            if ("local".equals(uri.getScheme()) || "file".equals(uri.getScheme())) {
                //assets or sdcard
                loadSourceFromLocal(uri, isFestivalConfigEffective);
            } else if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                WXRequest wxRequest = new WXRequest();
                wxRequest.url = sourceUri;
                wxRequest.method = "GET";
                downLoader.sendRequest(wxRequest, new WXLottieDownloadHttpListener(isFestivalConfigEffective));
            }
        }

    }

}
