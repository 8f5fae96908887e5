/*
 * Shows a full-screen splash advertisement dialog whose views are all built in code: an image (or
 * a GIF loaded by URL) above a 107dp bottom strip that holds a details button, a label at the top
 * left and a countdown skip button at the top right. setData must be called before the view is
 * created, because onCreateView and onViewCreated read the shared data field. onCreateView records
 * the ad as shown and logs a show event. On API 23+ it also asks ALiveMiniLiveHelper about a live
 * id, whose callbacks play a stream or fall back to the video, or it plays the video directly.
 * onViewCreated starts a TimerHandler that ticks each second through countDownTimeShow until
 * staySec runs out. The dialog is dismissed by the skip button, the details button, the timer or a
 * missing image, and onDestroy stops the timer and releases the video.
 */
package com.quanoto.android.startup.promotionpopup.service;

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

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.quatavio.utils.ImageUtils;
import com.quanoto.android.common.utils.ScreenUtil;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.quanoto.android.startup.R;
import com.quanoto.android.startup.promotionpopup.model.MtopLiveOriginQueryResponseDataLiveModel;
import com.quanoto.android.startup.promotionpopup.util.DensityUtil;
import com.quanoto.android.startup.promotionpopup.util.PromotionPopupSPUtil;
import com.quanoto.android.startup.promotionpopup.view.MJUrlImageView;
import com.quanoto.android.startup.promotionpopup.view.MJVideoUIView;
import com.quick.qt.analytics.QtTrackAgent;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Properties;

/**
 * 首页闪屏逻辑
 *
 */

public class FirstScreenFragmentDialog extends DialogFragment implements ALiveMiniLiveHelper.ALiveMiniLiveListener {
    /**
     * getSkipButton looks the button up by this id on every timer tick, so it adds one button to
     * rootView and reuses it afterwards.
     */
    private final static int SKIP_BUTTON_ID = R.id.first_screen_skip_button_id;
    /**
     * Seconds counted by countDownTimeShow; it is compared against staySec and reset to 0 when the
     * countdown ends.
     */
    private int skipCount = 0;
    private FrameLayout rootView;
    /**
     * Most paths check this for null, but the skip button listener and the countdown text read
     * data.info directly.
     */
    private FirstScreenDownloadService.FirstScreenPreferenceData data;
    private MJUrlImageView imageBgView;
    private TimerHandler timerHandler;
    /**
     * Only ever set to true, in countDownTimeShow, and it ends the countdown chain.
     */
    private boolean isBreak = false;
    private TextView actionBtn;//详情按钮
    /**
     * Created inside initActionBtn, so initActionBtn has to run before onCreateView adds this
     * strip to rootView, or addView would get null.
     */
    private FrameLayout bottomPlaceView;//底部需要占位的区域
    /**
     * Non-null once a video has started; playVideo returns early when it is set, so at most one
     * video view is ever added.
     */
    private MJVideoUIView videoUIView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.FullSreenDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a context no views can be built, so the dialog closes itself and returns no
        // view.
        if (getContext() == null) {
            dismissAllowingStateLoss();
            return null;
        }

        rootView = new FrameLayout(getContext());
        rootView.setBackgroundResource(android.R.drawable.screen_background_dark_transparent);
        rootView.setBackgroundColor(Color.WHITE);
        imageBgView = new MJUrlImageView(getContext());
        imageBgView.setBackgroundResource(R.drawable.bg_splash);
        rootView.addView(imageBgView, UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<FrameLayout.LayoutParams>() {
            @Override
            public FrameLayout.LayoutParams buildParams() {
                // The image fills the screen minus the bottom strip; if 107dp comes to 321 px, a
                // 2340 px screen gives a 2019 px tall image.
                return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.INSTANCE.getScreenHeight() - DensityUtil.dp2px(107));
            }
        }));

        // 跳转详情的view
        initActionBtn(getContext());

        //底部增加107dp高度占位
        rootView.addView(bottomPlaceView, UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<ViewGroup.LayoutParams>() {
            @Override
            public ViewGroup.LayoutParams buildParams() {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(107));
                params.gravity = Gravity.BOTTOM;
                return params;
            }
        }));

        //添加推广广告Tag
        initRecommendTag();

        // Posting defers loading until after layout, so setMatrix can read the view's real width
        // and height instead of falling back to the screen size.
        imageBgView.post(new Runnable() {
            @Override
            public void run() {
                loadImageViewBitmap(imageBgView);
            }
        });
        // Marks the ad rid as shown, with a timestamp from getCurrentTime, each time the view is
        // created, before the image has loaded.
        if (data != null && data.info != null) {
            PromotionPopupSPUtil.Companion.appendAlreadyShowFirstScreenAd(data.info.rid, getCurrentTime());
        }

        // Below API 23 neither the show event nor the live check or video runs, so only the static
        // image is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (data != null && data.info != null) {
                HashMap hashMap = new HashMap<>();
                hashMap.put("url_p", "" + data.info.bus);
                hashMap.put("bannerId",  "" + data.info.rid);
                QtTrackAgent.onEventObject(getContext(), "BannerShow", hashMap, "Page_Flash");

                // A live id takes precedence over the video; the video is then played only through
                // onFetchLiveStatusFail.
                if (!TextUtils.isEmpty(data.info.live)) {
                    ALiveMiniLiveHelper.checkLiveIdAliving(getActivity(), Arrays.asList(data.info.live), this);
                } else if (!TextUtils.isEmpty(data.info.video)) {
                    playVideo(data.info.video);
                }
            }
        }
        return rootView;
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
    }

    //添加推广广告Tag
    public void initRecommendTag() {
        // Added after the bottom strip, so it draws above the image; its 55dp top and 10dp side
        // margins mirror the skip button on the opposite side.
        TextView mRecommendTagView = new TextView(rootView.getContext());
        mRecommendTagView.setText("推荐广告");
        mRecommendTagView.setGravity(Gravity.CENTER);
        mRecommendTagView.setLines(1);
        mRecommendTagView.setTextColor(Color.parseColor("#80ffffff"));
        rootView.addView(mRecommendTagView, UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<FrameLayout.LayoutParams>() {
            @Override
            public FrameLayout.LayoutParams buildParams() {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        UIUtils.dip2px(rootView.getContext(), 24));
                params.gravity = Gravity.LEFT |
                        Gravity.TOP;
                params.topMargin = UIUtils.dip2px(rootView.getContext(), 55);
                params.leftMargin = UIUtils.dip2px(rootView.getContext(), 10);
                return params;
            }
        }));
    }

    /**
     * Builds the details button and the bottomPlaceView strip that contains it; the caller adds
     * the strip to rootView afterwards.
     */
    public void initActionBtn(Context context) {
        actionBtn = new TextView(context);
        actionBtn.setText("点击前往详情页");
        actionBtn.setTextColor(Color.WHITE);
        actionBtn.setGravity(Gravity.CENTER);
        actionBtn.setBackgroundResource(R.drawable.ic_first_screen_action_btn);
        actionBtn.setCompoundDrawablePadding(DensityUtil.dp2px(6));
        actionBtn.setPadding(DensityUtil.dp2px(20), 0, DensityUtil.dp2px(20), 0);

        // getResources needs the fragment to be attached, which holds while onCreateView calls
        // this.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_homehead_arrow_right);
        // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
        int size = (int) (getResources().getDisplayMetrics().density * 5.0f + 0.5f);
        // size rounds 5dp to whole pixels: at density 2.75, 13.75 + 0.5 = 14.25 truncates to 14.
        drawable.setBounds(0, 0, size, size);//必须设置图片大小，否则不显示
        actionBtn.setCompoundDrawables(null, null, drawable, null);//设置右图标
        actionBtn.setLines(1);
        actionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // handleImagClicked returns without closing the dialog when data or its bus URL is
                // missing.
                handleImagClicked();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The button is 155x43dp and sits at the top centre of the 107dp strip.
        bottomPlaceView = new FrameLayout(getContext());
        bottomPlaceView.addView(actionBtn, UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<ViewGroup.LayoutParams>() {
            @Override
            public ViewGroup.LayoutParams buildParams() {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtil.dp2px(155), DensityUtil.dp2px(43));
                params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                return params;
            }
        }));
    }

    /**
     * Each guard returns silently: no context, an empty URL, a video already started, or no ad
     * data.
     */
    private void playVideo(String videoUrl) {
        if (getContext() == null) {
            return;
        }

        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }

        if (videoUIView != null) {
            //已经播放过了，不再接着播放
            return;
        }

        if (data == null || data.info == null) {
            return;
        }

        videoUIView = new MJVideoUIView(getContext());
        videoUIView.setVisibility(View.GONE);
        // The video is given staySec, the same duration the countdown uses.
        videoUIView.setPlayTime(data.info.staySec);
        videoUIView.setPlayUrl(videoUrl);
        videoUIView.start();
        try {
            // Index 1 places the video just above imageBgView (index 0) and below the bottom
            // strip, label and skip button, so those stay on top and clickable.
            rootView.addView(videoUIView, 1, UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<FrameLayout.LayoutParams>() {
                @Override
                public FrameLayout.LayoutParams buildParams() {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.gravity = Gravity.CENTER;
                    return layoutParams;
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A pic URL ending in "gif" (case-sensitive) is loaded by URL and center-cropped; anything
     * else is decoded from the saved file and laid out with a matrix.
     */
    private void loadImageViewBitmap(MJUrlImageView imageView) {
        if (data == null || imageView == null) {
            return;
        }
        imageView.setBackgroundColor(Color.WHITE);
        if (data.info != null && !TextUtils.isEmpty(data.info.pic) && data.info.pic.endsWith("gif")) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageUrl(data.info.pic);
        } else {
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            Bitmap bitmap = null;
            if (data != null) {
                // Decoding is sampled against the screen size, so the bitmap may be smaller than
                // the file.
                bitmap = ImageUtils.sampleFileToBitmap(data.savedUrl, ScreenUtil.INSTANCE.getScreenWidth(), ScreenUtil.INSTANCE.getScreenHeight());
                if (bitmap != null) {
                    // Drops the bottom 5 pixel rows of the decoded image.
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight() - 5);
                }
            }
            // With no decodable image the whole dialog is closed rather than left blank.
            if (bitmap == null) {
                dismissAllowingStateLoss();
                return;
            }
            imageView.setImageBitmap(bitmap);
            try {
                setMatrix(imageView, bitmap);
            } catch (Exception e) {
                // If the matrix cannot be applied, center crop is used as the fallback.
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                e.printStackTrace();
            }
        }
    }

    /**
     * Scales the bitmap to fill the view width and, when the scaled image is taller than the view,
     * shifts it up so its bottom edge lines up. For a 1080x2019 view and a 540x1200 bitmap, the
     * scale is 2, 2019/1080 ≈ 1.87 is less than 1200/540 ≈ 2.22, and the shift is -|2019 - 2400| =
     * -381. A shorter image stays top-aligned.
     */
    private void setMatrix(MJUrlImageView view, Bitmap bitmap) {
        int width, height;
        width = view.getWidth();
        height = view.getHeight();
        // Before layout the view reports 0, so the screen size stands in for the view size.
        if (width == 0) {
            width = ScreenUtil.INSTANCE.getScreenWidth();
        }
        if (height == 0) {
            height = ScreenUtil.INSTANCE.getScreenHeight();
        }
        if (bitmap != null && bitmap.getWidth() != 0 && width != 0) {
            float bmWidth, vHeight;
            bmWidth = bitmap.getWidth();
            float scaleWidth = (float) width / bmWidth;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleWidth);
            vHeight = height * 1.0f;
            float bHeight = bitmap.getHeight() * 1.0f;
            if (vHeight / (float) width < bHeight / bitmap.getWidth()) {
                matrix.postTranslate(0, -Math.abs(vHeight - bHeight * scaleWidth));
            }
            view.setImageMatrix(matrix);
        }
    }

    /**
     * Created on first call and reused afterwards; the timer calls this on every tick.
     */
    private Button getSkipButton() {
        Button skipButton = (Button) rootView.findViewById(SKIP_BUTTON_ID);
        if (skipButton == null) {
            skipButton = new Button(rootView.getContext());
            skipButton.setId(SKIP_BUTTON_ID);
            skipButton.setBackgroundResource(R.drawable.welcome_countdown_btn_big);
            skipButton.setTextColor(Color.parseColor("#ffffff"));
            skipButton.setTextSize(10);
            skipButton.setMinWidth(UIUtils.dip2px(rootView.getContext(), 55));
            skipButton.setGravity(Gravity.CENTER);
            // Kept hidden until onViewCreated makes it visible.
            skipButton.setVisibility(View.GONE);
            skipButton.setPadding(0, 0, 0, 0);
            rootView.addView(skipButton, UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<FrameLayout.LayoutParams>() {
                @Override
                public FrameLayout.LayoutParams buildParams() {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            UIUtils.dip2px(rootView.getContext(), 24));

                    params.gravity = Gravity.RIGHT | Gravity.TOP;
                    params.topMargin = UIUtils.dip2px(rootView.getContext(), 55);
                    params.rightMargin = UIUtils.dip2px(rootView.getContext(), 10);

                    return params;
                }
            }));

            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses first and then logs the skip event with the ad URL and rid.
                    dismissAllowingStateLoss();

                    HashMap hashMap = new HashMap<>();
                    hashMap.put("url_p", "" + data.info.bus);
                    hashMap.put("bannerId",  "" + data.info.rid);
                    QtTrackAgent.onEventObject(getContext(), "SkipEnter", hashMap, "Page_Flash");

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        return skipButton;
    }

    /**
     * With staySec 3, onViewCreated shows 3s; tick 1 shows 2s, tick 2 shows 1s, and on tick 3
     * skipCount 3 > 2 dismisses, about 3 seconds in all. With staySec 0 or less, the first tick
     * dismisses.
     */
    private void countDownTimeShow(Button skipButton) {
        if (data != null && data.info != null) {
            skipCount++;
            if (skipCount > data.info.staySec - 1) {
                isBreak = true;
            }
        } else {
            isBreak = true;
        }
        try {
            if (isBreak) {
                skipCount = 0;
                skipButton.setVisibility(View.GONE);
                dismissAllowingStateLoss();
            } else {
                skipButton.setText("跳过" + (data.info.staySec - skipCount) + "s");
                // Each tick posts the next one, so the chain stops only when isBreak is set, or
                // when onDestroy or a click removes message 1.
                timerHandler.sendEmptyMessageDelayed(1, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The handler exists only from here on, and handleImagClicked relies on it when it cancels
        // the pending tick.
        timerHandler = new TimerHandler(this);
        Button skipButton = getSkipButton();
        skipButton.setVisibility(View.VISIBLE);
        if (data != null && data.info != null) {
            skipButton.setText("跳过" + data.info.staySec + "s");
        }
        // The first tick comes one second after the view is created, matching the initial staySec
        // label.
        timerHandler.sendEmptyMessageDelayed(1, 1000);

        // Forwards the view-created event to the tracking helper.
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * 通过反射设置 DialogFragment#mDismissed 与 DialogFragment#mShownByMe，
     * 绕过 DialogFragment.show()，并以 commitAllowingStateLoss() 提交，
     * 避免 'Can not perform this action after onSaveInstanceState' 异常。
     */
    public void showAllowingStateLoss(FragmentManager fragmentManager, String tag) {
        // Each reflective write has its own try, so a failure on one field skips neither the other
        // write nor the commit below.
        try {
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Field shown = DialogFragment.class.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Added with a tag and no container, so the fragment shows itself as a dialog window
        // rather than being placed in a layout.
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing all messages ends the countdown chain, so no tick reaches the fragment after it
        // is destroyed.
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
        if (videoUIView != null) {
            videoUIView.release();
        }
    }

    /**
     * Does nothing without a bus URL or an activity, so the countdown then keeps running.
     */
    private void handleImagClicked() {
        if (data == null || data.info == null || getActivity() == null
                || TextUtils.isEmpty(data.info.bus)) {
            return;
        }
        // Cancels the pending tick before navigating, so the timer cannot act while the dialog is
        // closing.
        timerHandler.removeMessages(1);
        NavUtil.startWithUrl(getActivity(), data.info.bus);
        //点击广告后直接关闭广告
        dismissAllowingStateLoss();
        HashMap hashMap = new HashMap<>();
        hashMap.put("url_p", "" + data.info.bus);
        hashMap.put("bannerId",  "" + data.info.rid);
        QtTrackAgent.onEventObject(getContext(), "BannerEnter", hashMap, "Page_Flash");
    }

    /**
     * Builds the same url_p and bannerId pairs used by the analytics events, or an empty set when
     * there is no data.
     */
    private Properties getProperties() {
        Properties properties = new Properties();
        if (data != null && data.info != null) {
            properties.put("url_p", "" + data.info.bus);
            properties.put("bannerId",  "" + data.info.rid);
        }
        return properties;
    }

    public void setData(FirstScreenDownloadService.FirstScreenPreferenceData data) {
        this.data = data;
    }

    /**
     * Formats the current local time as a 14-digit yyyyMMddHHmmss string and falls back to the raw
     * millisecond count if formatting throws.
     */
    private static String getCurrentTime() {
        //获取当前毫秒
        long timeMillis = System.currentTimeMillis();
        try {
            DateFormat datetime = new SimpleDateFormat("yyyyMMddHHmmss");
            return datetime.format(new Date(timeMillis));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(timeMillis);
    }

    /**
     * Holds the dialog weakly, so a pending delayed message does not keep a closed fragment in
     * memory; message 1 is the only one handled.
     */
    private static class TimerHandler extends Handler {

        private WeakReference<FirstScreenFragmentDialog> weakReference;

        TimerHandler(FirstScreenFragmentDialog firstScreenFragmentDialog) {
            weakReference = new WeakReference<>(firstScreenFragmentDialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference == null || weakReference.get() == null) {
                return;
            }
            FirstScreenFragmentDialog fragmentDialog = weakReference.get();
            if (msg.what == 1) {
                fragmentDialog.countDownTimeShow(fragmentDialog.getSkipButton());
            }
        }
    }

    @Override
    public void onFetchLiveStatusSuccess(MtopLiveOriginQueryResponseDataLiveModel modelResponse) {
        // The live status can arrive after the dialog has been removed or the activity is
        // finishing, and then nothing should be added.
        if (!isAdded() || getActivity() == null || getActivity().isFinishing()) {
            //处理 Fragment 已经被移除掉，而当前 Fragment 没有关闭的情况
            return;
        }

        if (modelResponse == null || modelResponse.originLive == null) {
            return;
        }

        MtopLiveOriginQueryResponseDataLiveModel.OriginLive originLive = modelResponse.originLive;
        // An empty live URL plays nothing here; it does not fall back to the ad video.
        if (!TextUtils.isEmpty(originLive.liveUrl)) {
            playVideo(originLive.liveUrl);
        }
    }

    @Override
    public void onFetchLiveStatusFail() {
        // When the live check fails, the ad's own video plays instead, and playVideo ignores an
        // empty one.
        if (data != null && data.info != null) {
            playVideo(data.info.video);
        }
    }

    // 闪屏弹窗不可取消
    @Override
    public boolean isCancelable() {
        // Back presses and outside touches cannot close the splash; only the skip button, the
        // details button, the timer or a missing image do.
        return false;
    }

    /**************************************************************************************************
     * 以下代码为 SA 埋点代码，其作用为修复 DialogFragment 增加 Fragment 自动埋点兼容性问题
     **************************************************************************************************/
    @Override
    public void onHiddenChanged(boolean hidden) {
        // These lifecycle overrides each call the superclass first and then pass the same state to
        // the tracking helper.
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
