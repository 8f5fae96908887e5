/*
 * Wraps an AliPlayer behind a small state machine so that callers can issue playback commands
 * before the native player exists. initAsync builds the player on a shared single worker thread
 * and hands it to the main thread. There the state becomes READY, the caller's listener runs and
 * queued commands replay in the order they were submitted. Commands routed through submitOp run at
 * once when READY, are queued while INITIALIZING and are dropped in every other state. release
 * tears the player down on the same worker thread, so teardown is ordered after any creation still
 * in flight, and the getters fall back to 0 or null when no player is held.
 */
package com.quanoto.android.weex_plugin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.videoview.AliDisplayView;
import com.quanoto.android.weex_plugin.internal.OnMediaListener;

import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class YTVideoPlayer {

    /**
     * Mutable bag of playback settings filled through public fields or setters; in this class only
     * initMediaPlayer reads it, and it uses just videoUrl, surface, mute and loop.
     */
    public static class PlayViewInfo {
        public String videoUrl;
        public String videoId;
        public String videoSource;
        public int width;
        public String bizCode;
        public int height;

        public String mtsHlsUriToken;
        public boolean mute;
        public boolean showInteractive;
        public boolean needBackCover;
        public boolean loop;
        public boolean danmaOpened;
        public boolean showGoodsList = false;
        public boolean reportShown;
        public boolean likeBtnShown;
        public boolean hiddenPlayingIcon;
        public boolean hiddenMiniProgressBar;
        public boolean hiddenToastView;
        public boolean hiddenLoading;
        public boolean hiddenGestureView;
        public boolean hiddenNetworkErrorView;
        public boolean hiddenPlayErrorView;
        public boolean hiddenThumbnailPlayBtn;
        public String mVideoPlayScene;
        public Surface surface;
        public boolean needGesture;
        public HashMap<String, String> controlParams;
        /**
         * Starts as true, unlike the other flags, which default to false when left unset.
         */
        public boolean needScreenButton = true;
        public boolean hidePortraitGoodsView;


        public void setNeedGesture(boolean needGesture) {
            this.needGesture = needGesture;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public void setVideoSource(String videoSource) {
            this.videoSource = videoSource;
        }

        public void setBizCode(String bizCode) {
            this.bizCode = bizCode;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setMtsHlsUriToken(String mtsHlsUriToken) {
            this.mtsHlsUriToken = mtsHlsUriToken;
        }

        public void setMute(boolean mute) {
            this.mute = mute;
        }

        public void setShowInteractive(boolean showInteractive) {
            this.showInteractive = showInteractive;
        }

        public void setNeedBackCover(boolean needBackCover) {
            this.needBackCover = needBackCover;
        }

        public void setLoop(boolean loop) {
            this.loop = loop;
        }

        public void setDanmaOpened(boolean danmaOpened) {
            this.danmaOpened = danmaOpened;
        }

        public void setShowGoodsList(boolean showGoodsList) {
            this.showGoodsList = showGoodsList;
        }

        public void setReportShown(boolean reportShown) {
            this.reportShown = reportShown;
        }

        public void setLikeBtnShown(boolean likeBtnShown) {
            this.likeBtnShown = likeBtnShown;
        }

        public void setHiddenPlayingIcon(boolean hiddenPlayingIcon) {
            this.hiddenPlayingIcon = hiddenPlayingIcon;
        }

        public void setHiddenMiniProgressBar(boolean hiddenMiniProgressBar) {
            this.hiddenMiniProgressBar = hiddenMiniProgressBar;
        }

        public void setHiddenToastView(boolean hiddenToastView) {
            this.hiddenToastView = hiddenToastView;
        }

        public void setHiddenLoading(boolean hiddenLoading) {
            this.hiddenLoading = hiddenLoading;
        }

        public void setHiddenGestureView(boolean hiddenGestureView) {
            this.hiddenGestureView = hiddenGestureView;
        }

        public void setHiddenNetworkErrorView(boolean hiddenNetworkErrorView) {
            this.hiddenNetworkErrorView = hiddenNetworkErrorView;
        }

        public void setHiddenPlayErrorView(boolean hiddenPlayErrorView) {
            this.hiddenPlayErrorView = hiddenPlayErrorView;
        }

        public void setHiddenThumbnailPlayBtn(boolean hiddenThumbnailPlayBtn) {
            this.hiddenThumbnailPlayBtn = hiddenThumbnailPlayBtn;
        }

        public void setNeedScreenButton(boolean needScreenButton) {
            this.needScreenButton = needScreenButton;
        }

        public void setHidePortraitGoodsView(boolean hidePortraitGoodsView) {
            this.hidePortraitGoodsView = hidePortraitGoodsView;
        }
    }

    // --- 全局静态单线程池（initAsync 和 release 共用）---
    private static final ExecutorService sPlayerExecutor = Executors.newSingleThreadExecutor(
            r -> {
                // The factory is static, so this one named thread serves every YTVideoPlayer
                // instance: player creations and releases from all instances run strictly one
                // after another.
                Thread t = new Thread(r, "AliPlayerInit");
                t.setPriority(Thread.NORM_PRIORITY);
                return t;
            }
    );

    // --- 状态机 ---
    private enum State { IDLE, INITIALIZING, READY, ERROR, RELEASED }

    /**
     * Volatile because it is written on the caller's thread (initAsync, release) and on the main
     * thread (init completion), and read from both.
     */
    private volatile State state = State.IDLE;

    // pending 队列：状态机未到 READY 前积压操作，初始化完成后统一执行
    private final Queue<Runnable> pendingOps = new ConcurrentLinkedQueue<>();

    // initAsync() 回调接口
    public interface OnInitListener {
        void onInit(YTVideoPlayer player);
    }

    // --- 主线程 Handler ---
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Codes passed as the first argument of onMediaInfo: 1 is sent when loading ends, 2 when the
     * reported video size differs from the last one seen.
     */
    public final static int MEDIA_INFO_VIDEO_RENDERING_START = 1;
    public final static int MEDIA_INFO_VIDEO_SIZE_CHANGED = 2;

    /**
     * Non-null only between successful init completion and release; every method checks it because
     * commands can arrive before creation or after teardown.
     */
    private AliPlayer mAliPlayer;
    private OnMediaListener onMediaListener;
    private AliDisplayView aliDisplayView;
    private Context context;

    /**
     * Last video size reported through onMediaInfo, starting at 0x0, so the first info event that
     * sees a real size fires a size-changed notification.
     */
    private int lastWidth = 0;
    private int lastHeight = 0;

    public YTVideoPlayer(Context context) {
        this.context = context;
    }

    // --- 在单线程池中创建播放器，结果回到主线程后通知调用方 ---
    public void initAsync(OnInitListener listener) {
        // Set before scheduling so that any command submitted right after this call is queued
        // rather than dropped.
        state = State.INITIALIZING;

        sPlayerExecutor.execute(() -> {
            try {
                AliPlayer player = AliPlayerFactory.createAliPlayer(context);
                player.setTraceId("traceId");
                sMainHandler.post(() -> {
                    // release may have run while the player was being created; release could not
                    // free this instance because mAliPlayer was still null, so it is freed here
                    // instead of being installed.
                    if (state == State.RELEASED) {
                        player.setSurface(null);
                        player.releaseAsync();
                        return;
                    }
                    mAliPlayer = player;
                    state = State.READY;
                    // The listener runs before the queue is flushed, so listeners attached inside
                    // onInit (for example via initListener) are in place when a queued start()
                    // fires onMediaStart.
                    if (listener != null) listener.onInit(this);
                    // 执行积压的操作
                    flushPendingOps();
                });
            } catch (Throwable t) {
                Log.e("YTVideoPlayer", "createAliPlayer failed", t);
                sMainHandler.post(() -> {
                    // On creation failure the caller receives null, and operations already queued
                    // stay in the queue unrun because nothing flushes them in the ERROR state.
                    state = State.ERROR;
                    if (listener != null) listener.onInit(null);
                });
            }
        });
    }

    private void flushPendingOps() {
        Runnable op;
        // Drains in FIFO order; a throwing operation is logged and skipped so later queued
        // operations still run.
        while ((op = pendingOps.poll()) != null) {
            try {
                op.run();
            } catch (Throwable t) {
                Log.e("YTVideoPlayer", "pending op failed", t);
            }
        }
    }

    /**
     * Routing rule for playback commands: READY runs the operation synchronously on the current
     * thread, INITIALIZING defers it, and IDLE, ERROR and RELEASED discard it silently.
     */
    private void submitOp(Runnable op) {
        switch (state) {
            case READY:
                op.run();
                break;
            case INITIALIZING:
                pendingOps.add(op);
                // Re-checks after enqueueing: if initialization finished between the switch and
                // the add, the flush may already have drained the queue, so another flush is
                // posted to the main thread to pick up this operation.
                if (state == State.READY) {
                    sMainHandler.post(this::flushPendingOps);
                }
                break;
            case IDLE:
            case ERROR:
            case RELEASED:
            default:
                break;
        }
    }



    /**
     * Returns without storing anything when no player exists yet, so it only takes effect after
     * init has completed (for example from OnInitListener.onInit).
     */
    public void initListener(OnMediaListener onMediaListener) {
        if (this.mAliPlayer == null) return;
        this.onMediaListener = onMediaListener;
        this.mAliPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                if(onMediaListener != null){

                    // Size is polled on every info event rather than taken from the size-changed
                    // callback; e.g. last 0x0 and video 1280x720 sends one size-changed event,
                    // then later events stay silent until the size differs again.
                    if(getVideoWidth() != lastWidth || getVideoHeight() != lastHeight){
                        onMediaListener.onMediaInfo(MEDIA_INFO_VIDEO_SIZE_CHANGED, getVideoWidth(), getVideoHeight(), null);
                        lastWidth = getVideoWidth();
                        lastHeight = getVideoHeight();
                    }
                    //当前播放位置
                    if(infoBean.getCode() == InfoCode.CurrentPosition){
                        long extraValue = infoBean.getExtraValue();
                        // The position arrives as a long and is cast to int for the listener; the
                        // second and third arguments are always 0.
                        onMediaListener.onMediaProgressChanged((int)extraValue,0,0);
                    }

                    if (infoBean.getCode() == InfoCode.BufferedPosition) {
                        long position = infoBean.getExtraValue();
                    }

                    if(infoBean.getCode() == InfoCode.LoopingStart){

                    }
                }
            }
        });

        this.mAliPlayer.setOnAVNotSyncStatusListener(new IPlayer.OnAVNotSyncStatusListener() {
            @Override
            public void onAVNotSyncStart(int videoRate) {
                // 倍速播放时恢复为正常速度
                if (videoRate == 0) {
                    // Only a rate of 0 triggers the reset, and only when playing faster than
                    // normal; e.g. speed 2.0 is set back to 1, while 0.5 is left as it is.
                    if (mAliPlayer != null && mAliPlayer.getSpeed() > 1) {
                        mAliPlayer.setSpeed(1);
                    }
                }
                Toast.makeText(context,"音画不同步开始",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAVNotSyncEnd() {
                Toast.makeText(context,"音画不同步结束",Toast.LENGTH_SHORT).show();
            }
        });

        this.mAliPlayer.setOnStreamSwitchedListener(new IPlayer.OnStreamSwitchedListener() {
            @Override
            public void onSwitchedSuccess(String s) {
                Log.i("SwitchStream", "switch success, url = " + s);
                System.out.println("woshishen onSwitchedSuccess url = " + s);
            }

            @Override
            public void onSwitchedFail(String s, ErrorInfo errorInfo) {
                System.out.println("woshishen onSwitchedFail errorInfo = " + JSON.toJSONString(errorInfo));
                Log.i("SwitchStream", "switch failed, url = " + s + ", error=" + errorInfo.getMsg());
            }
        });


        this.mAliPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                System.out.println("woshishen onError errorInfo = " + JSON.toJSONString(errorInfo));
                ErrorCode code = errorInfo.getCode();
                String msg = errorInfo.getMsg();
                Object extra = errorInfo.getExtra();
                if(onMediaListener != null){
                    // Forwards the numeric value of the player's error code to the media listener;
                    // msg and extra are read but not passed on.
                    onMediaListener.onMediaError(code.getValue(),errorInfo.getCode().getValue());
                }
            }
        });

        //监听播放准备完成
        this.mAliPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                System.out.println("woshishen onPrepared");
            }
        });


        //监听视频大小改变事件
        this.mAliPlayer.setOnVideoSizeChangedListener(new IPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
            }
        });

        //监听播放完成事件
        this.mAliPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                System.out.println("woshishen onCompletion");
                if(onMediaListener != null){
                    onMediaListener.onMediaComplete();
                }
            }
        });

        //监听loading开始和结束事件
        this.mAliPlayer.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {
                System.out.println("woshishen onLoadingBegin");
            }

            @Override
            public void onLoadingProgress(int i, float v) {
                System.out.println("woshishen onLoadingProgress percent");
            }

            @Override
            public void onLoadingEnd() {
                System.out.println("woshishen onLoadingEnd");
                if(onMediaListener != null){
                    // End of loading is reported to the listener as rendering start, with a 0x0
                    // size and null extra.
                    onMediaListener.onMediaInfo(MEDIA_INFO_VIDEO_RENDERING_START,0,0,null);
                }
            }
        });
    }


    /**
     * Creates a SurfaceView-backed display view and attaches it to the player, so it needs
     * mAliPlayer to be non-null when it is called.
     */
    private AliDisplayView createVideoView(){
        AliDisplayView aliDisplayView = new AliDisplayView(this.context);
        aliDisplayView.setPreferDisplayView(AliDisplayView.DisplayViewType.SurfaceView);
        this.mAliPlayer.setDisplayView(aliDisplayView);
        return  aliDisplayView;
    }




    /**
     * Configures source and options but does not prepare or start; call start() (or prepare() then
     * play()) afterwards. Does nothing if init has not completed.
     */
    public void initMediaPlayer(PlayViewInfo playViewInfo){
        if (this.mAliPlayer == null) return;

        // Only a supplied surface is applied; with none, the player keeps whatever display target
        // it already has.
        if (playViewInfo.surface != null) {
            this.mAliPlayer.setSurface(playViewInfo.surface);
        }

        UrlSource urlSource = new UrlSource();
        urlSource.setUri(playViewInfo.videoUrl);
        this.mAliPlayer.setDataSource(urlSource);
        // Because mAliPlayer is non-null here, state is READY, so these go through submitOp and
        // run synchronously.
        this.setMute(playViewInfo.mute);
        this.setLoop(playViewInfo.loop);
        this.mAliPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
    }

    /**
     * Writes the new size straight into the existing layout params, which requires the view to
     * already have them, then posts requestLayout to the view's message queue so the change is
     * applied on its UI thread.
     */
    public void setFrame(int width,int height) {
        if(aliDisplayView != null){
            aliDisplayView.getLayoutParams().width = width;
            aliDisplayView.getLayoutParams().height = height;
            aliDisplayView.post(new Runnable() {
                @Override
                public void run() {
                    if(aliDisplayView != null){
                        aliDisplayView.requestLayout();
                    }
                }
            });
        }

    }


    /**
     * Prepares and starts in one step, then notifies onMediaStart; the notification fires once the
     * queued operation runs, not when start() is called.
     */
    public void start() {
        submitOp(() -> {
            if (this.mAliPlayer != null) {
                this.mAliPlayer.prepare();
                this.mAliPlayer.start();
            }
            if (this.onMediaListener != null) {
                this.onMediaListener.onMediaStart();
            }
        });
    }
    
    public void prepare(){
        submitOp(() -> {
            if (this.mAliPlayer != null) {
                this.mAliPlayer.prepare();
            }
        });
    }

    /**
     * Starts without preparing, so it assumes prepare() or start() already prepared the current
     * source.
     */
    public void play() {
        submitOp(() -> {
            if (this.mAliPlayer != null) {
                this.mAliPlayer.start();
            }
            if (this.onMediaListener != null) {
                this.onMediaListener.onMediaStart();
            }
        });
    }

    public void pause() {
        submitOp(() -> {
            if (this.mAliPlayer != null) {
                this.mAliPlayer.pause();
            }
            if (this.onMediaListener != null) {
                // Always reports true to onMediaPause, whatever triggered the pause.
                this.onMediaListener.onMediaPause(true);
            }
        });
    }


    /**
     * Marks RELEASED first so that submitOp drops any further commands and a still-running init
     * frees its own player; queued commands are discarded.
     */
    public void release() {
        state = State.RELEASED;
        pendingOps.clear();
        final AliPlayer player = this.mAliPlayer;
        this.mAliPlayer = null;
        // 单线程池串行执行，确保在播放器创建之后
        sPlayerExecutor.execute(() -> {
            // Null when release happens before init completed; the init callback's RELEASED check
            // frees that player instead.
            if (player != null) {
                player.setSurface(null);
                player.releaseAsync();
            }
        });
    }

    /**
     * Returns 0 when no player exists (before init completes or after release), as do the other
     * numeric getters below.
     */
    public int getVideoWidth(){
        if(this.mAliPlayer != null){
            return this.mAliPlayer.getVideoWidth();
        }
        return 0;
    }

    public int getVideoHeight(){
        if(this.mAliPlayer != null){
            return this.mAliPlayer.getVideoHeight();
        }
        return 0;
    }

    public void seekTo(long p) {
        submitOp(() -> {
            if (this.mAliPlayer != null) {
                this.mAliPlayer.seekTo(p);
            }
        });
    }

    public long getDuration() {
        if (this.mAliPlayer != null) {
            return this.mAliPlayer.getDuration();
        }
        return 0;
    }

    public long getPlayedDuration() {
        if (this.mAliPlayer != null) {
            return this.mAliPlayer.getPlayedDuration();
        }
        return 0;
    }

    /**
     * Returns the raw option value from the player, or null when no player is held; the same holds
     * for the bitrate getters that follow.
     */
    public Object getRenderFPS() {
        if (this.mAliPlayer != null) {
            return this.mAliPlayer.getOption(IPlayer.Option.RenderFPS);
        }
        return null;
    }

    public Object getVideoBitrate() {
        if (this.mAliPlayer != null) {
            return this.mAliPlayer.getOption(IPlayer.Option.VideoBitrate);
        }
        return null;
    }

    public Object getAudioBitrate() {
        if (this.mAliPlayer != null) {
            return this.mAliPlayer.getOption(IPlayer.Option.AudioBitrate);
        }
        return null;
    }

    public Object getDownloadBitrate() {
        if (this.mAliPlayer != null) {
            return this.mAliPlayer.getOption(IPlayer.Option.DownloadBitrate);
        }
        return null;
    }

    /**
     * Returns the player's own status code, or 0 when no player is held.
     */
    public int getPlayState() {
        if (this.mAliPlayer != null) {
            return this.mAliPlayer.getPlayerStatus();
        }
        return 0;
    }

    /**
     * Like the other setters below, this goes through submitOp, so it is queued during init and
     * silently ignored before initAsync, after a failed init or after release.
     */
    public void setVolume(float volume) {
        submitOp(() -> {
            if (this.mAliPlayer != null) {
                this.mAliPlayer.setVolume(volume);
            }
        });
    }

    public float getVolume() {
        if (this.mAliPlayer != null) {
            return this.mAliPlayer.getVolume();
        }
        return 0;
    }

    public void setMute(boolean flag) {
        submitOp(() -> {
            if (this.mAliPlayer != null) {
                this.mAliPlayer.setMute(flag);
            }
        });
    }

    public void setSpeed(float speed) {
        submitOp(() -> {
            if (this.mAliPlayer != null) {
                this.mAliPlayer.setSpeed(speed);
            }
        });
    }

    public void switchStream(String url) {
        submitOp(() -> {
            if (this.mAliPlayer != null) {
                this.mAliPlayer.switchStream(url);
            }
        });
    }

    public void setLoop(boolean loop) {
        submitOp(() -> {
            if (this.mAliPlayer != null) {
                this.mAliPlayer.setLoop(loop);
            }
        });
    }

    /**
     * Returns the aliDisplayView field as it stands, which is null until that field has been set.
     */
    public View getView() {
        return aliDisplayView;
    }

}
