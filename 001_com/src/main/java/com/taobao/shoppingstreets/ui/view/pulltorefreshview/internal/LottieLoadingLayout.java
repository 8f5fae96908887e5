/*
 * Shows a Lottie animation in a pull-to-refresh header and ties its frames to the pull gesture.
 * While the user drags, onPullImpl maps the layout scale to an animation progress. refreshingImpl
 * then plays the animation on an endless loop, and resetImpl stops it and rewinds it to the first
 * frame. setSourceURI loads the animation JSON from an app asset, a file in the external cache, or
 * an http(s) URL through the Weex HTTP adapter. Every path ends in onLottieJsonUpdated, which
 * posts the bytes back to this view before handing them to lottie.
 */
package com.taobao.shoppingstreets.ui.view.pulltorefreshview.internal;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.alibaba.android.enhance.lottie.WXLottieView;
import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshBase;
import com.taobao.quatavio.utils.AliThreadPool;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.UIUtils;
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
 * 下拉动画效果
 */
public class LottieLoadingLayout extends LoadingLayout {

    /**
     * setAndPlayAnimation appends the festival flag to this key, giving "...cacheKeytrue" or
     * "...cacheKeyfalse", so the two animation variants are cached under separate keys.
     */
    private static final String LOTTIE_CACHE_KEY = "pulltorefreshview.internal.LottieLoadingLayout.cacheKey";
    /**
     * Created in initLayout; the other methods check for null before using it.
     */
    private WXLottieView lottie;
    private LottieAnimatorListener mAnimatorListener;
    /**
     * Last progress given to lottie, so onPullImpl can skip calls that would not change the frame.
     */
    private float lastProgressValue = 0f; // 保存上次拖动值，设置给动画

    public LottieLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);
    }

    @Override
    public int getContentSize() {
        // Header content height of 135dp, converted to pixels for the screen density.
        return UIUtils.dip2px(getContext(), 135);
    }

    @Override
    protected int getDefaultDrawableResId() {
        return R.mipmap.mj_ic_launcher;
    }

    @Override
    protected void onLoadingDrawableSet(Drawable imageDrawable) {
    }

    @Override
    protected void initLayout(final Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        lottie = new WXLottieView(context);
        mAnimatorListener = new LottieAnimatorListener();
        lottie.addAnimatorListener(mAnimatorListener);

        // Loads the default, non-festival animation at once; the JSON arrives asynchronously and
        // replaces the view's composition when it lands.
        setSourceURI(Utils.getDefaultLottieUrl(false), false);
        // Infinite repeat keeps the animation looping from refreshingImpl until resetImpl cancels
        // it.
        lottie.setRepeatCount(ValueAnimator.INFINITE);
        addView(lottie, UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<FrameLayout.LayoutParams>() {
            @Override
            public FrameLayout.LayoutParams buildParams() {
                // The animation is 40dp square, centred horizontally and sitting 45dp above the
                // bottom of the header.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(UIUtils.dip2px(context, 40), UIUtils.dip2px(context, 40));
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                layoutParams.bottomMargin = UIUtils.dip2px(context, 45);
                return layoutParams;
            }
        }));
    }

    @Override
    protected void onPullImpl(float scaleOfLayout) {
        if (lottie == null) {
            return;
        }
        MJLogUtil.logE("LottieTag", "onPullImpl");

        // Shifts and clamps the scale into 0..1, so the animation runs while the scale goes from
        // 0.5 to 1.5; for example 0.3 becomes 0, 0.75 becomes 0.25 and 2.0 becomes 1.
        float realProgress = scaleOfLayout - 0.5f;

        if (realProgress < 0) {
            realProgress = 0;
        }
        if (realProgress > 1) {
            realProgress = 1;
        }
        // Progress is pushed only to an attached view, and only when it differs from the last
        // value, so a drag that stays below scale 0.5 sends 0 once and then stops.
        if (ViewCompat.isAttachedToWindow(lottie)
                && realProgress != lastProgressValue) { // 只有新的dragProgress 和原来不同才通知刷新动画
            lottie.setProgress(realProgress);
            lastProgressValue = realProgress;
        }
    }

    @Override
    protected void pullToRefreshImpl() {
        MJLogUtil.logE("LottieTag", "pullToRefreshImpl");
    }

    @Override
    protected void refreshingImpl() {
        MJLogUtil.logE("LottieTag", "refreshingImpl");
        if (lottie != null) {
            // Plays from the current frame and keeps looping because the repeat count is INFINITE.
            lottie.playAnimation();
        }
    }

    @Override
    protected void releaseToRefreshImpl() {
        MJLogUtil.logE("LottieTag", "releaseToRefreshImpl");
    }

    @Override
    protected void resetImpl() {
        MJLogUtil.logE("LottieTag", "resetImpl");
        if (lottie != null) {
            // Cancels first and then rewinds to frame 0, so the next pull starts the animation
            // from the beginning.
            lottie.cancelAnimation();
            lottie.setProgress(0f);
        }
    }

    /**
     * Null or empty URIs return without changing anything. A URI that cannot be parsed, a missing
     * HTTP adapter or a scheme other than local, file, http or https also loads nothing. The flag
     * is carried through to choose the cache key.
     */
    public void setSourceURI(String sourceURI, final boolean isFestivalConfigEffective) {
        if (TextUtils.isEmpty(sourceURI)) {
            return;
        }
        MJLogUtil.logE("LottieTag", "setSourceURI");
        sourceURI = sourceURI.trim();
        IWXHttpAdapter adapter = WXSDKEngine.getIWXHttpAdapter();
        Uri url = null;
        try {
            url = Uri.parse(sourceURI);
        } catch (Throwable e) {
            WXLogUtils.e("wx-lottie", "uri not valid. \n" + e.getMessage());
        }
        // The adapter check covers the local and file branches too, so no source of any kind loads
        // until a Weex HTTP adapter is registered.
        if (url != null && adapter != null) {
            if ("local".equals(url.getScheme()) || "file".equals(url.getScheme())) {
                loadSourceFromLocal(url, isFestivalConfigEffective);
            } else if ("http".equals(url.getScheme()) || "https".equals(url.getScheme())) {
                WXRequest request = new WXRequest();
                request.url = sourceURI;
                request.method = "GET";
                adapter.sendRequest(request, new WXLottieDownloadHttpListener(isFestivalConfigEffective));
            }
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
     * Keeps the festival flag so the downloaded JSON is cached under the matching key.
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
        public void onHttpResponseProgress(int loadedLength) {

        }

        @Override
        public void onHttpFinish(WXResponse response) {
            if (response == null) {
                return;
            }
            // An errorCode of "-1" marks a failed request. Otherwise statusCode holds the HTTP
            // status, and null counts as 200. Only 2xx responses replace the animation.
            if (response.errorCode != null && response.errorCode.equals("-1")) {
                WXLogUtils.e("wx-lottie", "get json failed" + response.errorMsg);
            } else {
                int statusCode = 200;
                if (response.statusCode != null) {
                    statusCode = Integer.parseInt(response.statusCode);
                }
                if (statusCode >= 200 && statusCode < 300) {
                    // Raw response bytes go to onLottieJsonUpdated, which posts them to this view.
                    onLottieJsonUpdated(response.originalData, isFestivalConfigEffective);
                }
            }

        }

        @Override
        public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {

        }
    }

    /**
     * Reads the bytes inside a Runnable given to AliThreadPool.runNow; errors are only logged and
     * leave the current animation in place.
     */
    private void loadSourceFromLocal(@NonNull final Uri uri, final boolean isFestivalConfigEffective) {
        final Context context = CommonApplication.application;
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                if (uri.getScheme().equals("local")) {
                    try {
                        // A "local" URI names an asset: the path "/anim/pull.json" opens asset
                        // "anim/pull.json" once its leading slash is removed.
                        InputStream inputStream = getContext().getAssets().open(uri.getPath().substring(1));
                        int size = inputStream.available();
                        // The buffer is sized from available() and filled by a single read call.
                        byte[] jsBytes = new byte[size];
                        inputStream.read(jsBytes);
                        inputStream.close();
                        onLottieJsonUpdated(jsBytes, isFestivalConfigEffective);

                    } catch (Exception e) {
                        WXLogUtils.d("wx-lottie", e.toString());
                    }
                } else if (uri.getScheme().equals("file")) {
                    try {
                        FileInputStream inputStream = new FileInputStream(context.getExternalCacheDir().getAbsolutePath() + uri.getPath());
                        int size = inputStream.available();
                        byte[] jsBytes = new byte[size];
                        inputStream.read(jsBytes);
                        inputStream.close();
                        onLottieJsonUpdated(jsBytes, isFestivalConfigEffective);
                    } catch (Throwable e) {
                        WXLogUtils.e("wx-lottie", e.getMessage());
                    }
                }
            }
        });
    }

    private void onLottieJsonUpdated(final byte[] mJsonBytes, final boolean isFestivalConfigEffective) {
        // View.postDelayed runs the Runnable on the UI thread 50ms later, so lottie is updated on
        // the main thread whichever thread delivered the bytes.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (lottie != null) {
                    setAndPlayAnimation(mJsonBytes, isFestivalConfigEffective);
                }
            }
        }, 50);
    }

    private void setAndPlayAnimation(byte[] mJsonBytes, boolean isFestivalConfigEffective) {
        try {
            if (mJsonBytes != null && null != lottie) {
                // The bytes are decoded with the platform default charset, which is UTF-8 on
                // Android.
                String rs = new String(mJsonBytes);
                lottie.setAnimationFromJson(rs, LOTTIE_CACHE_KEY + isFestivalConfigEffective);
            }
        } catch (Exception e) {
            WXLogUtils.e("wx-lottie", "play failed" + e.toString());
        }
    }
}
