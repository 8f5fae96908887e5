/*
 * Shows a full-screen splash ad as a non-cancelable dialog that closes itself after the configured
 * number of seconds, after a tap on the skip button, or after a tap on the action button, which
 * first navigates to the ad's link. setData must be called before the dialog is shown, because
 * onCreateView, onViewCreated and the countdown all read the shared data field. onCreateView
 * builds the views in code, loads the saved image once layout has run, records the ad as shown,
 * and may start a muted live stream or video over the image. onViewCreated starts a one-second
 * countdown through a handler that re-posts its own message until countDownTimeShow dismisses the
 * dialog.
 */
package com.taobao.quatavio.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.ariver.bunnies.MtopLiveOriginQueryResponseDataLiveModel;
import com.alibaba.ariver.ui.ALiveMiniLiveHelper;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.taobao.mediaplay.MediaPlayCenter;
import com.taobao.mediaplay.MediaPlayScreenType;
import com.taobao.mediaplay.player.IMediaPlayLifecycleListener;
import com.taobao.mediaplay.player.MediaAspectRatio;
import com.taobao.quatavio.R;
import com.taobao.quatavio.application.AppInitPerformanceUtils;
import com.taobao.shoppingstreets.business.datatype.FirstScreenInfo;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.service.FirstScreenDownloadService;
import com.taobao.quatavio.util.ScreenUtil;
import com.taobao.quatavio.utils.ImageUtils;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.MJVideoUIView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Properties;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Also acts as the live-status listener: a live id in the ad data is checked first, and its
 * success or failure callback decides which stream to play.
 */
public class FirstScreenFragmentDialog extends DialogFragment implements ALiveMiniLiveHelper.ALiveMiniLiveListener {
    private static final int SKIP_BUTTON_ID = R.id.first_screen_skip_button_id;

    /**
     * Holds the dialog only through a weak reference, so a pending tick message does not keep a
     * destroyed dialog alive; message code 1 means one countdown tick.
     */
    private static class TimerHandler extends Handler {
        private WeakReference<FirstScreenFragmentDialog> weakReference;

        TimerHandler(FirstScreenFragmentDialog firstScreenFragmentDialog) {
            this.weakReference = new WeakReference<>(firstScreenFragmentDialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the dialog has been collected, any tick still in the queue is dropped without
            // effect.
            if (weakReference == null || weakReference.get() == null) {
                return;
            }
            FirstScreenFragmentDialog fragment = weakReference.get();
            switch (msg.what) {
                case 1: {
                    fragment.countDownTimeShow(fragment.getSkipButton());
                    break;
                }
            }
        }
    }

    /**
     * Reports the dialog as not cancelable to any caller that asks.
     */
    @Override
    public boolean isCancelable() {
        return false;
    }

    private FrameLayout rootView;//整个 View 的跟元素
    private FrameLayout bottomPlaceView;//占位的任务
    private TextView actionBtn;//闪屏的按钮
    private FirstScreenDownloadService.FirstScreenPreferenceData data;

    private TimerHandler mHandler;

    /**
     * Number of seconds elapsed in the countdown; it is reset to 0 when the countdown ends.
     */
    private int time = 0;

    /**
     * Once set, the next tick hides the skip button and dismisses the dialog.
     */
    private boolean isBreak = false;


    private MJUrlImageView imageBgView;
    private MJVideoUIView videoUIView;

    /**
     * Each call counts one second, then either ends the countdown or relabels the button and
     * schedules the next tick. With staySec 3, onViewCreated shows 3s; the first tick gives time 1
     * and label 2s, the second gives time 2 and label 1s, and the third gives time 3, which is
     * greater than 2, so the dialog is dismissed. With no ad data, the first tick ends the
     * countdown at once.
     */
    private void countDownTimeShow(Button skipButton) {
        if (data == null || data.info == null) {
            isBreak = true;
        } else {
            time++;
            if (time > (data.info.staySec - 1)) {
                isBreak = true;
            }
        }
        try {
            if (isBreak) {
                time = 0;
                skipButton.setVisibility(View.GONE);
                MJLogUtil.logD("screenLog", "显示倒计时结束，openGuideOrLogin");
                AppInitPerformanceUtils.endShowAd();
                dismissAllowingStateLoss();
            } else {
                skipButton.setText("跳过" + (data.info.staySec - time) + "s");
                // The tick re-posts itself one second later; handleImagClicked and onDestroy
                // remove these pending messages.
                mHandler.sendEmptyMessageDelayed(1, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the time as a 14-digit yyyyMMddHHmmss string, or the raw epoch milliseconds as text
     * if formatting throws.
     */
    private static String getCurrentTime() {
        long now = System.currentTimeMillis();
        String timeStamp = String.valueOf(now);
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");//设置日期格式
            timeStamp = sdf.format(new Date(now));//使用给定的 Long 参数创建一个新的 Date,再格式化 DateFormat
        } catch (Exception e) {
            e.printStackTrace();
            return timeStamp;
        }
        return timeStamp;
    }

    /**
     * Tracking parameters for the click events; string concatenation turns a null link or id into
     * the text "null" rather than leaving it out.
     */
    private Properties getProperties() {
        Properties properties = new Properties();
        if (data != null && data.info != null) {
            properties.put("url_p", "" + data.info.bus);
            properties.put("bannerId", "" + data.info.rid);
        }
        return properties;
    }

    /**
     * Finds the skip button by its fixed id, creating it on first use, so later calls return the
     * same view. The button starts hidden, 24dp tall and pinned 55dp from the top and 10dp from
     * the right. rootView must already exist, so this only works after onCreateView.
     */
    private Button getSkipButton() {
        Button button = rootView.findViewById(SKIP_BUTTON_ID);
        if (button == null) {
            button = new Button(rootView.getContext());
            button.setId(SKIP_BUTTON_ID);
            button.setBackgroundResource(R.drawable.welcome_countdown_btn_big);
            button.setTextColor(Color.parseColor("#ffffff"));
            button.setTextSize(10);
            button.setMinWidth(UIUtils.dip2px(rootView.getContext(), 55));
            button.setGravity(Gravity.CENTER);
            button.setVisibility(View.GONE);
            button.setPadding(0, 0, 0, 0);
            rootView.addView(button, UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<FrameLayout.LayoutParams>() {
                @Override
                public FrameLayout.LayoutParams buildParams() {
                    FrameLayout.LayoutParams framParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UIUtils.dip2px(rootView.getContext(), 24));
                    framParams.gravity = Gravity.RIGHT | Gravity.TOP;
                    framParams.topMargin = UIUtils.dip2px(rootView.getContext(), 55);
                    framParams.rightMargin = UIUtils.dip2px(rootView.getContext(), 10);
                    return framParams;
                }
            }));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on skip records a tracking event and closes the dialog without
                    // navigating.
                    TBSUtil.ctrlClickedRN("Page_Flash", "SkipEnter", getProperties());
                    dismissAllowingStateLoss();
                }
            });
        }
        return button;
    }


    /**
     * Does nothing without a link. Pending ticks are removed first, so the countdown cannot run
     * again after the dialog closes here.
     */
    private void handleImagClicked() {
        if (data == null || data.info == null || getActivity() == null || TextUtils.isEmpty(data.info.bus)) {
            return;
        }
        mHandler.removeMessages(1);
        NavUtil.startWithUrl(getActivity(), data.info.bus);
        dismissAllowingStateLoss();
        //埋点
        TBSUtil.ctrlClickedRN("Page_Flash", "BannerEnter", getProperties());
    }

    /**
     * Sets DialogFragment's private mDismissed and mShownByMe flags by reflection, so its
     * bookkeeping matches a dialog that has been shown, and then commits the add allowing state
     * loss, which lets it go through after the activity's state is saved. A failed reflection step
     * is only printed, and the add still happens.
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        try {
            Field field = DialogFragment.class.getDeclaredField("mDismissed");
            field.setAccessible(true);
            field.set(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Field field = DialogFragment.class.getDeclaredField("mShownByMe");
            field.setAccessible(true);
            field.set(this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
        AppInitPerformanceUtils.beginShowAd(true);
    }

    /**
     * A gif link is loaded from its URL with center crop. Any other image is decoded from the
     * saved file, sampled to the screen size, and placed with a matrix. If no bitmap can be
     * decoded, the dialog closes at once.
     */
    private void loadImageViewBitmap(MJUrlImageView view) {
        if (data == null || view == null) {
            return;
        }
        view.setBackgroundColor(Color.WHITE);
        if (data.info != null && !TextUtils.isEmpty(data.info.pic) && data.info.pic.endsWith("gif")) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setImageUrl(data.info.pic);
            return;
        }

        view.setScaleType(ImageView.ScaleType.MATRIX);
        Bitmap bitmap = null;
        if (data != null) {
            bitmap = ImageUtils.sampleFileToBitmap(data.savedUrl, ScreenUtil.getScreenWidth(getContext()), ScreenUtil.getScreenHeight(getContext()));
            if (bitmap != null) {
                // Crops five pixel rows off the bottom of the decoded image.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight() - 5);
            }
        }
        if (bitmap == null) {
            dismissAllowingStateLoss();
            return;
        }
        view.setImageBitmap(bitmap);
        try {
            setMatrix(view, bitmap);
        } catch (Exception e) {
            // If building the matrix throws, the view falls back to center crop so the image still
            // fills the space.
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = DialogFragment.STYLE_NO_TITLE;
        int theme = R.style.FullSreenDialogTheme;
        // Sets a title-less dialog with the full-screen theme before the dialog is created.
        setStyle(style, theme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no context the views cannot be built, so the dialog closes and returns no view.
        if (getContext() == null) {
            dismissAllowingStateLoss();
            return null;
        }
        rootView = new FrameLayout(getContext());
        rootView.setBackgroundResource(android.R.drawable.screen_background_dark_transparent);
        rootView.setBackgroundColor(Color.WHITE);
        imageBgView = new MJUrlImageView(getContext());
        // The bottom strip is 107dp tall, and the image above it is the screen height minus the
        // same 107dp, so the two fill the screen without overlap.
        int wholeBottomHeight = SmartUtil.dp2px(107);
        imageBgView.setBackgroundResource(R.drawable.bg_splash);
        rootView.addView(imageBgView, UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<FrameLayout.LayoutParams>() {
            @Override
            public FrameLayout.LayoutParams buildParams() {
                return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight(getContext()) - SmartUtil.dp2px(107));
            }
        }));

        /**
         * 初始化按钮
         */
        initActionBtn(getContext());

        /**
         * 初始化 容纳按钮的容器
         */
        rootView.addView(bottomPlaceView, UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<ViewGroup.LayoutParams>() {
            // Anchors the action button strip to the bottom. bottomPlaceView is created inside
            // initActionBtn, so that call has to run before this addView.
            @Override
            public ViewGroup.LayoutParams buildParams() {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, wholeBottomHeight);
                params.gravity = Gravity.BOTTOM;
                return params;
            }
        }));


        initRecommendTag();


        // Posting defers the load until the view has been laid out, so setMatrix can read a real
        // width and height.
        imageBgView.post(new Runnable() {
            @Override
            public void run() {
                loadImageViewBitmap(imageBgView);
            }
        });

        if (data != null && data.info != null) {
            // Stores the banner id with the current timestamp in shared preferences as shown.
            SharePreferenceHelper.getInstance().appendAlreadyShowFirstScreenAd(data.info.rid, getCurrentTime());
        }

        // The exposure event and any live or video playback run only on API 23 and above. A live
        // id takes priority; the video link is used directly only when there is no live id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && data != null && data.info != null) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("url_p", "" + data.info.bus);
            map.put("bannerId", "" + data.info.rid);
            TBSUtil.expose("Page_Flash", "BannerShow", map);
            if (!TextUtils.isEmpty(data.info.live)) {
                ALiveMiniLiveHelper.checkLiveIdAliving(getActivity(), Arrays.asList(data.info.live), this);
            } else if (!TextUtils.isEmpty(data.info.video)) {
                playVideo(data.info.video);
            }
        }
        TBSUtil.enterPage(getContext(), "Page_Flash");
        return rootView;
    }

    /**
     * Builds the action button, with text from remote config and a built-in default, and an arrow
     * drawable on its right side. It also creates bottomPlaceView and places the button in it, 155
     * by 43dp, centred at the top.
     */
    public void initActionBtn(Context context){
        actionBtn = new TextView(context);
        actionBtn.setText(OrangeConfigUtil.getConfig("FIRST_SCREEN_ACTION_BTN_TEXT","点击前往详情页"));
        actionBtn.setTextColor(Color.WHITE);
        actionBtn.setGravity(Gravity.CENTER);
        actionBtn.setBackgroundResource(R.drawable.ic_first_screen_action_btn);
        actionBtn.setCompoundDrawablePadding(SmartUtil.dp2px(6));
        actionBtn.setPadding(SmartUtil.dp2px(20), 0, SmartUtil.dp2px(20), 0);
        Drawable left = getResources().getDrawable(R.drawable.ic_homehead_arrow_right);
        // Converts 5dp to pixels rounded to the nearest: at density 3, 15 plus 0.5 gives 15.5,
        // which truncates to 15px.
        int widthHeight = (int) (5 * this.getResources().getDisplayMetrics().density + 0.5f);
        left.setBounds(0, 0, widthHeight, widthHeight);
        actionBtn.setCompoundDrawables(null, null, left, null);
        actionBtn.setLines(1);
        actionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleImagClicked();
            }
        });


        /**
         * 初始化占位填空的位置元素
         */
        bottomPlaceView = new FrameLayout(getContext());
        bottomPlaceView.addView(actionBtn, UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<ViewGroup.LayoutParams>() {
            @Override
            public ViewGroup.LayoutParams buildParams() {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(SmartUtil.dp2px(155), SmartUtil.dp2px(43));
                params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                return params;
            }
        }));
    }

    /**
     * Adds a small label in the top-left corner that mirrors the skip button's place: 24dp tall,
     * 55dp from the top and 10dp from the left. It uses half-transparent white text taken from
     * remote config, with a default.
     */
    public void initRecommendTag(){

        /**
         * 创建推荐广告小标记
         */
        TextView tvRecommendAd = new TextView(rootView.getContext());
        tvRecommendAd.setText(OrangeConfigUtil.getConfig("FIRST_SCREEN_ACTION_RECOMMEND_TEXT","推荐广告"));
        tvRecommendAd.setGravity(Gravity.CENTER);
        tvRecommendAd.setLines(1);
        tvRecommendAd.setTextColor(Color.parseColor("#80ffffff"));
        rootView.addView(tvRecommendAd, UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<FrameLayout.LayoutParams>() {
            @Override
            public FrameLayout.LayoutParams buildParams() {
                FrameLayout.LayoutParams framParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UIUtils.dip2px(rootView.getContext(), 24));
                framParams.gravity = Gravity.LEFT | Gravity.TOP;
                framParams.topMargin = UIUtils.dip2px(rootView.getContext(), 55);
                framParams.leftMargin = UIUtils.dip2px(rootView.getContext(), 10);
                return framParams;
            }
        }));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The handler is made here, before the first tick is posted, and getSkipButton needs the
        // root view that onCreateView returned.
        mHandler = new TimerHandler(this);
        Button skipButton = getSkipButton();
        skipButton.setVisibility(View.VISIBLE);

        if (data != null && data.info != null) {
            // The first label shows the full staySec, and the first tick follows one second later.
            skipButton.setText("跳过" + data.info.staySec + "s");
        }
        mHandler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        TBSUtil.leavePage(getContext());
    }

    /**
     * Scales the bitmap to the view's width and, when the image is taller relative to its width
     * than the view, shifts it up so its bottom edge meets the view's bottom. With a 1080x1920
     * view and a 540x1200 bitmap, the scale is 2 and the scaled height is 2400. Since 1.78 is less
     * than 2.22, the image moves up by 480, cropping the top. A zero view size falls back to the
     * screen size.
     */
    private void setMatrix(MJUrlImageView view, Bitmap bitmap) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width == 0) {
            width = ScreenUtil.getScreenWidth(getContext());
        }
        if (height == 0) {
            height = ScreenUtil.getScreenHeight(getContext());
        }


        if (bitmap == null || bitmap.getWidth() == 0 || width == 0) {
            return;
        }
        float scale = width * 1.0f / bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        if (height * 1.0f / width < bitmap.getHeight() * 1.0f / bitmap.getWidth()) {
            matrix.postTranslate(0, -Math.abs(height - bitmap.getHeight() * scale));
        }

        view.setImageMatrix(matrix);
    }


    /**
     * Must be called before the dialog is shown; every other method reads this field.
     */
    public void setData(FirstScreenDownloadService.FirstScreenPreferenceData data) {
        this.data = data;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending ticks so the handler does not call into a destroyed dialog, and releases
        // the player if one was made.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        if (videoUIView != null) {
            videoUIView.release();
        }

    }


    /**
     * At most one player is created; later calls, for example a failed live check after a video
     * started, return early. The view starts hidden, muted and center-cropped, and plays for
     * staySec.
     */
    private void playVideo(String videoUrl) {
        if (getContext() == null || TextUtils.isEmpty(videoUrl) || videoUIView != null || data == null || data.info == null) {
            return;
        }
        videoUIView = new MJVideoUIView(getContext());
        videoUIView.setVisibility(View.GONE);
        videoUIView.setPlayTime(data.info.staySec);
        videoUIView.setPlayUrl(videoUrl);
        videoUIView.start();
        MediaPlayCenter mediaPlayCenter = videoUIView.getMediaPlayCenter();
        if (mediaPlayCenter != null) {
            mediaPlayCenter.setMute(true);
            mediaPlayCenter.setMediaAspectRatio(MediaAspectRatio.DW_CENTER_CROP);
        }
        videoUIView.setMediaLifecycleListener(new IMediaPlayLifecycleListener() {
            @Override
            public void onMediaScreenChanged(MediaPlayScreenType screenType) {

            }

            @Override
            public void onMediaPlay() {

            }

            @Override
            public void onMediaPause(boolean pause) {

            }

            @Override
            public void onMediaSeekTo(int pos) {

            }

            @Override
            public void onMediaStart() {
                // When playback starts, the video fades in over 300ms, and the still image is
                // hidden only after the fade ends.
                ObjectAnimator logoAnimator = ObjectAnimator.ofFloat(videoUIView, "alpha", 0f, 1f).setDuration(300);
                logoAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        imageBgView.setVisibility(View.GONE);
                        videoUIView.setVisibility(View.VISIBLE);
                    }

                });
                videoUIView.setVisibility(View.VISIBLE);
                logoAnimator.start();

            }

            @Override
            public void onMediaComplete() {

            }

            @Override
            public void onMediaError(IMediaPlayer mp, int what, int extra) {
                // On a playback error the still image is shown again in place of the video.
                imageBgView.setVisibility(View.VISIBLE);
                videoUIView.setVisibility(View.GONE);
            }

            @Override
            public void onMediaProgressChanged(int current, int duration, int percent) {

            }

            @Override
            public void onMediaClose() {

            }

            @Override
            public void onMediaPrepared(IMediaPlayer player) {

            }

            @Override
            public void onMediaInfo(IMediaPlayer iMediaPlayer, long type, long percent, long current, Object extra) {

            }
        });
        try {
            // Index 1 puts the video above the background image at index 0 but below the views
            // added after it, such as the buttons and labels.
            rootView.addView(videoUIView, 1, UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<FrameLayout.LayoutParams>() {
                @Override
                public FrameLayout.LayoutParams buildParams() {
                    FrameLayout.LayoutParams framParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    framParams.gravity = Gravity.CENTER;
                    return framParams;
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFetchLiveStatusSuccess(MtopLiveOriginQueryResponseDataLiveModel liveModel) {
        // Live results can arrive after the dialog is detached or the activity is finishing, so
        // they are ignored in those cases.
        if (!isAdded() || getActivity() == null || getActivity().isFinishing() || liveModel == null || liveModel.originLive == null) {
            return;
        }
        MtopLiveOriginQueryResponseDataLiveModel.OriginLive originLive = liveModel.originLive;
        if (TextUtils.isEmpty(originLive.liveUrl)) {
            return;
        }
        playVideo(originLive.liveUrl);
    }

    @Override
    public void onFetchLiveStatusFail() {
        if (data == null || data.info == null) {
            return;
        }
        // If the live check fails, the ad's video link is tried instead; playVideo returns early
        // if that link is empty.
        playVideo(data.info.video);

    }


}
