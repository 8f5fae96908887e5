/*
 * Shows a full-screen splash advertisement over the host activity and removes itself after a
 * countdown, a tap on the skip button, or a tap on the action button that opens the ad target. The
 * caller must pass the ad data through setData before the view is built. onCreateView lays out the
 * background image and records the impression; on API 23 and above it first checks whether a live
 * stream is running, falling back to the configured video, and the player fades in over the image.
 * onViewCreated starts a one-second TimerHandler tick that drives countDownTimeShow until staySec
 * runs out. dismiss fades the view out and removes the fragment, and also posts a delayed message
 * that removes it again if it is still added. FestivalStyleView is a separate helper that adds a
 * festival or a normal bottom banner depending on a time window.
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
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.ariver.bunnies.MtopLiveOriginQueryResponseDataLiveModel;
import com.alibaba.ariver.ui.ALiveMiniLiveHelper;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.taobao.mediaplay.MediaPlayCenter;
import com.taobao.mediaplay.MediaPlayScreenType;
import com.taobao.mediaplay.player.IMediaPlayLifecycleListener;
import com.taobao.mediaplay.player.MediaAspectRatio;
import com.taobao.quatavio.R;
import com.taobao.quatavio.application.AppInitPerformanceUtils;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.shoppingstreets.business.datatype.FirstScreenInfo;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.service.FirstScreenDownloadService;
import com.taobao.quatavio.utils.ImageUtils;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.MJVideoUIView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Properties;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class FirstScreenFragment extends BaseContainerFragment implements ALiveMiniLiveHelper.ALiveMiniLiveListener {
    /**
     * Created in onViewCreated; its what=1 messages each drive one countdown tick, and onDestroy
     * clears all of them.
     */
    public TimerHandler timerHandler;
    /**
     * Supplied by setData. When it or its info is null, no impression is recorded, no video
     * starts, and the countdown ends on its first tick.
     */
    public FirstScreenDownloadService.FirstScreenPreferenceData data;

    /**
     * Count of ticks already shown; reset to 0 when the countdown ends.
     */
    public int skipCount = 0;
    /**
     * getSkipButton looks the button up by this ID, so the button is created only once per
     * rootView.
     */
    public static final int SKIP_BUTTON_ID = R.id.first_screen_skip_button_id;
    public MJUrlImageView imageBgView;
    public FrameLayout rootView;

    /**
     * Once set, the countdown stops for good; nothing in this class sets it back to false.
     */
    public boolean isBreak = false;
    public TextView actionBtn;
    public MJVideoUIView videoUIView;

    /**
     * Runs once per tick and reschedules itself one message at a time. With staySec 5,
     * onViewCreated shows 5s; ticks one to four give skipCount 1 to 4 and labels 4s to 1s; tick
     * five gives 5 > 4, which ends the countdown about five seconds in.
     */
    private void countDownTimeShow(Button button) {
        if (data != null && data.info != null) {
            skipCount++;
            if (skipCount > data.info.staySec - 1) {
                isBreak = true;
            }
        } else {
            // Without ad info there is no duration to count, so the first tick ends the countdown.
            isBreak = true;
        }
        if (isBreak) {
            skipCount = 0;
            button.setVisibility(View.GONE);

            LogUtil.logD("screenLog", "显示倒计时结束，openGuideOrLogin");
            AppInitPerformanceUtils.endShowAd();
            dismiss();
        } else {
            button.setText("跳过" + (data.info.staySec - skipCount) + "s");
            // Only one tick is ever pending, because each tick posts the next one only when the
            // countdown continues.
            timerHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    /**
     * Formats the current time as yyyyMMddHHmmss using the default locale and time zone. If
     * formatting throws, it falls back to the raw millisecond value as a string. The result is
     * stored as the impression time.
     */
    public static String getCurrentTime() {
        long currentTimeMillis = System.currentTimeMillis();

        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            return simpleDateFormat.format(new Date(currentTimeMillis));
        } catch (Exception e) {
            e.printStackTrace();
            return String.valueOf(currentTimeMillis);
        }
    }

    /**
     * Looks up the existing button or builds one: hidden, white 10sp text, 24dp high, at least
     * 55dp wide, pinned top-right with 55dp top and 10dp right margins. onViewCreated makes it
     * visible, and a tap ends the splash at once.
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

            rootView.addView(button, UIUtils.buildLayoutParams(() -> {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UIUtils.dip2px(rootView.getContext(), 24));
                params.gravity = Gravity.RIGHT | Gravity.TOP;
                params.topMargin = UIUtils.dip2px(rootView.getContext(), 55);
                params.rightMargin = UIUtils.dip2px(rootView.getContext(), 10);
                return params;
            }));
            button.setOnClickListener((v) -> dismiss());
        }
        return button;
    }

    /**
     * Does nothing once detached. With a view, it fades alpha from 1 to 0 over 300 ms and removes
     * the fragment when the fade ends. Without a view, it removes the fragment at once.
     * commitAllowingStateLoss lets removal proceed even after the activity has saved its state.
     */
    private void dismiss() {
        if (getActivity() == null) {
            return;
        }

        final View view = getView();
        if (view != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(view,
                    "alpha", 1, 0)
                    .setDuration(300);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The activity can go away during the 300 ms fade, so it is checked again
                    // here.
                    if (getActivity() != null) {
                        getActivity().getSupportFragmentManager().beginTransaction().remove(FirstScreenFragment.this).commitAllowingStateLoss();
                    }
                }
            });
            animator.start();
        } else {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }

        // Posts a removal through the handler this class inherits, about 100 ms after the fade
        // should finish. handleMessage skips it if the fragment is already gone.
        if (handler != null) {
            handler.sendEmptyMessageDelayed(1, 400);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Builds the whole layout in code. The background image is child 0, so a player added later at
     * index 1 sits above it and below the action and skip buttons.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // container is dereferenced, so the fragment must be added into a container view.
        rootView = new FrameLayout(container.getContext());
        rootView.setBackgroundResource(android.R.drawable.screen_background_dark_transparent);

        imageBgView = new MJUrlImageView(container.getContext());
        imageBgView.setBackgroundResource(R.drawable.bg_splash);
        rootView.addView(imageBgView, UIUtils.buildLayoutParams(() -> new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)));

        // Posting defers loading until after layout, so setMatrix can read the view's real size.
        imageBgView.post(new Runnable() {
            @Override
            public void run() {
                loadImageViewBitmap(imageBgView);
            }
        });

        if (data != null && data.info != null) {
            // Records the ad's rid with the current timestamp each time the view is created.
            SharePreferenceHelper.getInstance().appendAlreadyShowFirstScreenAd(data.info.rid, getCurrentTime());
        }
        // Below API 23 only the image is shown; live and video are skipped.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (data != null && data.info != null) {
                // A live id takes precedence over video. The answer arrives through
                // onFetchLiveStatusSuccess or onFetchLiveStatusFail, and a failure falls back to
                // the video URL.
                if (!TextUtils.isEmpty(data.info.live)) {
                    ALiveMiniLiveHelper.checkLiveIdAliving(getActivity(), Arrays.asList(data.info.live), this);
                } else if (!TextUtils.isEmpty(data.info.video)) {
                    playVideo(data.info.video);
                }
            }
        }
        addActionBtn(container.getContext());
        return rootView;
    }

    /**
     * The videoUIView check keeps at most one player per fragment, even if both a live URL and a
     * fallback video reach this method.
     */
    private void playVideo(String playUrl) {
        if (getContext() == null || TextUtils.isEmpty(playUrl) || videoUIView != null) {
            return;
        }

        if (data == null || data.info == null) {
            return;
        }

        videoUIView = new MJVideoUIView(getContext());
        // The player starts hidden, muted and center-cropped, and is only revealed once media
        // actually starts.
        videoUIView.setVisibility(View.GONE);
        videoUIView.setPlayTime(data.info.staySec);
        videoUIView.setPlayUrl(playUrl);
        videoUIView.start();

        MediaPlayCenter mediaPlayCenter = videoUIView.getMediaPlayCenter();
        if (mediaPlayCenter != null) {
            mediaPlayCenter.setMute(true);
            mediaPlayCenter.setMediaAspectRatio(MediaAspectRatio.DW_CENTER_CROP);
        }
        videoUIView.setMediaLifecycleListener(new IMediaPlayLifecycleListener() {
            @Override
            public void onMediaPlay() {

            }

            @Override
            public void onMediaStart() {
                // Fades the player from 0 to 1 over 300 ms over the still-visible image. The image
                // is hidden only after the fade ends, so no blank frame shows.
                ObjectAnimator animator = ObjectAnimator.ofFloat(videoUIView, "alpha",
                        0, 1).setDuration(300L);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        imageBgView.setVisibility(View.GONE);
                        videoUIView.setVisibility(View.VISIBLE);
                    }
                });
                videoUIView.setVisibility(View.VISIBLE);
                animator.start();
            }

            @Override
            public void onMediaPause(boolean playOnResume) {

            }

            @Override
            public void onMediaSeekTo(int position) {

            }

            @Override
            public void onMediaComplete() {

            }

            @Override
            public void onMediaClose() {

            }

            @Override
            public void onMediaProgressChanged(int duration, int currpos, int buffer) {

            }

            @Override
            public void onMediaPrepared(IMediaPlayer mp) {

            }

            @Override
            public void onMediaScreenChanged(MediaPlayScreenType screenType) {

            }

            @Override
            public void onMediaInfo(IMediaPlayer mp, long what, long loadspeed, long buffertime, Object extra) {

            }

            // On a playback error the image comes back and the player is hidden, so the splash
            // still shows content.
            @Override
            public void onMediaError(IMediaPlayer mp, int what, int extra) {
                imageBgView.setVisibility(View.VISIBLE);
                videoUIView.setVisibility(View.GONE);
            }
        });
        try {
            // Index 1 places the player directly above the background image at index 0.
            rootView.addView(videoUIView, 1, UIUtils.buildLayoutParams(() -> {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                return params;
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A URL ending in "gif" is loaded by MJUrlImageView with center crop. Anything else is decoded
     * from the cached file at savedUrl, sampled to screen size, and positioned by setMatrix. If
     * decoding yields nothing, the splash is dismissed.
     */
    private void loadImageViewBitmap(MJUrlImageView imageView) {
        if (data == null || imageView == null) {
            return;
        }

        // Replaces the splash drawable so any area the image does not cover shows white.
        imageView.setBackgroundColor(0xffffffff);
        if (data.info != null && !TextUtils.isEmpty(data.info.pic) && data.info.pic.endsWith("gif")) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageUrl(data.info.pic);
        } else {
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            Bitmap sampledBitmap = null;
            if(data != null) {
                sampledBitmap = ImageUtils.sampleFileToBitmap(data.savedUrl, CommonApplication.ScreenWidth, CommonApplication.ScreenHeight);
                if (sampledBitmap != null) {
                    // Drops the bottom 5 pixel rows; a 1080x1920 bitmap becomes 1080x1915.
                    sampledBitmap = Bitmap.createBitmap(sampledBitmap, 0, 0, sampledBitmap.getWidth(), sampledBitmap.getHeight() - 5);
                }
            }
            if (sampledBitmap == null) {
                dismiss();
                return;
            }

            imageView.setImageBitmap(sampledBitmap);
            try {
                setMatrix(imageView, sampledBitmap);
            } catch (Exception e){
                // If positioning fails, center crop still fills the view.
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the delayed what=1 message from dismiss. The isAdded check skips removal when the
     * fade callback has already removed the fragment.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            if (isAdded()) {
                getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Clearing pending ticks stops countDownTimeShow from running after destruction; the player,
     * if any, is released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }

        if (videoUIView != null) {
            videoUIView.release();
        }
    }

    /**
     * The timer is created here because getSkipButton needs rootView, built in onCreateView. The
     * label starts at the full staySec, and the first tick follows one second later.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        timerHandler = new TimerHandler(this);
        Button skipButton = getSkipButton();

        skipButton.setVisibility(View.VISIBLE);

        if (data != null && data.info != null) {
            skipButton.setText("跳过" + data.info.staySec + "s");
        }
        timerHandler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * 图片自适应，处理拉伸比例相等
     */
    private void setMatrix(MJUrlImageView imageView, Bitmap bitmap) {
        // Scales the bitmap to fill the view's width, shifting it up when it is proportionally
        // taller than the view. For a 1080x1920 view and a 540x1200 bitmap, scale is 2 and the
        // scaled height is 2400; 1.78 < 2.22, so the image moves up 480 px and its top is cropped.
        // A proportionally shorter bitmap stays top-aligned.
        int imageViewWidth = imageView.getWidth();
        int imageViewHeight = imageView.getHeight();

        // Zero sizes mean layout has not happened yet, so screen dimensions stand in.
        if (imageViewWidth == 0) {
            imageViewWidth = CommonApplication.ScreenWidth;
        }
        if (imageViewHeight == 0) {
            imageViewHeight = CommonApplication.ScreenHeight;
        }
        // Guards the width division below.
        if (bitmap == null || bitmap.getWidth() == 0 || imageViewWidth == 0) {
            return;
        }

        float scale = imageViewWidth * 1.0f / bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        if (imageViewHeight * 1.0f / imageViewWidth < (bitmap.getHeight() * 1.0f / bitmap.getWidth())) {
            matrix.postTranslate(0, -Math.abs(imageViewHeight - bitmap.getHeight() * scale));
        }
        imageView.setImageMatrix(matrix);
    }


    /**
     * Adds a 155x43dp button centered 64dp above the bottom, with text from remote config or a
     * default. The right arrow is 5dp square, rounded half up: at density 3, 15.5 becomes 15 px.
     */
    public void addActionBtn(Context context) {
        actionBtn = new TextView(context);
        actionBtn.setText(OrangeConfigUtil.getConfig("FIRST_SCREEN_ACTION_BTN_TEXT", "点击前往详情页"));
        actionBtn.setGravity(Gravity.CENTER);
        actionBtn.setBackgroundResource(R.drawable.ic_first_screen_action_btn);
        actionBtn.setCompoundDrawablePadding(SmartUtil.dp2px(6));
        actionBtn.setPadding(SmartUtil.dp2px(20), 0, SmartUtil.dp2px(20), 0);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_homehead_arrow_right);
        float density = getResources().getDisplayMetrics().density;
        int wh = (int) (5 * density + 0.5f);
        drawable.setBounds(0, 0, wh, wh);
        actionBtn.setCompoundDrawables(null, null, drawable, null);
        actionBtn.setLines(1);

        actionBtn.setOnClickListener((v) -> {
            handleImagClicked();
        });
        rootView.addView(actionBtn, UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<ViewGroup.LayoutParams>() {
            @Override
            public ViewGroup.LayoutParams buildParams() {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(SmartUtil.dp2px(155), SmartUtil.dp2px(43));
                params.bottomMargin = SmartUtil.dp2px(64);
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                return params;
            }
        }));
    }

    /**
     * Acts only when a non-empty target URL exists. Ticks are removed first so the countdown
     * cannot call dismiss again; then it opens the URL, dismisses, and logs the click with that
     * URL.
     */
    private void handleImagClicked() {
        if (data != null && data.info != null && getActivity() != null && !TextUtils.isEmpty(data.info.bus)) {
            timerHandler.removeMessages(1);
            NavUtil.startWithUrl(getActivity(), data.info.bus);
            dismiss();

            Properties properties = new Properties();
            properties.put("url", "" + data.info.bus);
            TBSUtil.ctrlClickedRN("Page_Flash", "BannerEnter", properties);
        }
    }

    /**
     * Must be called before onCreateView, which reads the data to build the views.
     */
    public void setData(FirstScreenDownloadService.FirstScreenPreferenceData data) {
        this.data = data;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Holds the fragment weakly so pending ticks do not keep it alive; messages that arrive after
     * it is collected are ignored. It is created on the thread that runs onViewCreated and uses
     * that thread's looper.
     */
    private static class TimerHandler extends Handler {
        public WeakReference<FirstScreenFragment> weakReference;

        public TimerHandler(FirstScreenFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference == null || weakReference.get() == null) {
                return;
            }
            FirstScreenFragment fragment = weakReference.get();

            if (msg.what == 1) {
                // getSkipButton returns the existing button found by its ID.
                fragment.countDownTimeShow(fragment.getSkipButton());
            }
        }
    }

    /**
     * Falls back to the configured video; playVideo ignores an empty URL, so the image remains.
     */
    @Override
    public void onFetchLiveStatusFail() {
        if (data != null && data.info != null) {
            playVideo(data.info.video);
        }
    }

    /**
     * Ignored once the fragment is detached or the activity is finishing. With no live URL, the
     * image simply stays.
     */
    @Override
    public void onFetchLiveStatusSuccess(MtopLiveOriginQueryResponseDataLiveModel liveModel) {
        if (!isAdded() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (liveModel == null) {
            return;
        }
        MtopLiveOriginQueryResponseDataLiveModel.OriginLive live = liveModel.originLive;
        if (live == null) {
            return;
        }

        if (!TextUtils.isEmpty(live.liveUrl)) {
            playVideo(live.liveUrl);
        }
    }

    /**
     * Adds a bottom banner to the given container through init.
     */
    public static class FestivalStyleView {
        public FrameLayout container;

        public FestivalStyleView(FrameLayout container) {
            this.container = container;
        }

        private ImageView buildFestivalImageView(Context context) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        private FrameLayout buildNormalViewGroup(Context context) {
            FrameLayout frameLayout = new FrameLayout(context);
            frameLayout.setBackgroundResource(R.color.white);
            return frameLayout;
        }

        /**
         * The window is in epoch seconds, compared with currentTimeMillis / 1000 and exclusive at
         * both ends. Config values replace the defaults only when both are non-empty. Any
         * exception, such as a parse failure, is swallowed and nothing is added. On a 1080 px wide
         * screen, the festival image is 1080x659. The normal view is a white strip 420 px high
         * holding a 288x221 image, with margins of 60dp above and 10dp below.
         */
        public void init(@DrawableRes int festivalImage, @DrawableRes int normalImage) {
            try {
                String festivalStart = OrangeConfigUtil.getConfig("FirstScreenFestivalStart", "");
                String festivalEnd = OrangeConfigUtil.getConfig("FirstScreenFestivalEnd", "");

                long start = 1604160000;
                long end = 1605110400;
                long current = System.currentTimeMillis() / 1000;
                if (!TextUtils.isEmpty(festivalStart) && !TextUtils.isEmpty(festivalEnd)) {
                    start = Long.parseLong(festivalStart);
                    end = Long.parseLong(festivalEnd);
                }
                if (start < current && current < end) {
                    final int festivalHeight = (int)(UIUtils.getScreenWidth(container.getContext()) / 750f * 458f);
                    final int height = festivalHeight;
                    final int width = (int)UIUtils.getScreenWidth(container.getContext());
                    ImageView imageView = buildFestivalImageView(container.getContext());
                    imageView.setImageResource(festivalImage);
                    container.addView(imageView, UIUtils.buildLayoutParams(() -> {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                        params.gravity = Gravity.BOTTOM;
                        return params;
                    }));
                } else {
                    FrameLayout frameLayout = buildNormalViewGroup(container.getContext());
                    final int marginWidth = (int)(UIUtils.getScreenWidth(container.getContext()) / 750f * 200f);
                    final int imageHeight = (int)(UIUtils.getScreenWidth(container.getContext()) / 750f * 154f);
                    ImageView imageView = buildFestivalImageView(container.getContext());
                    imageView.setImageResource(normalImage);
                    frameLayout.addView(imageView, UIUtils.buildLayoutParams(() -> {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(marginWidth, imageHeight);
                        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                        params.topMargin = UIUtils.dip2px(container.getContext(), 60);
                        params.bottomMargin = UIUtils.dip2px(container.getContext(), 10);
                        return params;
                    }));

                    final int bgWidth = (int)UIUtils.getScreenWidth(container.getContext());
                    final int bgHeight = (int)(bgWidth / 750f * 292f);
                    container.addView(frameLayout, UIUtils.buildLayoutParams(() -> {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(bgWidth, bgHeight);
                        params.gravity = Gravity.BOTTOM;
                        return params;
                    }) );
                }
            } catch (Exception e) {
            }
        }
    }
}
