/*
 * Provides a pull-to-refresh header for SmartRefreshLayout, made of a vertical inner layout with a
 * Lottie view above a title TextView. While the user drags, onPullingDown maps the drag percentage
 * onto the animation's progress. Entering Refreshing plays the animation, and None or
 * PullDownToRefresh cancel it and hide the header. The animation JSON is requested at construction
 * through setSourceURI. It arrives either as an HTTP download via DefaultHttpAdapter or as a read
 * of an asset or external-cache file on a thread pool. It is then applied on the UI thread after a
 * 50 ms post. Colours and title size come from the library's ClassicsHeader attributes or from the
 * setters.
 */
package com.quanoto.android.feeds_video_bundle.homerefresh;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.alibaba.android.enhance.lottie.WXLottieView;
import com.quanoto.android.common.compat.InTimeThreadPool;
import com.quanoto.android.common.net.DefaultHttpAdapter;
import com.quanoto.android.common.net.IHttpAdapter;
import com.quanoto.android.common.net.Request;
import com.quanoto.android.common.net.Response;
import com.quanoto.android.common.utils.MJLogUtil;
import com.quanoto.android.feeds_video_bundle.utils.Utils;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.taobao.quatavio.utils.UIUtils;
import com.scwang.smartrefresh.layout.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class UgcRefreshHeader extends LinearLayout implements RefreshHeader {

    /**
     * These titles are static and shared, and mTitleText reads them at construction and on each
     * state change, so a new value shows at the next state change of any header.
     */
    public static String REFRESH_HEADER_PULLDOWN = "";
    public static String REFRESH_HEADER_RELEASE = "";
    public static String REFRESH_HEADER_LOADING = "";
    public static String REFRESH_HEADER_REFRESHING = "";
    public static String REFRESH_HEADER_FINISH = "";
    public static String REFRESH_HEADER_FAILED = "";

    /**
     * Last primary colour set; onInitialized and setPrimaryColor hand it to the kernel for the
     * header background.
     */
    protected int mBackgroundColor;
    /**
     * Null until onInitialized runs, so the setters check it before asking for a redraw or a
     * remeasure.
     */
    protected RefreshKernel mRefreshKernel;
    protected TextView mTitleText;
    /**
     * Returned by onFinish; replaced by the srlFinishDuration attribute when that attribute is
     * present.
     */
    protected int mFinishDuration = 10;
    /**
     * Vertical padding in pixels, applied only when the height is not measured exactly.
     */
    protected int mPaddingTop = 20;
    protected int mPaddingBottom = 20;
    private WXLottieView lottie;
    /**
     * Last progress pushed to lottie, kept so that repeated equal values skip setProgress.
     */
    private float lastProgressValue = 0.0f;

    /**
     * The festival flag and the animation's hash are appended to this prefix, so each animation
     * gets its own cache key.
     */
    private static final String LOTTIE_CACHE_KEY = "pulltorefreshview.internal.LottieLoadingLayout.cacheKey";

    /**
     * Every constructor calls initView after the superclass, which builds the child views and
     * reads the styled attributes.
     */
    public UgcRefreshHeader(Context context) {
        super(context);
        initView(context, null);
    }

    public UgcRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public UgcRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UgcRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private void initView(final Context context, AttributeSet attrs) {
        DensityUtil density = new DensityUtil();

        LinearLayout innerLayout = new LinearLayout(context);
        innerLayout.setId(android.R.id.widget_frame);
        innerLayout.setGravity(Gravity.CENTER);
        innerLayout.setOrientation(LinearLayout.VERTICAL);

        lottie = new WXLottieView(context);
        lottie.setRepeatCount(-1);
        // Progress starts at 0, so the first drag frame begins at the start of the animation.
        lottie.setProgress(0);

        // lottie is already assigned at this point, which the null checks in onLottieJsonUpdated
        // and setAndPlayAnimation rely on when the loaded JSON arrives later.
        setSourceURI(Utils.getDefaultLottieUrl(true), true);

        innerLayout.addView(lottie, UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<FrameLayout.LayoutParams>() {
            @Override
            public FrameLayout.LayoutParams buildParams() {
                // A 40 dp square, bottom-centred, with 20 dp of margin above and 2 dp below.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(UIUtils.dip2px(context, 40), UIUtils.dip2px(context, 40));
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                layoutParams.bottomMargin = UIUtils.dip2px(context, 2f);
                layoutParams.topMargin = UIUtils.dip2px(context, 20f);
                return layoutParams;
            }
        }));

        mTitleText = new TextView(context);
        mTitleText.setText(REFRESH_HEADER_PULLDOWN);
        mTitleText.setTextColor(0xffffffff);
        LinearLayout.LayoutParams lpTitle = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        innerLayout.addView(mTitleText, lpTitle);
        addView(innerLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // attrs is null when the one-argument constructor was used; the ClassicsHeader styleable
        // belongs to the refresh library.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClassicsHeader);

        mFinishDuration = ta.getInt(R.styleable.ClassicsHeader_srlFinishDuration, mFinishDuration);

        // Only the attribute's presence counts here: when present, 14 dp is converted to pixels;
        // when absent, 14 is used in the default scaled-pixel unit.
        if (ta.hasValue(R.styleable.ClassicsHeader_srlTextSizeTitle)) {
            mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, density.dp2px(14));
        } else {
            mTitleText.setTextSize(14);
        }

        // A colour of 0 counts as unset. Example: a primary colour with accent 0 calls
        // setPrimaryColors(primary), which then derives the text colour; an accent alone passes 0
        // as the primary colour.
        int accentColor = ta.getColor(R.styleable.ClassicsHeader_srlAccentColor, 0);
        int primaryColor = ta.getColor(R.styleable.ClassicsHeader_srlPrimaryColor, 0);
        if (primaryColor != 0) {
            if (accentColor != 0) {
                setPrimaryColors(primaryColor, accentColor);
            } else {
                setPrimaryColors(primaryColor);
            }
        } else if (accentColor != 0) {
            setPrimaryColors(0, accentColor);
        }

        // Releases the TypedArray once all reads are done; no attribute can be read after this
        // call.
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact height is not reduced by padding; otherwise mPaddingTop and mPaddingBottom are
        // applied before the children are measured.
        if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY) {
            setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
        } else {
            setPadding(getPaddingLeft(), mPaddingTop, getPaddingRight(), mPaddingBottom);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {
        // Stores the kernel for the setters and asks it to draw the background in whatever colour
        // was set before initialisation.
        mRefreshKernel = kernel;
        mRefreshKernel.requestDrawBackgoundForHeader(mBackgroundColor);
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    /**
     * Horizontal drag is declared unsupported in isSupportHorizontalDrag, so this callback does
     * nothing.
     */
    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onPullingDown(float percent, int offset, int height, int extendHeight) {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }

        if (lottie != null) {
            // The first half of the pull maps to progress 0 and the rest maps linearly, clamped to
            // 1. Example: percent 0.3 gives 0, 0.8 gives 0.3, and 1.7 gives 1.
            float value = percent - 0.5f;
            if (value < 0) {
                value = 0f;
            }
            if (value > 1) {
                value = 1f;
            }

            // Skips the call when lottie is detached or the clamped value repeats; for example,
            // holding past percent 1.5 sends 1 only once.
            if (ViewCompat.isAttachedToWindow(lottie) && value != lastProgressValue) {
                lottie.setProgress(value);
                lastProgressValue = value;
            }
        }
    }

    @Override
    public void onReleasing(float percent, int offset, int height, int extendHeight) {
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int extendHeight) {
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // Hides the header and hands mFinishDuration back to the layout as the finish delay.
        setVisibility(View.GONE);
        return mFinishDuration;
    }

    @Override
    @Deprecated
    public void setPrimaryColors(@ColorInt int... colors) {
        // An empty array changes nothing. A BitmapDrawable background is kept, but the accent is
        // still applied. Example: a single 0xffffffff gives text 0xff666666, and any other single
        // colour gives white text.
        if (colors.length > 0) {
            if (!(getBackground() instanceof BitmapDrawable)) {
                setPrimaryColor(colors[0]);
            }
            if (colors.length > 1) {
                setAccentColor(colors[1]);
            } else {
                setAccentColor(colors[0] == 0xffffffff ? 0xff666666 : 0xffffffff);
            }
        }
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Refreshing starts playback, ReleaseToRefresh and Loading only change the title, and
        // states not listed leave the header as it is.
        switch (newState) {
            // None also runs the PullDownToRefresh steps, so it ends with the pull-down title as
            // well.
            case None:
                MJLogUtil.logE("onStateChanged", "None");
                if (lottie != null) {
                    lottie.cancelAnimation();
                }
                setVisibility(View.GONE);
                // falls through to PullDownToRefresh
            case PullDownToRefresh:
                mTitleText.setText(REFRESH_HEADER_PULLDOWN);
                MJLogUtil.logE("onStateChanged", "PullDownToRefresh");
                if (lottie != null) {
                    lottie.cancelAnimation();
                }
                setVisibility(View.GONE);
                break;
            case Refreshing:
                MJLogUtil.logE("onStateChanged", "Refreshing");
                mTitleText.setText(REFRESH_HEADER_REFRESHING);
                if (lottie != null) {
                    // Playback begins only on entering Refreshing; dragging sets the progress
                    // without playing.
                    lottie.playAnimation();
                }
                break;
            case ReleaseToRefresh:
                MJLogUtil.logE("onStateChanged", "ReleaseToRefresh");
                mTitleText.setText(REFRESH_HEADER_RELEASE);
                break;
            case Loading:
                MJLogUtil.logE("onStateChanged", "Loading");
                mTitleText.setText(REFRESH_HEADER_LOADING);
                break;
        }
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;    //指定为平移，不能null
    }

    @Override
    @NonNull
    public View getView() {
        return this;//真实的视图就是自己，不能返回null
    }

    public UgcRefreshHeader setPrimaryColor(@ColorInt int primaryColor) {
        // The colour is stored first so that a kernel arriving later in onInitialized still
        // receives it; if a kernel already exists, it is asked to redraw now.
        mBackgroundColor = primaryColor;
        setBackgroundColor(primaryColor);
        if (mRefreshKernel != null) {
            mRefreshKernel.requestDrawBackgoundForHeader(mBackgroundColor);
        }
        return this;
    }

    public UgcRefreshHeader setAccentColor(@ColorInt int accentColor) {
        // Only the title colour changes; mTitleText exists after any constructor because initView
        // creates it.
        mTitleText.setTextColor(accentColor);
        return this;
    }

    public UgcRefreshHeader setFinishDuration(int delay) {
        mFinishDuration = delay;
        return this;
    }

    public UgcRefreshHeader setTextSizeTitle(float size) {
        mTitleText.setTextSize(size);
        // Title size changes the header height, so an initialised kernel is asked to remeasure;
        // the two-argument overload does the same.
        if (mRefreshKernel != null) {
            mRefreshKernel.requestRemeasureHeightForHeader();
        }
        return this;
    }

    public UgcRefreshHeader setTextSizeTitle(int unit, float size) {
        mTitleText.setTextSize(unit, size);
        if (mRefreshKernel != null) {
            mRefreshKernel.requestRemeasureHeightForHeader();
        }
        return this;
    }

    public TextView getTitleText() {
        return mTitleText;
    }

    public void setSourceURI(String sourceUri, boolean isFestivalConfigEffective) {
        // Null or empty input is ignored, and surrounding whitespace is trimmed before parsing.
        if (TextUtils.isEmpty(sourceUri)) {
            return;
        }
        MJLogUtil.logE("LottieTag", "setSourceURI");

        String finalUrl = sourceUri.trim();

        IHttpAdapter adapter = new DefaultHttpAdapter();
        Uri uri = null;
        try {
            uri = Uri.parse(finalUrl);
        } catch (Throwable e) {
            MJLogUtil.logE("wx-lottie", "uri not valid. \n" + e.getMessage());
        }
        // local and file are read on a thread pool, and http and https are downloaded with a GET.
        // A failed parse or any other scheme leaves the current animation as it is.
        if (uri == null) {
            return;
        } else if ("local".equals(uri.getScheme())
                || "file".equals(uri.getScheme())) {
            loadSourceFromLocal(uri, isFestivalConfigEffective);
        } else if ("http".equals(uri.getScheme())
                || "https".equals(uri.getScheme())) {
            Request req = new Request();
            req.url = finalUrl;
            req.method = "GET";
            // The flag travels with the listener so the cache key built later can include it.
            adapter.sendRequest(req, new WXLottieDownloadHttpListener(isFestivalConfigEffective));
        }
    }

    /**
     * Judges success by response.errorCode. "-1" logs and stops, a non-numeric code stops
     * silently, and null counts as 200. Only 200 to 299 passes originalData on; for example "404"
     * is dropped and "204" loads.
     */
    class WXLottieDownloadHttpListener implements IHttpAdapter.OnHttpListener {
        boolean isFestivalConfigEffective;

        WXLottieDownloadHttpListener(boolean isFestivalConfigEffective) {
            this.isFestivalConfigEffective = isFestivalConfigEffective;
        }

        @Override
        public void onHttpFinish(Response response) {
            if (response != null) {
                int code;
                if (!TextUtils.isEmpty(response.errorCode) && response.errorCode.equals("-1")) {
                    MJLogUtil.logE("wx-lottie", "get json failed" + response.errorMsg);
                    return;
                } else {
                    if (response.errorCode != null) {
                        try {
                            code = Integer.parseInt(response.errorCode);
                        } catch (NumberFormatException e) {
                            return;
                        }
                    } else {
                        code = 200;
                    }
                    if (code >= 200 && code < 300) {
                        onLottieJsonUpdated(response.originalData, isFestivalConfigEffective);
                    }
                }
            }
        }

        /**
         * The upload, header, progress and start callbacks are not used.
         */
        public void onHttpUploadProgress(int uploadProgress) {
        }

        public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {
        }

        public void onHttpResponseProgress(int loadedLength) {
        }

        public void onHttpStart() {
        }
    }

    private void loadSourceFromLocal(final Uri uri, boolean isFestivalConfigEffective) {
        // The file branch resolves its path against the application's external cache dir, while
        // the asset branch uses the view's own context.
        final Context context = IntimeRuntime.getApplication();
        InTimeThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                InputStream inputStream = null;
                if (uri.getScheme().equals("local")) {
                    try {
                        inputStream = getContext().getAssets().open(uri.getPath().substring(1));
                        // The whole stream goes into a buffer sized by available(); any exception
                        // is swallowed, so a missing asset leaves the previous animation in place.
                        byte[] jsonBytes = new byte[inputStream.available()];
                        inputStream.read(jsonBytes);
                        inputStream.close();
                        onLottieJsonUpdated(jsonBytes, isFestivalConfigEffective);
                    } catch (Exception exception) {
                    }
                } else if (uri.getScheme().equals("file")) {
                    try {
                        // Example: the path /lottie/a.json reads the external cache dir plus
                        // /lottie/a.json; a null cache dir throws, and the exception is swallowed.
                        inputStream = new FileInputStream(context.getExternalCacheDir().getAbsolutePath() + uri.getPath());
                        byte[] jsonBytes = new byte[inputStream.available()];
                        inputStream.read(jsonBytes);
                        inputStream.close();
                        onLottieJsonUpdated(jsonBytes, isFestivalConfigEffective);
                    } catch (Throwable e) {
                    }
                }
            }
        });
    }

    private void onLottieJsonUpdated(final byte[] jsonBytes, boolean isFestivalConfigEffective) {
        // Both the download and the thread-pool read end here; posting on the view runs the update
        // on the UI thread 50 ms later, and it skips if lottie is null.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (lottie != null) {
                    setAndPlayAnimation(jsonBytes, isFestivalConfigEffective);
                }
            }
        }, 50);
    }


    private void setAndPlayAnimation(byte[] jsonBytes, boolean isFestivalConfigEffective) {
        try {
            if (jsonBytes == null) {
                return;
            }
            if (lottie != null) {
                // Bytes are decoded with the platform default charset. The cache key is
                // LOTTIE_CACHE_KEY, then the flag, then the JSON's hashCode, so the same JSON with
                // the same flag gives the same key. Failures while setting the animation are
                // swallowed.
                String json = new String(jsonBytes);
                lottie.setAnimationFromJson(json, LOTTIE_CACHE_KEY + isFestivalConfigEffective + json.hashCode());
            }
        } catch (Exception e) {
        }
    }
}
