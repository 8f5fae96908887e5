/*
 * Shows one UGC feed item as a full-screen layered view whose bottom layer hosts a DWInstancePlus
 * player built from a UgcDataModel. The constructor stacks the video container, mask, pause
 * button, optional interactive layer and the UgcVideoController. The controller is created once,
 * before any player exists, and then receives each new player through updateMediaPlayCenter. Each
 * setPlayUrl call first destroys the previous player with clearDirtyView, so at most one player
 * belongs to the view. It then configures the builder, attaches the player view and registers the
 * player with VideoPoolMananger. Lifecycle calls and controller callbacks act on that current
 * player.
 */
package com.taobao.quatavio.widget.ugc;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.taobao.avplayer.DWAspectRatio;
import com.taobao.avplayer.DWInstancePlus;
import com.taobao.avplayer.DWInstanceType;
import com.taobao.avplayer.utils.DWViewUtil;
import com.taobao.quatavio.R;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.widget.videocontroller.IPlayControlListener;
import com.taobao.quatavio.widget.videocontroller.UgcVideoController;

import java.util.HashMap;

public class UgcVideoView extends UgcBaseView implements IPlayControlListener {

    /**
     * Optional receiver for onPlayComplete; while null, completions are ignored.
     */
    private  PlayCompleteListener playCompleteListener;
    /**
     * Current player; null until a video is set up and again after clearDirtyView.
     */
    private DWInstancePlus mediaPlayCenter;
    /**
     * Created once in the constructor and reused for every player this view creates.
     */
    private UgcVideoController mMediaController;  //含有视频交互的控制

    private FrameLayout videoContainer; //layer:1 video
    private ImageView ivPauseBtn;

    private UgcDataModel mCurrentData; //初始化播放时 保存数据

    /**
     * Chooses crop or fit by comparing height-to-width ratios, with the status bar counted into
     * the screen height. Example: screen 2200 plus status bar 80 over width 1080 gives 2.11; a
     * video 2160 high and 1080 wide gives 2.0, difference 0.11, so CENTER_CROP; 1920 by 1080 gives
     * 1.78, difference 0.33, so FIT_CENTER. A video taller than the screen gives a negative
     * difference and also fits.
     */
    private DWAspectRatio getVideoAspectRatio(int videoHeight, int videoWidth) {
        float screenRatio = (DWViewUtil.getScreenHeight() + DWViewUtil.getStatusBarHeight(getContext()))*1.0f/(DWViewUtil.getScreenWidth()*1.0f);
        // Unknown or zero dimensions fall back to fitting.
        if(videoHeight <= 0 || videoWidth<=0){
            return DWAspectRatio.DW_FIT_CENTER;
        }
        float videoRatio = videoHeight*1.0f/(videoWidth*1.0f);
        float ratio = screenRatio - videoRatio;
        if( 0 < ratio && ratio<0.3){
            return DWAspectRatio.DW_CENTER_CROP;
        }
        return DWAspectRatio.DW_FIT_CENTER;
    }
    public UgcVideoView(@NonNull Context context, HashMap<String, String> trackArgsMap, String pageName, boolean hasInteractive) {
        // The same hasInteractive flag decides whether the interactive layer is added and whether
        // the controller's view is shown.
        super(context, pageName, trackArgsMap, !hasInteractive);
        initView(context,trackArgsMap,hasInteractive);
    }

    /**
     * Always builds the interactive variant and forwards the display start time to the base class.
     */
    public UgcVideoView(@NonNull Context context, HashMap<String, String> trackArgsMap, String pageName, long startShowTime) {
        super(context, pageName, trackArgsMap, startShowTime);
        initView(context,trackArgsMap,true);
    }
    private void initView(Context context, HashMap<String, String> mTrackArgsMap, boolean hasInteractive){
        // Views added later draw above earlier ones, so the video container is added first to stay
        // below the pause button and the controller view.
        initVideoViewContainer();
        addMask(context);
        addPlayBtn(context);
        if(hasInteractive)
            addInteractive(context,mTrackArgsMap);
        initPlayControlView(hasInteractive);
    }

    protected void addPlayBtn(Context context){
        ivPauseBtn = new ImageView(context);
        ivPauseBtn.setImageResource(R.drawable.ic_video_pause);
        // Hidden until showPauseBtn is called.
        ivPauseBtn.setVisibility(GONE);
        // 76dp square, centred over the video.
        FrameLayout.LayoutParams pauseLayoutParam =  new FrameLayout.LayoutParams(SmartUtil.dp2px(76f), SmartUtil.dp2px(76f));
        pauseLayoutParam.gravity = Gravity.CENTER;
        getTopContainerView().addView(ivPauseBtn,pauseLayoutParam);
    }

    @Override
    protected void onSelected(int mPosition) {
        super.onSelected(mPosition);
    }

    @Override
    protected void onLeave(int mPos) {
        super.onLeave(mPos);
        if(mediaPlayCenter!=null){
            // Rewinds the player when the item is left, so it is back at the start when shown
            // again.
            mediaPlayCenter.seekTo(0);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if(mMediaController!=null)
            mMediaController.performPause(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts only when a player has been set up; before setPlayUrl there is nothing to
        // start.
        if(mMediaController!=null && mediaPlayCenter!=null)
            mMediaController.performStart();
    }


    private void initVideoViewContainer(){
        // Full-size holder for the player view; emptied by clearDirtyView.
        videoContainer = new FrameLayout(getContext());
        getTopContainerView().addView(videoContainer,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
    }

    private void initPlayControlView(boolean mhasInteractive){// 含有交互的才添加控制视图
        //视频播放控制器视图
        if(mMediaController == null){
            // Built in the constructor before any setPlayUrl, so the player passed here is still
            // null; each later player reaches it through updateMediaPlayCenter.
            mMediaController = new UgcVideoController(getContext(), this,mediaPlayCenter,mPageName);
            mMediaController.setIMediaPlayControlListener(this);
            // The controller always exists and receives callbacks, but its view is added only for
            // interactive items.
            if(mhasInteractive){
                getTopContainerView().addView(mMediaController.getView(),new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
            }

        }
    }

    public void continuePlay(){//未在播放时继续播放
        if(mMediaController!=null && mediaPlayCenter!=null && !mediaPlayCenter.isPlaying()) {
            mMediaController.continuePlay();
        }
    }
    /*
     * 播放 使用数据自带的视频信息
     */
    public void setPlayUrl(boolean autoPlay,UgcDataModel currentData) {
        // Stored before the null check, so getCurrentData returns the latest data even when
        // nothing plays.
        mCurrentData = currentData;
        // The old player is released before the new data is checked, so invalid data leaves the
        // view empty rather than showing the previous video.
        clearDirtyView();  //清理一次下
        if(currentData == null){
            return;
        }
        // modelType 3 goes to playLive, which reads currentData.getLive() instead of the video
        // field.
        if(currentData.getModelType() == 3){ //直播类型 视频
            playLive(autoPlay,currentData);
            return;
        }else{ //无效 不播放
            // An item with no video, or one flagged by isAuditError, gets no player.
            if (currentData.getVideo() == null|| currentData.isAuditError()) {
                return;
            }
        }

        currentData.setPlayNow(false);
        UgcDataModel.Videos videos = currentData.getVideo();
        DWInstancePlus.Builder videoFeedsBuilder = new DWInstancePlus.Builder((Activity) getContext());
        // Source priority: a local file path first, then the media id as a TBVideo source, then
        // the plain url as a CDN source.
        if(!TextUtils.isEmpty(currentData.getVideoLocalPath())){
            videoFeedsBuilder.setLocalVideo(true);
            videoFeedsBuilder.setVideoUrl(currentData.getVideoLocalPath());
        }
        else{
            if(!TextUtils.isEmpty(videos.mediaId)){
                videoFeedsBuilder.setVideoId(videos.mediaId);
                videoFeedsBuilder.setVideoSource("TBVideo");
                videoFeedsBuilder.setLocalVideo(false);
            }else{
                videoFeedsBuilder.setVideoUrl(videos.url);
                videoFeedsBuilder.setVideoSource("CDNVideo");
                videoFeedsBuilder.setLocalVideo(false);
            }
        }
        videoFeedsBuilder.setPlayScenes("ytmj");
        videoFeedsBuilder.setBusinessId("Video");
        videoFeedsBuilder.setVideoLoop(true);
        videoFeedsBuilder.setBizCode("mjandroid_home");
        videoFeedsBuilder.setScenarioType(2);
        // Unmuted only when autoPlay is set and the user has not chosen UGC mute; an item that
        // does not autoplay is always muted.
        videoFeedsBuilder.setMute(autoPlay && !SharePreferenceHelper.getInstance().isUgcMute() ?false:true);

        // Player size is the full screen height plus the status bar by the screen width, the same
        // measure getVideoAspectRatio uses.
        videoFeedsBuilder.setHeight(DWViewUtil.getScreenHeight() + DWViewUtil.getStatusBarHeight(getContext()));
        videoFeedsBuilder.setWidth(DWViewUtil.getScreenWidth());
        DWAspectRatio aspectRatio = getVideoAspectRatio(videos.height,videos.width);
        videoFeedsBuilder.setVideoAspectRatio(aspectRatio);
        //参数设置结束后，开始创建实例
        mediaPlayCenter = videoFeedsBuilder.create();
        mediaPlayCenter.preDownload(512 * 1024);//参数说明：需要预下载的byte大小
        // Poster mode and low-end first-frame settings are applied before setup.
        mediaPlayCenter.setInstanceType(DWInstanceType.PIC);
        mediaPlayCenter.setPicModeUrl(videos.poster);
        mediaPlayCenter.setLowDeviceFirstRender(true);//针对低端机的首帧性能优化
        mediaPlayCenter.setup();
        try {
            // Sends long clicks on the player's first child to this view; if that child is
            // missing, the exception is caught and setup continues.
            mediaPlayCenter.getView().getChildAt(0).setOnLongClickListener(UgcVideoView.this);
        }catch (Exception e){
            e.printStackTrace();
        }

        if(mMediaController != null){
            // Points the constructor-created controller at the new player and item.
            mMediaController.updateMediaPlayCenter(mediaPlayCenter,mCurrentData);
        }

        videoContainer.addView(mediaPlayCenter.getView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Starts from position 0 through the controller; without autoPlay the player is only set
        // up.
        if(autoPlay && mMediaController!=null && mediaPlayCenter!=null){
            mediaPlayCenter.seekTo(0);
            mMediaController.performStart();
        }
        //播放实例引用塞进单例缓存中，便于其他地方使用该播放实例
        VideoPoolMananger.append(mediaPlayCenter);
    }

    /**
     * 显示暂停按钮
     */
    @Override
    public void showPauseBtn() {
        if(ivPauseBtn != null){
            ivPauseBtn.setVisibility(VISIBLE);
        }
    }

    /**
     * 隐藏暂停按钮
     */
    @Override
    public void hidePauseBtn() {
        if(ivPauseBtn != null){
            ivPauseBtn.setVisibility(GONE);
        }
    }

    /**
     * 播放直播视频
     */
    private void playLive(boolean autoPlay, UgcDataModel currentData){
        // Live items need a Live block; without it nothing plays, and since clearDirtyView already
        // ran the view stays empty.
        if(currentData == null || currentData.getLive() == null){
            return;
        }
        UgcDataModel.Live live = currentData.getLive();
        DWInstancePlus.Builder videoFeedsBuilder = new DWInstancePlus.Builder((Activity) getContext());
        int roomStatus = live.roomStatus;
        if(roomStatus == 1){ //（1 直播中 2回看）
            videoFeedsBuilder.setVideoUrl(live.liveUrl);
        }else if(roomStatus == 2){
            videoFeedsBuilder.setVideoUrl(live.replayUrl);
        }
        videoFeedsBuilder.setScenarioType(0);
        videoFeedsBuilder.setLocalVideo(false);
        videoFeedsBuilder.setBizCode("MjAndroid_Home");
        videoFeedsBuilder.setVideoSource("TBVideo");
        videoFeedsBuilder.setBusinessId("Video");
        videoFeedsBuilder.setPlayScenes("ytmj");
        videoFeedsBuilder.setVideoId(live.liveId);

        // Mute follows the same rule as recorded videos, but autoPlay does not decide whether to
        // start: live playback always starts below.
        videoFeedsBuilder.setMute(autoPlay && !SharePreferenceHelper.getInstance().isUgcMute()?false:true);
        int screenWidth = DWViewUtil.getScreenWidth();
        int screenHeigth = DWViewUtil.getScreenHeight() + DWViewUtil.getStatusBarHeight(getContext());
        videoFeedsBuilder.setHeight(screenHeigth);
        videoFeedsBuilder.setWidth(screenWidth);
        // The screen size is passed as the video size, so the ratio difference is zero and
        // FIT_CENTER is chosen as long as the screen metrics read the same in both places.
        DWAspectRatio aspectRatio = getVideoAspectRatio(screenHeigth,screenWidth);
        videoFeedsBuilder.setVideoAspectRatio(aspectRatio);
        //参数设置结束后，开始创建实例
        mediaPlayCenter = videoFeedsBuilder.create();
        try {
            mediaPlayCenter.getView().getChildAt(0).setOnLongClickListener(UgcVideoView.this);
        }catch (Exception e){
            e.printStackTrace();
        }

        if(mMediaController != null){
            mMediaController.updateMediaPlayCenter(mediaPlayCenter,mCurrentData);
        }
        videoContainer.addView(mediaPlayCenter.getView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Here setup runs after the view is attached, and start is called on the player directly
        // rather than through the controller.
        mediaPlayCenter.setup();
        mediaPlayCenter.start();

        //播放实例引用塞进单例缓存中，便于其他地方使用该播放实例
        VideoPoolMananger.append(mediaPlayCenter);
    }

    /**
     * 使用传入的视频信息播放
     * @param autoPlay
     * @param currentData
     * @param orginVideoData
     */
    public void setPlayUrl(boolean autoPlay,UgcDataModel currentData,UgcDataModel.Videos orginVideoData) {
        // Same flow as the other setPlayUrl, but the video fields come from orginVideoData and
        // isAuditError is not checked.
        mCurrentData = currentData;
        clearDirtyView();  //清理一次下
        if(currentData == null){
            return;
        }
        if(currentData.getModelType() == 3){ //直播类型 视频
            playLive(autoPlay,currentData);
            return;
        }else{ //无效 不播放
            // Without passed video data nothing plays; the previous player is already released.
            if (orginVideoData == null) {
                return;
            }
        }

        currentData.setPlayNow(false);
        UgcDataModel.Videos videos = orginVideoData;
        DWInstancePlus.Builder videoFeedsBuilder = new DWInstancePlus.Builder((Activity) getContext());
        // A local path on the item still takes priority over the passed video's media id and url.
        if(!TextUtils.isEmpty(currentData.getVideoLocalPath())){
            videoFeedsBuilder.setLocalVideo(true);
            videoFeedsBuilder.setVideoUrl(currentData.getVideoLocalPath());
        }
        else{
            if(!TextUtils.isEmpty(videos.mediaId)){
                videoFeedsBuilder.setVideoId(videos.mediaId);
                videoFeedsBuilder.setVideoSource("TBVideo");
                videoFeedsBuilder.setLocalVideo(false);
            }else{
                videoFeedsBuilder.setVideoUrl(videos.url);
                videoFeedsBuilder.setVideoSource("CDNVideo");
                videoFeedsBuilder.setLocalVideo(false);
            }
        }
        videoFeedsBuilder.setPlayScenes("ytmj");
        videoFeedsBuilder.setBusinessId("Video");
        videoFeedsBuilder.setVideoLoop(true);
        videoFeedsBuilder.setBizCode("mjandroid_home");
        videoFeedsBuilder.setScenarioType(2);
        videoFeedsBuilder.setMute(autoPlay && !SharePreferenceHelper.getInstance().isUgcMute()?false:true);

        videoFeedsBuilder.setHeight(DWViewUtil.getScreenHeight() + DWViewUtil.getStatusBarHeight(getContext()));
        videoFeedsBuilder.setWidth(DWViewUtil.getScreenWidth());
        DWAspectRatio aspectRatio = getVideoAspectRatio(videos.height,videos.width);
        videoFeedsBuilder.setVideoAspectRatio(aspectRatio);
        //参数设置结束后，开始创建实例
        mediaPlayCenter = videoFeedsBuilder.create();
        mediaPlayCenter.preDownload(512 * 1024);//参数说明：需要预下载的byte大小
        mediaPlayCenter.setInstanceType(DWInstanceType.PIC);
        mediaPlayCenter.setPicModeUrl(videos.poster);
        mediaPlayCenter.setLowDeviceFirstRender(true);//针对低端机的首帧性能优化
        mediaPlayCenter.setup();
        try {
            mediaPlayCenter.getView().getChildAt(0).setOnLongClickListener(UgcVideoView.this);
        }catch (Exception e){
            e.printStackTrace();
        }

        if(mMediaController != null){
            mMediaController.updateMediaPlayCenter(mediaPlayCenter,mCurrentData);
        }

        videoContainer.addView(mediaPlayCenter.getView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        if(autoPlay && mMediaController!=null && mediaPlayCenter!=null){
            mediaPlayCenter.seekTo(0);
            mMediaController.performStart();
        }
        //播放实例引用塞进单例缓存中，便于其他地方使用该播放实例
        VideoPoolMananger.append(mediaPlayCenter);
    }
    //视频流样式接口
    @Override
    public boolean onPlayRateChanged(float rate) {
        return false;
    }

    @Override
    public void screenButtonClick() {

    }

    public void setPlayCompleteListener(PlayCompleteListener playCompleteListener){
        this.playCompleteListener = playCompleteListener;
    }
    public interface PlayCompleteListener{
        void onPlayComplete();
    }

    @Override
    public void onPlayComplete() {
        // Forwards player completion to the listener set by setPlayCompleteListener, if any.
        if(playCompleteListener!= null){
            playCompleteListener.onPlayComplete();
        }
    }

    public void onDestory() {
        // Releases the current player; the controller and container views are left in place.
        if(mediaPlayCenter != null) {
            mediaPlayCenter.closeVideo();//关闭并释放播放实例。
            mediaPlayCenter.destroy();//销毁播放实例。
        }

    }

    public UgcVideoController getMediaController() {
        return mMediaController;
    }

    public void clearDirtyView() { //清理view
        // After closeVideo and destroy the field is nulled, so continuePlay, seekTo and onResume
        // do nothing until a new player is built.
        if(mediaPlayCenter != null){
            mediaPlayCenter.closeVideo();//关闭并释放播放实例。
            mediaPlayCenter.destroy();//销毁播放实例。
            mediaPlayCenter = null;
        }
        // Also removes the player view; runs even when no player existed.
        videoContainer.removeAllViews();
    }

    @Override
    public void onStartTrackingTouch() {
        // Hides the interactive layer from touch start until onStopTrackingTouch shows it again.
        showInteractiveContainer(false);
    }

    @Override
    public void onStopTrackingTouch() {
        showInteractiveContainer(true);
    }

    @Override
    public void seekTo(int msec){
        // Ignored when no player exists, for example after clearDirtyView.
        if(mediaPlayCenter != null){
            mediaPlayCenter.seekTo(msec);
        }
    }

    @Override
    protected UgcDataModel getCurrentData() { //当前数据
        // May be null, or an item that never got a player, since it is stored before validation.
        return mCurrentData;
    }


}
