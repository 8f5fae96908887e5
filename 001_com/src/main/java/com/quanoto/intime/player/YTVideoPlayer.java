/*
 * Wraps an AliPlayer so callers can play a URL and hear about its events through one
 * OnMediaListener. The constructor creates the player, initListener routes the player's callbacks
 * into that listener, and initMediaPlayer picks the render target and loads the source; start, or
 * prepare then play, drives playback. Output goes either to a Surface the caller supplies or to a
 * TextureView made here and exposed by getView. All these members share the one player field,
 * which release clears; after that, the guarded getters return 0 or null and the guarded setters
 * do nothing.
 */
package com.quanoto.intime.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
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
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.quanoto.intime.player.internal.OnMediaListener;

import java.util.HashMap;

public class YTVideoPlayer {
    /**
     * Codes passed as the first argument of onMediaInfo: 1 is sent when loading ends, 2 when the
     * reported video size differs from the last one seen.
     */
    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 1;
    public static final int MEDIA_INFO_VIDEO_SIZE_CHANGED = 2;

    /**
     * Created lazily by initMediaPlayer only when no caller Surface is given, so it stays null on
     * the Surface path.
     */
    private TextureView mTextureView;

    private AliPlayer mAliPlayer;
    /**
     * Last size reported through onMediaInfo, starting at 0x0, so the first info event after a
     * real size is known reports that size.
     */
    private int lastWidth = 0;
    private int lastHeight = 0;
    private Context context;

    private OnMediaListener onMediaListener;


    public YTVideoPlayer(Context context){
        this.context = context;

        mAliPlayer = AliPlayerFactory.createAliPlayer(context);
        mAliPlayer.setTraceId("traceId");
    }

    /**
     * Must run before the other calls if events are wanted; start, play and pause read the field
     * set here to send their own start and pause events.
     */
    public void initListener(final OnMediaListener onMediaListener){
        this.onMediaListener = onMediaListener;
        mAliPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                if (onMediaListener != null) {
                    // Size changes are found by polling on every info event rather than in the
                    // size-changed callback below. Example: with a 1280x720 video and stored 0x0,
                    // the first event sends code 2 with 1280 and 720 and stores them, and later
                    // events send nothing until the size changes again.
                    if (getVideoWidth() != lastWidth || getVideoHeight() != lastHeight) {
                        onMediaListener.onMediaInfo(MEDIA_INFO_VIDEO_SIZE_CHANGED, getVideoWidth(), getVideoHeight(), null);
                        lastWidth = getVideoWidth();
                        lastHeight = getVideoHeight();
                    }
                    if (infoBean.getCode() == InfoCode.CurrentPosition) {
                        long progress = infoBean.getExtraValue();
                        // The position is narrowed from long to int and passed as the first value,
                        // with 0 for the other two.
                        onMediaListener.onMediaProgressChanged((int) progress, 0, 0);
                    }
                    if (infoBean.getCode() == InfoCode.BufferedPosition) {
                        long bufferPositon = infoBean.getExtraValue();
                    }
                    if (infoBean.getCode() == InfoCode.LoopingStart) {
                    }
                }
            }
        });

        mAliPlayer.setOnAVNotSyncStatusListener(new IPlayer.OnAVNotSyncStatusListener() {
            @Override
            public void onAVNotSyncStart(int i) {
                // When the argument is 0 and playback is faster than normal, speed drops back to
                // 1x; a toast is shown in every case.
                if(i == 0) {
                    if (mAliPlayer.getSpeed() > 1f) {
                        mAliPlayer.setSpeed(1f);
                    }
                }
                Toast.makeText(context, "音画不同步开始", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAVNotSyncEnd() {
                Toast.makeText(context, "音画不同步结束", Toast.LENGTH_SHORT).show();
            }
        });

        mAliPlayer.setOnStreamSwitchedListener(new IPlayer.OnStreamSwitchedListener() {
            @Override
            public void onSwitchedSuccess(String url) {
                Log.i("SwitchStream", "switch success, url = " + url);
            }

            @Override
            public void onSwitchedFail(String url, ErrorInfo info) {
                System.out.println("devtag onSwitchedFail errorInfo = " + JSON.toJSONString(info));
                Log.i("SwitchStream", "switch failed, url = " + url + ", error=" + info.getMsg());
            }
        });

        mAliPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {

            @Override
            public void onError(ErrorInfo errorInfo) {
                System.out.println("devtag onError errorInfo = " + JSON.toJSONString(errorInfo));
                ErrorCode code = errorInfo.getCode();
                String msg = errorInfo.getMsg();
                String e = errorInfo.getExtra();
                if (onMediaListener != null) {
                    // The listener gets the same numeric error code in both arguments; the message
                    // and extra text are read but not forwarded.
                    onMediaListener.onMediaError(code.getValue(), errorInfo.getCode().getValue());
                }
            }

        });

        mAliPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {

            @Override
            public void onPrepared() {
                if (onMediaListener != null) {
                    onMediaListener.onVideoPrepared();
                }
            }
        });

        mAliPlayer.setOnVideoSizeChangedListener(new IPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
            }
        });

        mAliPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {

            @Override
            public void onCompletion() {
                System.out.println("devtag onCompletion");
                if (onMediaListener != null) {
                    onMediaListener.onMediaComplete();
                }
            }
        });

        mAliPlayer.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {

            @Override
            public void onLoadingBegin() {
                System.out.println("devtag onLoadingBegin");
            }

            @Override
            public void onLoadingProgress(int percent, float kbps) {
                System.out.println("devtag onLoadingProgress percent");
            }

            @Override
            public void onLoadingEnd() {
                // The end of loading is reported to the listener as the rendering-start code, with
                // zero width and height.
                System.out.println("devtag onLoadingEnd");
                if (onMediaListener != null) {
                    onMediaListener.onMediaInfo(MEDIA_INFO_VIDEO_RENDERING_START, 0, 0, null);
                }
            }
        });
    }


    /**
     * The Surface lives in the listener, one per view, so the release in the destroyed callback
     * frees the Surface made for that texture.
     */
    private TextureView createVideoView() {
        TextureView textureVideoView = new TextureView(context);
        textureVideoView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            private Surface mSurface;

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                if (mAliPlayer != null) {
                    // Wraps each new SurfaceTexture in a Surface and hands it to the player, so
                    // frames reach the view once the texture exists.
                    mSurface = new Surface(surfaceTexture);
                    mAliPlayer.setSurface(mSurface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
                if (mAliPlayer != null) {
                    // Lets the player adapt its output to the texture's new size.
                    mAliPlayer.surfaceChanged();
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // The player is detached before the texture goes away. Returning true tells
                // TextureView to release the SurfaceTexture itself.
                if (mAliPlayer != null) {
                    mAliPlayer.setSurface(null);
                }
                if (mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });
        return textureVideoView;
    }

    /**
     * Expects a non-null PlayViewInfo; of its fields, only surface, videoUrl, mute and loop are
     * read here. A caller Surface is attached at once, while the TextureView attaches itself later
     * when its texture becomes available.
     */
    public void initMediaPlayer(final PlayViewInfo playViewInfo){
        if (playViewInfo.surface != null) {
            mAliPlayer.setSurface(playViewInfo.surface);
        } else {
            if (mTextureView == null) {
                mTextureView = createVideoView();
            }

        }
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(playViewInfo.videoUrl);
        System.out.println("tester playViewInfo.videoUrl = " + playViewInfo.videoUrl);
        if (!TextUtils.isEmpty(playViewInfo.videoUrl) && playViewInfo.videoUrl.startsWith("artc://")) {
            // low-latency buffering for artc:// streams
            PlayerConfig mPlayerConfig = mAliPlayer.getConfig();
            // Max delay is set to 1000 and the high and start buffer durations to 10, and the
            // config is written back before the data source is set.
            mPlayerConfig.mMaxDelayTime = 1000;
            mPlayerConfig.mHighBufferDuration = 10;
            mPlayerConfig.mStartBufferDuration = 10;
            mAliPlayer.setConfig(mPlayerConfig);
        }
        mAliPlayer.setDataSource(urlSource);
        // Mute and loop are applied after the source is set, on every call.
        setMute(playViewInfo.mute);
        setLoop(playViewInfo.loop);

        // Fits the whole frame inside the view while keeping its aspect ratio.
        mAliPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
    }

    /**
     * Has effect only on the TextureView path; with a caller Surface there is no view to resize.
     */
    public void setFrame(int width,int height){
        if(mTextureView != null) {
            // The sizes are written only when the view has a parent, since a view that has not
            // been added may have no layout params yet.
            if(mTextureView.getParent() != null) {
                mTextureView.getLayoutParams().width = width;
                mTextureView.getLayoutParams().height = height;
            }
            // The relayout is posted to the view's thread, so the new size takes effect on a later
            // pass rather than during this call.
            mTextureView.post(new Runnable() {
                @Override
                public void run() {
                    if(mTextureView!=null){
                        mTextureView.requestLayout();
                    }
                }
            });
        }
    }

    /**
     * Prepares and starts in one step and tells the listener playback started at once, without
     * waiting for the prepared callback. Like prepare, play and pause, it calls the player without
     * a null check, so it must come before release.
     */
    public void start(){
        mAliPlayer.prepare();
        mAliPlayer.start();
        if (onMediaListener != null) {
            onMediaListener.onMediaStart();
        }
    }

    /**
     * Used with play when the caller wants to wait for onVideoPrepared before starting.
     */
    public void prepare() {
        mAliPlayer.prepare();
    }


    public void play(){
        mAliPlayer.start();
        if (onMediaListener != null) {
            onMediaListener.onMediaStart();
        }
    }

    public void pause(){
        mAliPlayer.pause();
        if (onMediaListener != null) {
            // The listener always gets true as the pause flag from this method.
            onMediaListener.onMediaPause(true);
        }
    }

    /**
     * The surface is detached before stop and release. Clearing the field makes a second call a
     * no-op and turns the guarded members below into defaults.
     */
    public void release(){
        if(mAliPlayer != null){
            mAliPlayer.setSurface(null);
            mAliPlayer.stop();
            mAliPlayer.release();
            mAliPlayer = null;
        }
    }

    public int getVideoWidth(){
        return mAliPlayer != null ? mAliPlayer.getVideoWidth() : 0;
    }

    public int getVideoHeight(){
        return mAliPlayer != null ? mAliPlayer.getVideoHeight() : 0;
    }


    public void seekTo(long position){
        if(mAliPlayer != null){
            mAliPlayer.seekTo(position);
        }
    }

    public long getDuration(){
        return mAliPlayer != null ? mAliPlayer.getDuration() : 0L;
    }

    public long getPlayedDuration(){
        return mAliPlayer != null ? mAliPlayer.getPlayedDuration() : 0;
    }

    /**
     * These stats come from getOption as untyped objects and are null after release.
     */
    public Object getRenderFPS(){
        return mAliPlayer != null ? mAliPlayer.getOption(IPlayer.Option.RenderFPS) : null;
    }

    public Object getVideoBitrate(){
        return mAliPlayer != null ? mAliPlayer.getOption(IPlayer.Option.VideoBitrate) : null;
    }

    public Object getAudioBitrate(){
        return mAliPlayer != null ? mAliPlayer.getOption(IPlayer.Option.AudioBitrate) : null;
    }

    public Object getDownloadBitrate(){
        return mAliPlayer != null ? mAliPlayer.getOption(IPlayer.Option.DownloadBitrate) : null;
    }

    /**
     * Returns the player's numeric status, or 0 once released.
     */
    public int getPlayState(){
        return mAliPlayer != null? mAliPlayer.getPlayerStatus() : 0;
    }

    public void setVolume(float volume){
        if(mAliPlayer != null){
            mAliPlayer.setVolume(volume);
        }
    }

    public float getVolume(){
        return mAliPlayer != null? mAliPlayer.getVolume() : 0;
    }

    public void setMute(boolean muted){
        if(mAliPlayer != null){
            mAliPlayer.setMute(muted);
        }
    }

    public void setSpeed(final float speed){
        if(mAliPlayer != null){
            mAliPlayer.setSpeed(speed);
        }
    }

    /**
     * Success or failure is reported asynchronously to the stream-switched listener, which only
     * logs it.
     */
    public void switchStream(String url){
        if(mAliPlayer != null){
            mAliPlayer.switchStream(url);
        }
    }

    public void setLoop(boolean loop){
        if(mAliPlayer != null){
            mAliPlayer.setLoop(loop);
        }
    }

    /**
     * Plain holder for playback options; most fields are not read by this class, only surface,
     * videoUrl, mute and loop.
     */
    public static class PlayViewInfo {
        public boolean hiddenThumbnailPlayBtn;
        public boolean hiddenToastView;
        public boolean hiddenPlayErrorView;
        public boolean hiddenNetworkErrorView;
        public boolean hiddenGestureView;
        public boolean hiddenLoading;
        public boolean hiddenMiniProgressBar;
        public boolean hiddenPlayingIcon;
        public boolean needBackCover;
        public boolean needGesture;
        public int height;
        public String bizCode;
        public String videoId;
        public String videoUrl;
        public int width;
        public String mtsHlsUriToken;
        public boolean mute;
        public boolean needPlayControlView;
        public boolean isLive;
        public boolean showInteractive;
        public String videoSource;

        public boolean loop;
        public boolean danmaOpened;
        public boolean showGoodsList;
        public boolean likeBtnShown;
        public boolean reportShown;
        public HashMap<String, String> controlParams;
        public String mVideoPlayScene;
        /**
         * When set, initMediaPlayer renders straight into this Surface and creates no TextureView.
         */
        public Surface surface;
        /**
         * Starts as true from this initializer and again in the constructor; the setter below is
         * the only way to turn it off.
         */
        public boolean needScreenButton = true;
        public boolean hidePortraitGoodsView;

        public PlayViewInfo() {
            // Sets false explicitly, the same value a boolean field gets by default.
            showGoodsList = false;
            // 默认显示
            needScreenButton = true;
        }


        public void setNeedGesture(boolean mNeedGesture) {
            this.needGesture = mNeedGesture;
        }

        public void setVideoUrl(String mVideoUrl) {
            this.videoUrl = mVideoUrl;
        }

        public void setVideoId(String mVideoId) {
            this.videoId = mVideoId;
        }

        public void setVideoSource(String videoSource) {
            this.videoSource = videoSource;
        }

        public void setBizCode(String mBizCode) {
            this.bizCode = mBizCode;
        }

        public void setHeight(int mHeight) {
            this.height = mHeight;
        }

        public void setWidth(int mWidth) {
            this.width = mWidth;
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



    /**
     * Returns null before initMediaPlayer or when a caller Surface was supplied; the caller adds
     * the returned view to its own layout.
     */
    public View getView(){
        return mTextureView;
    }
}
