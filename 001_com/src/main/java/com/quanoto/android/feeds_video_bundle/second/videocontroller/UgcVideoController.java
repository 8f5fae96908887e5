/*
 * Drives the bottom playback bar of a feed video: it inflates the time labels, seek bar, loading
 * spinner, pause and mute icons, and keeps them in step with a YTVideoPlayer. Player callbacks
 * arrive through OnMediaListener once updateMediaPlayCenter has registered this object, and they
 * update duration, progress, the spinner and whether the seek bar is enabled. Seek-bar drags go
 * through SeekBar.OnSeekBarChangeListener, which freezes progress updates, computes a target
 * position and hands it to the IPlayControlListener on release. Taps on the player view pause and
 * open a goods page, or resume. Mute state is stored in KeyStoreHelper and shared through
 * EventBus.
 */
package com.quanoto.android.feeds_video_bundle.second.videocontroller;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quanoto.android.abilityidl.abilitynative.MegaNavigator;
import com.quanoto.android.common.compat.EnvValuePageUrl;
import com.quanoto.android.common.utils.MJLogUtil;
import com.quanoto.android.common.utils.ViewUtil;
import com.quanoto.android.feeds_video_bundle.R;
import com.quanoto.android.feeds_video_bundle.event.MuteChangeEvent;
import com.quanoto.android.feeds_video_bundle.second.model.UgcDataModel;
import com.quanoto.android.feeds_video_bundle.second.ugc.CustomSeekBar;
import com.quanoto.android.feeds_video_bundle.second.widget.UgcBaseView;
import com.quanoto.android.feeds_video_bundle.utils.KeyStoreHelper;
import com.taobao.media.MediaSystemUtils;
import com.taobao.media.MediaTimeUtils;
import com.quanoto.android.feeds_video_bundle.utils.VideoLogKit;
import com.quanoto.android.runtime.environment.EnvironmentSwitcher;
import com.quanoto.intime.player.YTVideoPlayer;
import com.quanoto.intime.player.internal.OnMediaListener;
import com.quanoto.intime.window.utils.OrangeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Properties;

public class UgcVideoController implements SeekBar.OnSeekBarChangeListener, OnMediaListener {

    /**
     * Player being controlled; it may be null, and the play actions return early when it is.
     */
    private YTVideoPlayer mMediaPlayCenter;
    /**
     * Video length in milliseconds as reported by the player, held at 0 while unknown; the
     * prepare, start and play callbacks reread it only while it is still 0.
     */
    int duration;

    private FrameLayout mHost;
    public UgcControllerHolder mControllerHolder;
    /**
     * Sticky hide flag: while true, showControllerInner does nothing, so only showControllerView
     * can bring the bar back.
     */
    private boolean mHideControllerView = false;
    private INormalControllerListener mNormalControllerListener;
    private IPlayControlListener mMediaPlayControlListener;
    /**
     * Playback position in milliseconds used for seeking. Progress callbacks and drags set it,
     * onVideoClose resets it to 0, and continuePlay and drag release read it.
     */
    private int newPosition = 0;
    /**
     * Total time from the last progress callback; a drag maps the 0-1000 bar onto it.
     */
    private int mTotalTime;
    /**
     * Videos whose duration exceeds this value, in the player's duration unit, show the seek bar;
     * shorter ones hide it.
     */
    private int showProgressDuration = 30000;
    /**
     * Spinner animation currently running; it is cancelled before a new one starts or when the
     * spinner hides.
     */
    private Animation mLoaddingAnim = null;
    private UgcBaseView ugcBaseView;
    /**
     * While true, player progress callbacks leave the bar and time label alone so they do not
     * fight the finger.
     */
    boolean startTracking;//滑动进度条
    /**
     * Page_Immerse counts as the main page; any other name makes isSecondary true.
     */
    private String mPageName = "Page_Immerse";

    GestureDetector gestureDetector = null;

    private UgcDataModel mCurrentData;
    /**
     * Wall-clock time of the last onMediaStart, sent with the Success report; 0 until the first
     * start.
     */
    private long loadStartTime = 0;
    /**
     * Posted 200 ms after buffering starts and removed when buffering ends, so short stalls never
     * flash the spinner.
     */
    private Runnable showLoaddingRunnable = new Runnable() {
        @Override
        public void run() {
            showLoadding();
        }
    };

    /**
     * Told when the bar turns visible or gone through the inner show and hide calls.
     */
    public interface INormalControllerListener {

        void hide();

        void show();
    }

    private Context mContext;

    /**
     * The given player is only stored here; it gets this object as its listener, and its view gets
     * tap handling, only after updateMediaPlayCenter.
     */
    public UgcVideoController(Context context, UgcBaseView host, YTVideoPlayer player, String pageName) {
        mMediaPlayCenter = player;
        mContext = context;
        ugcBaseView = host;
        mPageName = pageName;

        // Single taps are confirmed only after the double-tap timeout, so a double tap never also
        // toggles playback.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mMediaPlayCenter != null) {
                    // 3: 播放中, 4: 暂停
                    if (mMediaPlayCenter.getPlayState() == 3) {
                        performPause(true);
                        openGoodsDetail(mCurrentData);
                        if (mCurrentData != null) {

                            Properties map = new Properties();
                            map.put("contentId", mCurrentData.getResourceId() + "");
                            map.put("mjTraceId", mCurrentData.getTraceId());

                        }
                    } else if (mMediaPlayCenter.getPlayState() == 4) {
                        performStart();
                    }
                    return true;
                }
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (ugcBaseView != null) {
                    // Double taps go to the host view's own handler.
                    ugcBaseView.performDoubleClickEvent();
                }
                return super.onDoubleTap(e);
            }
        });
        initView();
        // The guard keeps the constructor and the attach listener below from registering this
        // object twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The registration follows the item view: dropped when it leaves the window, taken again
        // when it comes back, so a disposed controller is not kept by the bus.
        View lifeView = host != null ? host : mHost;
        lifeView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!EventBus.getDefault().isRegistered(UgcVideoController.this)) {
                    EventBus.getDefault().register(UgcVideoController.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (EventBus.getDefault().isRegistered(UgcVideoController.this)) {
                    EventBus.getDefault().unregister(UgcVideoController.this);
                }
            }
        });
    }


    /**
     * Builds the goods page URL from the environment's app host, adds itemId only when the item
     * ids are non-null, and opens it through MegaNavigator; a null model opens nothing.
     */
    private void openGoodsDetail(UgcDataModel mCurrentData) {
        if (mCurrentData != null) {
            StringBuilder builder = new StringBuilder();
            builder.append(EnvironmentSwitcher.getEnvValue(EnvValuePageUrl.ENV_APP_HOST.name()));
            //跳转商品详情页
            builder.append("/app/kapi/bara-goods/goodsDetail?wh_weex=true&weex_mode=dom&wx_navbar_hidden=true&package=0");
            if (!(mCurrentData.getItemIds() == null)) {
                builder.append("&itemId=");
                builder.append(mCurrentData.getItemIds());
            }
            MegaNavigator.createInstance().openURL(builder.toString(), null);
        }
    }

    /**
     * When set, pause-button display and seeks go through this listener. When null, the controller
     * toggles its own pause icon and a drag release seeks nothing.
     */
    public void setIMediaPlayControlListener(IPlayControlListener l) {
        mMediaPlayControlListener = l;
    }

    /**
     * Returns the inflated bar for the caller to place; it also carries the delayed spinner posts.
     */
    public View getView() {
        return mHost;
    }

    /**
     * Inflates without a parent, so the caller must add getView() to a container.
     */
    private void initView() {
        mHost = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.video_play_bottom_controller, null, false);
        mControllerHolder = new UgcControllerHolder();
        mControllerHolder.parentLayout = mHost;
        mControllerHolder.controllerLayout = mHost.findViewById(R.id.mediaplay_controller_layout);
        mControllerHolder.currentTimeTv = (TextView) mHost.findViewById(R.id.mediaplay_controller_current_time);
        mControllerHolder.totalTimeTv = (TextView) mHost.findViewById(R.id.mediaplay_controller_total_time);
        mControllerHolder.seekBar = (CustomSeekBar) mHost.findViewById(R.id.mediaplay_controller_seekBar);
        mControllerHolder.timeContainer = (LinearLayout) mHost.findViewById(R.id.ll_progress_time);
        mControllerHolder.ivPauseBtn = (ImageView) mHost.findViewById(R.id.iv_pause);
        mControllerHolder.seekBarLoadding = mHost.findViewById(R.id.seekBarLoadding);
        mControllerHolder.ivMute = (ImageView) mHost.findViewById(R.id.iv_mute);
        // Flips the stored mute flag; setMuteState applies it to the player and saves it. With no
        // player set, the click only reaches the click tracking call.
        mControllerHolder.ivMute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mMediaPlayCenter) {
                    boolean isUgcMute = KeyStoreHelper.isUgcMute();
                    setMuteState(!isUgcMute);
                    if (!isSecondary()) {
                        Properties map = new Properties();
                        map.put("spm-url", "a320s.b61387897.0.0");
                        if (mCurrentData != null) {
                            map.put("mjTraceId", mCurrentData.getTraceId());
                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The bar runs from 0 to 1000, so progress is in tenths of a percent of the total time.
        if (null != mControllerHolder.seekBar) {
            mControllerHolder.seekBar.setOnSeekBarChangeListener(this);
            mControllerHolder.seekBar.setMax(1000);
        }
    }


    /**
     * Binds a player and item: it rereads duration, registers this object for player callbacks,
     * and routes the player view's long clicks to the host and its touches to the gesture
     * detector. It then shows or hides the seek bar for the new duration. A null player keeps the
     * old duration and listeners but still reapplies the seek-bar rule.
     */
    public void updateMediaPlayCenter(YTVideoPlayer player, UgcDataModel currentData) {
        mCurrentData = currentData;
        mMediaPlayCenter = player;
        if (mMediaPlayCenter != null) {
            // duration is read from the player on every updateMediaPlayCenter call. A negative
            // value is kept as 0, so the later player callbacks read it again.
            duration = Math.max(0, (int) mMediaPlayCenter.getDuration());
            if (duration >= 0) {
                mControllerHolder.totalTimeTv.setText(MediaTimeUtils.msStringForTime(duration));
            }
            mMediaPlayCenter.initListener(this);
            // Errors from the player's view setup are printed and swallowed, so binding still
            // finishes with ensureSeekBar.
            try {
                mMediaPlayCenter.getView().setOnLongClickListener(ugcBaseView);

                mMediaPlayCenter.getView().setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return gestureDetector.onTouchEvent(event);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ensureSeekBar();
    }

    public boolean showing() {
        return mControllerHolder.controllerLayout.getVisibility() == View.VISIBLE;
    }


    /**
     * When the remote config DISABLE_MUTE_SETTING is "1", which is also its default, the mute icon
     * is hidden and nothing is applied or stored. Otherwise, with a player set, the icon, the
     * player and the stored flag all take the new value.
     */
    public void setMuteState(boolean mute) {
        if ("1".equals(OrangeUtils.getConfig("DISABLE_MUTE_SETTING", "1"))) {
            mControllerHolder.ivMute.setVisibility(View.GONE);
            return;
        }

        mControllerHolder.ivMute.setVisibility(View.VISIBLE);

        if (null != mControllerHolder && null != mControllerHolder.ivMute) {
            if (null != mMediaPlayCenter) {
                mControllerHolder.ivMute.setImageResource(mute ? R.drawable.ic_ugc_mute_open : R.drawable.ic_ugc_mute);
                mMediaPlayCenter.setMute(mute);
                KeyStoreHelper.saveUgcMute(mute);
            }
        }
    }


    /**
     * Hides the bar and blocks later showControllerInner calls until showControllerView.
     */
    public void hideControllerView() {
        mHideControllerView = true;
        hideControllerInner();
    }

    public void showControllerView() {
        mHideControllerView = false;
        showControllerInner();
    }


    /**
     * 设置控制显示隐藏监听
     */
    public void setNormalControllerListener(INormalControllerListener listener) {
        mNormalControllerListener = listener;
    }

    /**
     * Shows the bar unless hideControllerView has hidden it, and notifies the listener only on an
     * actual change from hidden to visible.
     */
    public void showControllerInner() {
        if (!mHideControllerView) {
            if (!showing()) {
                if (mControllerHolder != null) {
                    mControllerHolder.controllerLayout.setVisibility(View.VISIBLE);
                    if (null != mNormalControllerListener) {
                        mNormalControllerListener.show();
                    }
                }
            }
        }
    }

    /**
     * Unlike showControllerInner, this ignores the sticky flag; it notifies only when the bar was
     * visible.
     */
    public void hideControllerInner() {
        if (showing()) {
            mControllerHolder.controllerLayout.setVisibility(View.GONE);
            if (null != mNormalControllerListener) {
                mNormalControllerListener.hide();
            }
        }

    }


    /**
     * Stops the spinner and gives the seek bar back only for videos long enough to have one; does
     * nothing when the spinner is already gone.
     */
    private void hideLoadding() {
        if (mControllerHolder.seekBarLoadding.getVisibility() != View.GONE) {
            if (null != mLoaddingAnim) {
                mLoaddingAnim.cancel();
            }
            mControllerHolder.seekBarLoadding.clearAnimation();
            mControllerHolder.seekBarLoadding.setVisibility(View.GONE);

            if (needShowSeekBar()) {
                mControllerHolder.seekBar.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Replaces the seek bar with an animated spinner, loading a fresh animation each time it
     * becomes visible; does nothing if it is already visible.
     */
    private void showLoadding() {
        if (mControllerHolder.seekBarLoadding.getVisibility() != View.VISIBLE) {
            if (null != mLoaddingAnim) {
                mLoaddingAnim.cancel();
                mControllerHolder.seekBarLoadding.clearAnimation();
            }
            mControllerHolder.seekBarLoadding.setVisibility(View.VISIBLE);
            mLoaddingAnim = AnimationUtils.loadAnimation(mContext, R.anim.ugc_video_loadding);
            mControllerHolder.seekBarLoadding.startAnimation(mLoaddingAnim);
            mControllerHolder.seekBar.setVisibility(View.GONE);
        }
    }

    /**
     * With the 30000 threshold, a 45000 duration shows the bar, while 20000 or an unknown 0 hides
     * it.
     */
    private boolean needShowSeekBar() {
        return duration > showProgressDuration;
    }

    private void ensureSeekBar() {
        if (needShowSeekBar()) {
            mControllerHolder.seekBar.setVisibility(View.VISIBLE);
        } else {
            mControllerHolder.seekBar.setVisibility(View.GONE);
        }
    }

    /**
     * Buffering start schedules the spinner; buffering end cancels the pending post and hides it.
     * Other codes are ignored.
     */
    public void onVideoInfo(Object player, int what, int extra) {
        // 701: 开始缓冲, 702: 缓冲结束
        switch (what) {
            case 701:
                if (getView() != null) {
                    getView().postDelayed(showLoaddingRunnable, 200);
                }
                break;
            case 702:
                if (getView() != null) {
                    getView().removeCallbacks(showLoaddingRunnable);
                }
                hideLoadding();
                break;
        }
    }

    /**
     * Seeking stays blocked after the end until a prepare, start or play callback enables the bar
     * again.
     */
    public void onVideoComplete() {
        mControllerHolder.seekBar.setEnabled(false);
    }

    /**
     * Makes a later continuePlay start from the beginning.
     */
    public void onVideoClose() {
        newPosition = 0;
    }

    /**
     * Skipped while the user drags. Clamps the position to the total and maps it onto the 0-1000
     * bar, rounding up: 15000 of 60000 gives ceil(250.0) = 250. With totalTime 0 the position
     * clamps to 0, 0/0 is NaN and the cast gives progress 0.
     */
    public void onVideoProgressChanged(int newposition, int cacheposition, int totalTime) {
        if (!startTracking) {
            mTotalTime = totalTime;
            newposition = newposition > totalTime ? totalTime : newposition;
            mControllerHolder.currentTimeTv.setText(MediaTimeUtils.msStringForTime(newposition));
            int percent = (int) Math.ceil(newposition * 1.0f / totalTime * 1000.0f);
            mControllerHolder.seekBar.setProgress(percent);
            // Remembered so that continuePlay, or a release without any movement, resumes here.
            newPosition = newposition;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        startTracking = true;
        if (MediaSystemUtils.isApkDebuggable()) {
            MJLogUtil.logD("MediaPlayController", "onProgressChanged --- onStartTrackingTouch ");
        }
        if (mMediaPlayControlListener != null) {
            mMediaPlayControlListener.onStartTrackingTouch();
        }
        showTime(true);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int totalTime = mTotalTime;
        if (totalTime < 0) {
            return;
        }
        if (fromUser) {
            newPosition = (int) (totalTime * (progress / (float) 1000));
            if (MediaSystemUtils.isApkDebuggable()) {
                MJLogUtil.logD("MediaPlayController", "onProgressChanged >>> progress:" + progress + ", newPosition:" + newPosition);
            }
            if (mControllerHolder != null) {
                mControllerHolder.currentTimeTv.setText(MediaTimeUtils.msStringForTime(newPosition));
            }
        }
        hideLoadding();
    }

    /**
     * 滚动时候显示时间
     */
    private void showTime(boolean showTime) {
        if (mControllerHolder != null) {
            if (showTime) {
                mControllerHolder.timeContainer.setVisibility(View.VISIBLE);
                ObjectAnimator.ofFloat(mControllerHolder.timeContainer, "alpha", 0f, 1f)
                        .setDuration(300).start();
                mControllerHolder.seekBar.setProgressDrawable(mContext.getResources()
                        .getDrawable(R.drawable.video_custom_touch_seekbar));
                mControllerHolder.seekBar.setThumb(mContext.getResources().getDrawable(R.drawable.video_progress_touch_thumb));
            } else {
                mControllerHolder.timeContainer.setVisibility(View.GONE);
                mControllerHolder.seekBar.setThumb(mContext.getResources().getDrawable(R.drawable.video_progress_thumb));
                mControllerHolder.seekBar.setProgressDrawable(mContext.getResources()
                        .getDrawable(R.drawable.video_custom_seekbar));
            }

        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        startTracking = false;
        if (mMediaPlayControlListener != null) {
            mMediaPlayControlListener.seekTo(newPosition);
        }
        if (mMediaPlayControlListener != null) {
            mMediaPlayControlListener.onStopTrackingTouch();
        }
        showTime(false);
        showControllerInner();

        if (mCurrentData != null) {

            Properties map = new Properties();
            map.put("contentId", mCurrentData.getResourceId() + "");
            map.put("mjTraceId", mCurrentData.getTraceId());

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
    }


    /**
     * Puts the time label, the bar and the resume position back to zero and blocks seeking until a
     * start, play or prepare callback enables it.
     */
    private void resetViewState() {
        newPosition = 0;
        mControllerHolder.currentTimeTv.setText(MediaTimeUtils.msStringForTime(0));
        mControllerHolder.seekBar.setProgress(0);
        mControllerHolder.seekBar.setEnabled(false);
    }

    /**
     * Shows the pause icon before pausing, through the listener when one is set; with no player
     * nothing happens.
     */
    public void performPause(boolean needShowPauseButton) {
        if (mMediaPlayCenter == null) return;
        if (needShowPauseButton) {
            IPlayControlListener l = mMediaPlayControlListener;
            if (l != null) {
                l.showPauseBtn();
            } else {
                if (null != mControllerHolder) {
                    mControllerHolder.ivPauseBtn.setVisibility(View.VISIBLE);
                }
            }
        }
        mMediaPlayCenter.pause();
    }

    /**
     * Seeks to the remembered position, then starts; after onVideoClose that position is 0.
     */
    public void continuePlay() {
        if (mMediaPlayCenter == null) return;
        mMediaPlayCenter.seekTo(newPosition);
        performStart();
    }

    /**
     * Applies the stored mute flag to the player first, so it holds even when setMuteState returns
     * early because the mute setting is disabled. A player that has not started yet gets start();
     * any other state gets play().
     */
    public void performStart() {
        if (mMediaPlayCenter == null) return;
        mMediaPlayCenter.setMute(KeyStoreHelper.isUgcMute());
        // 0: 尚未开始播放
        if (mMediaPlayCenter.getPlayState() == 0) {
            mMediaPlayCenter.start();

            if (mCurrentData != null) {
                Properties map = new Properties();

                map.put("contentId", mCurrentData.getResourceId() + "");
                map.put("mjTraceId", mCurrentData.getTraceId());
            }
        } else {
            mMediaPlayCenter.play();
        }

        if (mMediaPlayControlListener != null) {
            mMediaPlayControlListener.hidePauseBtn();
        } else if (mControllerHolder != null) {
            mControllerHolder.ivPauseBtn.setVisibility(View.GONE);
        }
        // Refreshes the mute icon and stored flag with the same value.
        setMuteState(KeyStoreHelper.isUgcMute());
    }


    @Override
    public void onVideoPrepared() {
        Log.w("UgcVideoController", "onMediaPrepared");
        mControllerHolder.seekBar.setEnabled(true);
        duration = (duration == 0) ? Math.max(0, (int) mMediaPlayCenter.getDuration()) : duration;
        if (duration >= 0) {
            mControllerHolder.totalTimeTv.setText(MediaTimeUtils.msStringForTime(duration));
        }
        ensureSeekBar();
        if (mCurrentData != null) {
            VideoLogKit.report("Success", mCurrentData.getVideoUrl(), mCurrentData.getResourceId(), loadStartTime, "");
        }
    }

    @Override
    public void onMediaStart() {
        Log.w("UgcVideoController", "onMediaStart");
        if (mMediaPlayCenter != null && duration == 0) {
            duration = Math.max(0, (int) mMediaPlayCenter.getDuration());
            mControllerHolder.totalTimeTv.setText(MediaTimeUtils.msStringForTime(duration));
        }
        ensureSeekBar();
        mControllerHolder.seekBar.setEnabled(true);
        mControllerHolder.seekBar.setProgress(0);
        if (mCurrentData != null) {
            loadStartTime = System.currentTimeMillis();
            VideoLogKit.report("Start", mCurrentData.getVideoUrl(), mCurrentData.getResourceId(), loadStartTime, getClass().getCanonicalName());
        }
    }

    @Override
    public void onMediaPause(boolean isPause) {

    }

    @Override
    public void onMediaProgressChanged(int position, int bufferPosition, int totalTime) {

    }

    @Override
    public void onMediaInfo(long duration, long sbd, long downloadDuration, Object extraInfo) {

    }

    @Override
    public void onVideoPlayTimeChanged(long playTime) {

    }

    @Override
    public void onMediaPlay() {
        Log.w("UgcVideoController", "onMediaPlay");
        if (mMediaPlayCenter != null && duration == 0) {
            duration = Math.max(0, (int) mMediaPlayCenter.getDuration());
            mControllerHolder.totalTimeTv.setText(MediaTimeUtils.msStringForTime(duration));
        }
        mControllerHolder.seekBar.setEnabled(true);
        hideLoadding();
    }

    @Override
    public void onMediaError(int what, int extra) {
        showLoadding();
        ViewUtil.showToast("播放失败");
        if (mCurrentData != null) {
            VideoLogKit.report("Failure", mCurrentData.getVideoUrl(), mCurrentData.getResourceId(), 0, "");
        }
    }

    @Override
    public void onMediaComplete() {
        if (mCurrentData != null) {
            HashMap<String, String> m = new HashMap<String, String>();
            m.put("contentId", mCurrentData.getResourceId() + "");
            m.put("duration", mTotalTime + "");
            m.put("mjTraceId", mCurrentData.getTraceId());

            IPlayControlListener l = mMediaPlayControlListener;
            if (l != null) {
                l.onPlayComplete();
            }
        }
    }

    /**
     * True for every page except Page_Immerse; it is read only in the mute click handler.
     */
    private boolean isSecondary() {
        return !TextUtils.equals(mPageName, "Page_Immerse");
    }

    /**
     * Bus callback delivered on the main thread, so a mute change posted elsewhere updates this
     * bar and its player.
     */
    public void onEventMainThread(MuteChangeEvent event) {
        setMuteState(event.mute);
    }

}
