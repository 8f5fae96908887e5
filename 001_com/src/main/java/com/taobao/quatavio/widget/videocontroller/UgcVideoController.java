/*
 * Drives the bottom playback controls of one short-video item. It inflates a controller layout and
 * binds it to a DWInstancePlus player, then keeps the time labels, a 0–1000 seek bar, a loading
 * spinner, a pause icon and a mute icon in step with the player's lifecycle, progress and info
 * callbacks. updateMediaPlayCenter has to supply a player before taps, clicks or callbacks do
 * anything. While the user drags the bar, startTracking stops player progress from moving it, and
 * newPosition holds the dragged millisecond target until release hands it to IPlayControlListener.
 * Mute state is shared through SharePreferenceHelper and EventBus MuteChangeEvent, with bus
 * registration tied to the item view's attachment.
 */
package com.taobao.quatavio.widget.videocontroller;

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

import com.taobao.avplayer.DWInstancePlus;
import com.taobao.avplayer.IDWVideoLifecycleListener;
import com.taobao.avplayer.IDWVideoLoopCompleteListener;
import com.taobao.media.MediaSystemUtils;
import com.taobao.media.MediaTimeUtils;
import com.taobao.quatavio.R;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.eventbus.MuteChangeEvent;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.widget.ugc.CustomSeekBar;
import com.taobao.quatavio.widget.ugc.UgcBaseView;
import com.taobao.quatavio.widget.ugc.UgcDataModel;
import com.taobao.taobaoavsdk.util.DWLogUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Properties;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;

/**
 * 逛街视频播放控制器
 *
 */
public class UgcVideoController implements IDWVideoLifecycleListener, SeekBar.OnSeekBarChangeListener, IDWVideoLoopCompleteListener {
    private static final String TAG = "UgcVideoController";
    /**
     * Player bound to this controller; it stays null until a player is passed in, and most
     * playback methods return early while it is null.
     */
    private DWInstancePlus mMediaPlayCenter;
    private IPlayControlListener mMediaPlayControlListener;
    private INormalControllerListener mNormalControllerListener;

    public UgcControllerHolder mControllerHolder;

    private FrameLayout mHost;
    private Context mContext;
    /**
     * Duration in milliseconds as reported by the last progress callback; it converts seek-bar
     * progress back to a position and is sent with the loop-completion expose event.
     */
    private int mTotalTime;
    /**
     * True while the user drags the seek bar; during that time player progress callbacks leave the
     * bar and time label alone.
     */
    boolean startTracking;
    /**
     * Sticky hide flag: once set, showControllerInner does nothing until showControllerView clears
     * it.
     */
    private boolean mHideControllerView=false;
    /**
     * Millisecond position shown to the user, coming from player progress or from a drag;
     * continuePlay seeks here, and it is reset to 0 on close or reset.
     */
    private int newPosition = 0;
    /**
     * Duration read from the player and compared against showProgressDuration; callbacks only
     * re-read it while it is 0.
     */
    int duration;//时长

    /** 显示进度条的播放时长 单位毫秒 */
    private int showProgressDuration = 30 * 1000;
    /**
     * Current item, used only to fill tracking properties; when it is null those events are
     * skipped.
     */
    private UgcDataModel mCurrentData;
    private Animation mLoaddingAnim = null;
    /**
     * 页面标识
     */
    private String mPageName="Page_Immerse";

    /**
     * Receives every touch on the player's first child view, which updateMediaPlayCenter wires up.
     */
    GestureDetector gestureDetector = null;

    private UgcBaseView ugcBaseView;

    public UgcVideoController(Context context,UgcBaseView ugcBaseView, DWInstancePlus mediaPlayer,String pageName) {
        mMediaPlayCenter = mediaPlayer;
        mContext = context;
        this.ugcBaseView=ugcBaseView;
        mPageName=pageName;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double taps go to the item view; the event is not consumed here.
                if( ugcBaseView != null) {
                    ugcBaseView.performDoubleClickEvent();
                }
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The tap is consumed only when a player is bound; in any other state it only
                // toggles between playing and paused.
                if (mMediaPlayCenter != null) {
                    // 1: 播放中, 2: 已暂停
                    if (mMediaPlayCenter.getVideoState() == 1) {
                        performPause(true);
                        if (mCurrentData != null) {
                            Properties properties = new Properties();
                            properties.put("contentId", mCurrentData.getResourceId() + "");
                            properties.put("enterType", CommonApplication.enterType);
                            properties.put("mjTraceId", mCurrentData.getTraceId());
                            TBSUtil.ctrlClickedRN(mPageName, "PauseEnter", properties);
                        }
                    } else if (mMediaPlayCenter.getVideoState() == 2) {
                            performStart();
                    }
                    return true;
                }
                return super.onSingleTapConfirmed(e);
            }

        });
        // initView has to run before the attach listener below, because mHost is used as the
        // fallback view and is null until the layout is inflated.
        initView();
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The registration follows the item view: dropped when it leaves the window, taken again
        // when it comes back, so a disposed controller is not kept by the bus.
        View lifeView = ugcBaseView != null ? ugcBaseView : mHost;
        lifeView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if(!EventBus.getDefault().isRegistered(UgcVideoController.this)) {
                    EventBus.getDefault().register(UgcVideoController.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if(EventBus.getDefault().isRegistered(UgcVideoController.this)) {
                    EventBus.getDefault().unregister(UgcVideoController.this);
                }
            }
        });
    }

    private void initView() {
        // Inflated with no parent, so the caller must add getView() to its own hierarchy.
        mHost = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.video_play_bottom_controller, null, false);
        mControllerHolder = new UgcControllerHolder();
        mControllerHolder.parentLayout = mHost;
        mControllerHolder.controllerLayout = mHost.findViewById(R.id.mediaplay_controller_layout);
        mControllerHolder.currentTimeTv = mHost.findViewById(R.id.mediaplay_controller_current_time);
        mControllerHolder.totalTimeTv = mHost.findViewById(R.id.mediaplay_controller_total_time);
        mControllerHolder.seekBar = mHost.findViewById(R.id.mediaplay_controller_seekBar);
        mControllerHolder.timeContainer =(LinearLayout) mHost.findViewById(R.id.ll_progress_time);
        mControllerHolder.ivPauseBtn =mHost.findViewById(R.id.iv_pause);
        mControllerHolder.seekBarLoadding = mHost.findViewById(R.id.seekBarLoadding);
        mControllerHolder.ivMute = mHost.findViewById(R.id.iv_mute);

        //静音开关
        mControllerHolder.ivMute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMediaPlayCenter != null) {
                    // Reads the stored flag, not the player, so every item shares one mute
                    // setting. The tracking name comes from the old value: if it was muted (true),
                    // the click unmutes and logs "VoiceEnter".
                    final boolean mute = SharePreferenceHelper.getInstance().isUgcMute();
                    setMuteState(!mute);

                    // Mute clicks are only tracked on the immersive page.
                    if(!isSecondary()) {
                        Properties properties = new Properties();
                        properties.put("spm-url", "a320s.b61387897.0.0");
                        if (mCurrentData != null) {
                            properties.put("mjTraceId", mCurrentData.getTraceId());
                        }
                        TBSUtil.ctrlClickedRN(mPageName, mute ? "VoiceEnter" : "NoVoiceEnter", properties);
                    }
                }
            }
        });
        if (mControllerHolder.seekBar!= null) {
            mControllerHolder.seekBar.setOnSeekBarChangeListener(this);
            // Progress is on a 0–1000 scale, so each unit is one thousandth of the duration; for
            // example, 250 on a 60000 ms video is 15000 ms.
            mControllerHolder.seekBar.setMax(1000);
        }
    }

    /**
     * True for any page name other than "Page_Immerse", including null.
     */
    private boolean isSecondary(){
        //不是沉浸页
        return !TextUtils.equals(mPageName,"Page_Immerse");
    }

    public void hideControllerInner()
    {
        // No-op when already hidden, so the listener is only told about real visibility changes.
        if ( showing()) {
            mControllerHolder.controllerLayout.setVisibility(View.GONE);
            if (mNormalControllerListener != null) {
                mNormalControllerListener.hide();
            }
        }
    }

    public void showControllerInner()
    {
        // A sticky hide from hideControllerView overrides this.
        if(mHideControllerView) return;
        if (!showing()) {
            if (mControllerHolder != null) {
                mControllerHolder.controllerLayout.setVisibility(View.VISIBLE);
                if (mNormalControllerListener != null) {
                    mNormalControllerListener.show();
                }
            }
        }
    }

    public void hideControllerView()
    {
        mHideControllerView = true;
        hideControllerInner();
    }

    public void showControllerView()
    {
        mHideControllerView = false;
        showControllerInner();
    }

    public boolean showing() {
        // Visibility of the inner controller layout only; mHost itself is not checked.
        return mControllerHolder.controllerLayout.getVisibility() == View.VISIBLE;
    }

    private boolean needShowSeekBar() {
        // Strictly greater: a 45000 ms video shows the bar, while one of exactly 30000 ms does
        // not.
        return duration > showProgressDuration;
    }

    private void ensureSeekBar() {
        if(needShowSeekBar()) {
            mControllerHolder.seekBar.setVisibility(View.VISIBLE);
        }else{
            mControllerHolder.seekBar.setVisibility(View.GONE);
        }
    }

    /**
     * Rebinds the controller to another player and item, for example when an item view is reused.
     * The duration and total-time label are refreshed immediately and the seek bar visibility is
     * then re-evaluated.
     */
    public void updateMediaPlayCenter(DWInstancePlus mediaPlayer, UgcDataModel item) {
        mCurrentData = item;
        mMediaPlayCenter = mediaPlayer;
        if (mMediaPlayCenter != null) {
            // The duration is read from the player on every call. A negative value is kept as 0,
            // so the later player callbacks read it again.
            duration = Math.max(0, (int) mediaPlayer.getDuration());
            // Always true after the Math.max above.
            if (duration >= 0) {
                mControllerHolder.totalTimeTv.setText(MediaTimeUtils.msStringForTime(duration));
            }
            mMediaPlayCenter.setVideoLifecycleListener(this);
            mMediaPlayCenter.setIVideoLoopCompleteListener(this);
            // Any exception while wiring the player's first child view is printed and skipped, so
            // ensureSeekBar below still runs.
            try {
                mMediaPlayCenter.getView().getChildAt(0).setOnLongClickListener(ugcBaseView);

                mMediaPlayCenter.getView().getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return gestureDetector.onTouchEvent(event);
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        ensureSeekBar();
    }

    public View getView() {
        return mHost;
    }

    private void hideLoadding() {
        // Only acts when the spinner is showing. The seek bar comes back only for videos long
        // enough to need it.
        if(mControllerHolder.seekBarLoadding.getVisibility()!=View.GONE){
            if(mLoaddingAnim != null){
                mLoaddingAnim.cancel();
            }
            mControllerHolder.seekBarLoadding.clearAnimation();
            mControllerHolder.seekBarLoadding.setVisibility(View.GONE);
            if(needShowSeekBar()) {
                mControllerHolder.seekBar.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showLoadding() {
        // Skips when the spinner is already visible, so repeated buffering events do not restart
        // the animation; otherwise it loads a fresh animation and hides the seek bar in its place.
        if(mControllerHolder.seekBarLoadding.getVisibility()!=View.VISIBLE) {
            if(mLoaddingAnim != null){
                mLoaddingAnim.cancel();
                mControllerHolder.seekBarLoadding.clearAnimation();
            }
            mControllerHolder.seekBarLoadding.setVisibility(View.VISIBLE);
            mLoaddingAnim = AnimationUtils.loadAnimation(mContext, R.anim.ugc_video_loadding);
            mControllerHolder.seekBarLoadding.startAnimation(mLoaddingAnim);
            mControllerHolder.seekBar.setVisibility(View.GONE);
        }
    }

    public void continuePlay(){
        // Resumes from the last shown or dragged position instead of wherever the player stopped.
        if(null==mMediaPlayCenter) return;
        mMediaPlayCenter.seekTo(newPosition);
        performStart();
    }

    public void performStart() {
        if (null == mMediaPlayCenter) {
            return;
        }
        // The stored mute state is applied before starting, so playback does not start with the
        // wrong audio state.
        mMediaPlayCenter.mute(SharePreferenceHelper.getInstance().isUgcMute());

        // 0: 未开始播放
        if(mMediaPlayCenter.getVideoState() == 0) {
            mMediaPlayCenter.start();
            if (mCurrentData != null) {
                Properties properties = new Properties();
                properties.put("contentId", mCurrentData.getResourceId() + "");
                properties.put("enterType", CommonApplication.enterType);
                properties.put("mjTraceId", mCurrentData.getTraceId());
                TBSUtil.ctrlClickedRN(mPageName, "VideoStart", properties);
            }
        }else {
            mMediaPlayCenter.playVideo();
        }
        // A registered IPlayControlListener handles the pause icon; the built-in icon is used only
        // when none is set.
        if (mMediaPlayControlListener != null) {
            mMediaPlayControlListener.hidePauseBtn();
        } else if (mControllerHolder != null) {
            mControllerHolder.ivPauseBtn.setVisibility(View.GONE);
        }
        // Re-applied so the mute icon and the config check are in step with the stored value.
        setMuteState(SharePreferenceHelper.getInstance().isUgcMute());
    }

    public void performPause(boolean shouldShowPauseBtn) {
        if (null == mMediaPlayCenter) {
            return;
        }
        // Passing false pauses without showing the pause icon.
        if(shouldShowPauseBtn) {
            if (mMediaPlayControlListener != null) {
                mMediaPlayControlListener.showPauseBtn();
            } else if(mControllerHolder!= null) {
                mControllerHolder.ivPauseBtn.setVisibility(View.VISIBLE);
            }
        }
        mMediaPlayCenter.pauseVideo();
    }

    /**
     * Returns the bar and time label to zero and disables seeking until playback starts again.
     */
    private void resetViewState() {
        newPosition = 0;
        mControllerHolder.currentTimeTv.setText(MediaTimeUtils.msStringForTime(0));
        mControllerHolder.seekBar.setProgress(0);
        mControllerHolder.seekBar.setEnabled(false);
    }

    /** {@link IDWVideoLifecycleListener} */
    @Override
    public void onVideoStart() {
        Log.w(TAG, "onMediaStart");
        // Duration is re-read only while still 0 and the player has a video token; once known, it
        // is not re-read.
        if (mMediaPlayCenter != null && !TextUtils.isEmpty(mMediaPlayCenter.getVideoToken()) && duration == 0) {
            duration = Math.max(0, (int) mMediaPlayCenter.getDuration());
            mControllerHolder.totalTimeTv.setText(MediaTimeUtils.msStringForTime(duration));
        }
        ensureSeekBar();
        mControllerHolder.seekBar.setEnabled(true);
        mControllerHolder.seekBar.setProgress(0);
    }

    @Override
    public void onVideoFullScreen() {

    }

    @Override
    public void onVideoNormalScreen() {

    }

    @Override
    public void onVideoPrepared(Object o) {
        Log.w(TAG, "onMediaPrepared");
        mControllerHolder.seekBar.setEnabled(true);
        duration = duration==0?Math.max(0, (int)((AbstractMediaPlayer)o).getDuration()):duration;
        if (duration >= 0) {
            mControllerHolder.totalTimeTv.setText(MediaTimeUtils.msStringForTime(duration));
        }

        ensureSeekBar();
    }

    @Override
    public void onVideoPlay() {
        Log.w(TAG, "onMediaPlay");
        // Same duration recovery as onVideoStart. Playback resuming also ends any loading state.
        if (mMediaPlayCenter != null && !TextUtils.isEmpty(mMediaPlayCenter.getVideoToken()) && duration == 0) {
            duration = Math.max(0, (int) mMediaPlayCenter.getDuration());
            mControllerHolder.totalTimeTv.setText(MediaTimeUtils.msStringForTime(duration));
        }
        mControllerHolder.seekBar.setEnabled(true);
        hideLoadding();
    }

    @Override
    public void onVideoPause(boolean b) {
        Log.w(TAG, "onMediaPause");
    }

    @Override
    public void onVideoClose() {
        newPosition = 0;
    }

    @Override
    public void onVideoError(Object o, int what, int extra) {
        // Keeps the spinner in place of the seek bar and shows a failure toast.
        Log.w(TAG, "onMediaError-"+what);
        showLoadding();
        ViewUtil.showToast("播放失败");
    }

    @Override
    public void onVideoComplete() {
        mControllerHolder.seekBar.setEnabled(false);
    }

    @Override
    public void onLoopCompletion() {
        if(mCurrentData != null) {
            HashMap<String, String> exporArgs = new HashMap<>();
            exporArgs.put("enterType", CommonApplication.enterType);
            exporArgs.put("contentId", "" + mCurrentData.getResourceId());
            exporArgs.put("duration",""+mTotalTime);
            exporArgs.put("mjTraceId", mCurrentData.getTraceId());
            TBSUtil.customExpose(mPageName,"VideoComplete", exporArgs);
            if(mMediaPlayControlListener != null){
                mMediaPlayControlListener.onPlayComplete();
            }
        }
    }
    @Override
    public void onVideoProgressChanged(int currentPosition, int percent, int duration) {
        // The duration parameter shadows the field, and only mTotalTime is updated from it.
        // Position is clamped to duration, then scaled to the 0–1000 bar and rounded up: 12345 ms
        // of 60000 ms gives 205.75, shown as 206.
        if(!startTracking) {
            mTotalTime = duration;
            if (currentPosition>duration){
                currentPosition = duration;
            }
            mControllerHolder.currentTimeTv.setText(MediaTimeUtils.msStringForTime(currentPosition));
            int progressValue = (int)Math.ceil(currentPosition * 1.0f/duration * 1000);
            mControllerHolder.seekBar.setProgress(progressValue);
            newPosition = currentPosition;
        }
    }

    @Override
    public void onVideoInfo(Object o, int what, int extra) {
        switch (what){
            // 开始缓冲
            case 701:
                if(getView() != null){
                    getView().postDelayed(showLoaddingRunnable, 200);
                }
                break;
            // 缓冲结束
            case 702:
                if(getView() != null){
                    getView().removeCallbacks(showLoaddingRunnable);
                }
                hideLoadding();
                break;
        }
    }

    @Override
    public void onVideoSeekTo(int seekTime) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Freezes player-driven progress and switches the bar to its touch style with the time
        // container visible.
        startTracking = true;
        if(MediaSystemUtils.isApkDebuggable()) {
            DWLogUtils.d("MediaPlayController", "onProgressChanged --- onStartTrackingTouch ");
        }
        if (mMediaPlayControlListener != null) {
            mMediaPlayControlListener.onStartTrackingTouch();
        }
        showTime(true);
    }

    private void showTime(boolean isShow) {
        // Swaps the thumb and progress drawables together with the time container, so the drag
        // style appears only while dragging.
        if(mControllerHolder!= null){
            if(isShow){
                mControllerHolder.timeContainer.setVisibility(View.VISIBLE);
                ObjectAnimator.ofFloat(mControllerHolder.timeContainer, "alpha", 0.0f, 1.0f).setDuration(300)
                        .start();
                mControllerHolder.seekBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.video_custom_touch_seekbar));
                mControllerHolder.seekBar.setThumb(mContext.getResources().getDrawable(R.drawable.video_progress_touch_thumb));
            } else {
                mControllerHolder.timeContainer.setVisibility(View.GONE);
                mControllerHolder.seekBar.setThumb(mContext.getResources().getDrawable(R.drawable.video_progress_thumb));
                mControllerHolder.seekBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.video_custom_seekbar));
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Player updates move the bar with fromUser false, so newPosition is only rewritten by
        // drags: progress 500 with mTotalTime 60000 gives 30000 ms. Any progress change also
        // clears the spinner.
        if(mTotalTime >= 0){
            if(fromUser){
                this.newPosition = (int)(mTotalTime * (progress / 1000f));
                if(MediaSystemUtils.isApkDebuggable()) {
                    DWLogUtils.d("MediaPlayController", "onProgressChanged >>> progress:" + progress + ", newPosition:" + newPosition);
                }
                if(mControllerHolder!= null)
                    mControllerHolder.currentTimeTv.setText(MediaTimeUtils.msStringForTime(newPosition));
            }
            hideLoadding();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        startTracking = false;
        // The seek goes only through the listener. Without one, newPosition is kept and
        // continuePlay can use it later.
        if(mMediaPlayControlListener != null){
            mMediaPlayControlListener.seekTo(newPosition);
        }
        if (mMediaPlayControlListener != null) {
            mMediaPlayControlListener.onStopTrackingTouch();
        }
        showTime(false);
        // Still respects the sticky hide flag.
        showControllerInner();

        if (mCurrentData != null) {
            Properties properties = new Properties();
            properties.put("contentId", mCurrentData .getResourceId()+ "");
            properties.put("enterType",CommonApplication.enterType);
            properties.put("mjTraceId", mCurrentData.getTraceId());
            TBSUtil.ctrlClickedRN(mPageName, "ProgressBarEnter", properties);
        }
    }

    /**
     * A single shared instance, so removeCallbacks in onVideoInfo cancels exactly the delayed
     * spinner posted there.
     */
    private Runnable showLoaddingRunnable = new Runnable() {
        @Override
        public void run() {
            showLoadding();
        }
    };
    /**
     * Greenrobot EventBus delivers this method on the main thread because of its name, so mute
     * changes made by other controllers reach this one while it is registered.
     */
    public void onEventMainThread(MuteChangeEvent event) {
        setMuteState(event.mute);
    }

    public void setMuteState(boolean state) {
        // When the remote flag is "1" (also its default), the icon is hidden and nothing is muted
        // or saved. Otherwise the icon, the player and the stored preference are all updated
        // together.
        if("1".equals(OrangeConfigUtil.getConfig("DISABLE_MUTE_SETTING", "1"))){
            mControllerHolder.ivMute.setVisibility(View.GONE);
        } else{
            mControllerHolder.ivMute.setVisibility(View.VISIBLE);
            if(mControllerHolder != null && mControllerHolder.ivMute != null && mMediaPlayCenter != null) {
                mControllerHolder.ivMute.setImageResource(state ? R.drawable.ic_ugc_mute_open : R.drawable.ic_ugc_mute);
                mMediaPlayCenter.mute(state);
                SharePreferenceHelper.getInstance().saveUgcMute(state);
            }
        }

    }

    public void setIMediaPlayControlListener(IPlayControlListener mediaPlayListener) {
        this.mMediaPlayControlListener = mediaPlayListener;
    }

    public void setNormalControllerListener(INormalControllerListener mediaNormalControllerListener) {
        this.mNormalControllerListener = mediaNormalControllerListener;
    }

    /**
     * Notified only when the inner controller layout actually changes visibility.
     */
    public interface INormalControllerListener {
        void show();
        void hide();
    }
}
