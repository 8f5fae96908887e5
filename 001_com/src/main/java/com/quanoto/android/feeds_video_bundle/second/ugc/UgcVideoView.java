/*
 * Full-screen player view for one feed item, built on UgcBaseView. The constructors add a video
 * container, a centred pause icon and a UgcVideoController to the top container, plus an
 * interactive overlay when asked. Each setPlayUrl call releases the previous player, creates a new
 * YTVideoPlayer for the item, gives it to the controller, shows its view and registers it with
 * VideoPoolMananger. Items of model type 3 are routed to playLive instead. The controller calls
 * back through IPlayControlListener to toggle the pause icon, hide the interactive layer while
 * seeking and forward play completion to a PlayCompleteListener.
 */
package com.quanoto.android.feeds_video_bundle.second.ugc;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quanoto.android.feeds_video_bundle.R;
import com.quanoto.android.feeds_video_bundle.second.model.UgcDataModel;
import com.quanoto.android.feeds_video_bundle.second.videocontroller.IPlayControlListener;
import com.quanoto.android.feeds_video_bundle.second.videocontroller.UgcVideoController;
import com.quanoto.android.feeds_video_bundle.second.widget.UgcBaseView;
import com.taobao.avplayer.utils.DWViewUtil;
import com.quanoto.android.feeds_video_bundle.utils.KeyStoreHelper;
import com.quanoto.intime.player.YTVideoPlayer;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.HashMap;

/**
 * 视频播放
 */

public class UgcVideoView extends UgcBaseView implements IPlayControlListener {

    /**
     * Current player; null until setPlayUrl creates one, and null again after clearDirtyView.
     */
    private YTVideoPlayer mediaPlayCenter;
    /**
     * Created once in the constructor before any player exists; each new player is passed in later
     * through updateMediaPlayCenter.
     */
    private UgcVideoController mMediaController;
    /**
     * Holds only the current player's view and is emptied each time a new item is set.
     */
    private FrameLayout videoContainer;

    private ImageView ivPauseBtn;

    /**
     * The item from the last setPlayUrl call, even when it was null or had nothing to play;
     * returned by getCurrentData.
     */
    private UgcDataModel mCurrentData;
    private PlayCompleteListener playCompleteListener;

    public UgcVideoView(Context context, HashMap<String,String> params, String pageName, boolean showUserLabel) {
        // The base class receives the inverse of showUserLabel, while the overlay and the
        // controller view are added only when showUserLabel is true.
        super(context, pageName, params, !showUserLabel);
        System.out.println("nishishei UgcVideoView 2 showInteractiveView = " + showUserLabel);
        initView(context, params, showUserLabel);
    }


    public void setPlayCompleteListener(PlayCompleteListener playCompleteListener) {
        this.playCompleteListener = playCompleteListener;
    }

    public UgcVideoView(Context context, HashMap<String,String> params, String pageName, long postInfoId) {
        // This variant always adds the interactive overlay and the controller view.
        super(context, pageName, params, postInfoId);
        System.out.println("nishishei UgcVideoView 1 showInteractiveView = true");
        initView(context, params, true);
    }

    @Override
    protected View getBottomView() {
        return videoContainer;
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mMediaController != null) {
            mMediaController.performPause(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume is skipped when no player exists, for example before the first setPlayUrl or
        // after an item that had no video.
        if (mMediaController != null && mediaPlayCenter != null) {
            mMediaController.performStart();
        }
    }

    private void initView(final Context context, HashMap<String,String> params, boolean showInteractiveView) {
        System.out.println("nishishei showInteractiveView = "+showInteractiveView);
        // The video container is added before the pause icon and the controller view, so in the
        // shared top container it is drawn beneath them.
        initVideoViewContainer();
        addMask(context);
        addPlayBtn(context);
        if (showInteractiveView) {
            addInteractive(context, params);
        }
        initPlayControlView(showInteractiveView);
    }

    /**
     * Releases the current player and empties the container. The field is cleared so the
     * released player is not used again.
     */
    public void clearDirtyView() {
        if(mediaPlayCenter != null){
            mediaPlayCenter.release();
            mediaPlayCenter = null;
        }
        // removeAllViews runs even when there was no player, so the container is always empty
        // afterwards.
        videoContainer.removeAllViews();
    }

    /**
     * Overload with the video chosen by the caller; unlike the other overload it does not check
     * isAuditError. Type 3 items are sent to playLive and the video argument is ignored.
     */
    public void setPlayUrl(boolean autoPlay, UgcDataModel dataItem, UgcDataModel.Videos video) {
        mCurrentData = dataItem;
        // The old player is released before any early return, so passing null or an item without a
        // video leaves the container empty.
        clearDirtyView();
        if (dataItem == null) {
            return;
        }
        if (dataItem.getModelType() == 3) {
            playLive(autoPlay, dataItem);
            return;
        }
        if (video == null) {
            return;
        }
        dataItem.setPlayNow(false);
        mediaPlayCenter = new YTVideoPlayer(getContext());
        YTVideoPlayer.PlayViewInfo playViewInfo = new YTVideoPlayer.PlayViewInfo();
        playViewInfo.videoUrl = video.url;

        playViewInfo.bizCode = "Video";
        // Muted whenever autoPlay is false, and also when the stored mute setting is on; for
        // example, autoPlay true with the setting off plays with sound.
        playViewInfo.mute = !autoPlay || KeyStoreHelper.isUgcMute();
        playViewInfo.loop = true;

        // The status bar height is added to the screen height, so the video also covers the area
        // under the status bar; the width is the screen width.
        playViewInfo.height = DWViewUtil.getScreenHeight() + DWViewUtil.getStatusBarHeight(getContext());
        playViewInfo.width = DWViewUtil.getScreenWidth();
        mediaPlayCenter.initMediaPlayer(playViewInfo);
        try {
            // Long presses go to this view's listener; an exception here is printed and does not
            // stop the setup.
            mediaPlayCenter.getView().setOnLongClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(mMediaController != null){
            // The controller is rebound to each new player and item, since it was built before any
            // player existed.
            mMediaController.updateMediaPlayCenter(mediaPlayCenter,mCurrentData);
        }
        videoContainer.addView(mediaPlayCenter.getView(),
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
        if (autoPlay) {
            if (mMediaController != null && mediaPlayCenter != null) {
                // Playback starts from position 0 through the controller; without autoPlay the
                // player is prepared but not started here.
                mediaPlayCenter.seekTo(0L);
                mMediaController.performStart();
            }
        }
        // Registered so that VideoPoolMananger.destory can release it later.
        VideoPoolMananger.append(mediaPlayCenter);
    }

    public void setPlayUrl(boolean autoPlay, UgcDataModel dataItem) {
        mCurrentData = dataItem;
        clearDirtyView();
        if (dataItem == null) {
            return;
        }
        if (dataItem.getModelType() == 3 && dataItem != null) {
            playLive(autoPlay, dataItem);
            return;
        }
        // Items with no video, or flagged by isAuditError, get no player, and the container stays
        // empty.
        if(dataItem.getVideo() == null || dataItem.isAuditError()){
            return;
        }

        dataItem.setPlayNow(false);
        UgcDataModel.Videos video = dataItem.getVideo();
        mediaPlayCenter = new YTVideoPlayer(getContext());
        YTVideoPlayer.PlayViewInfo playViewInfo = new YTVideoPlayer.PlayViewInfo();
        playViewInfo.videoUrl = video.url;

        playViewInfo.bizCode = "Video";
        playViewInfo.mute = !autoPlay || KeyStoreHelper.isUgcMute();
        playViewInfo.loop = true;
        playViewInfo.height = DWViewUtil.getScreenHeight() + DWViewUtil.getStatusBarHeight(getContext());
        playViewInfo.width = DWViewUtil.getScreenWidth();
        mediaPlayCenter.initMediaPlayer(playViewInfo);
        try {
            mediaPlayCenter.getView().setOnLongClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(mMediaController != null){
            mMediaController.updateMediaPlayCenter(mediaPlayCenter,mCurrentData);
        }
        videoContainer.addView(mediaPlayCenter.getView(),
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
        if (autoPlay) {
            if (mMediaController != null && mediaPlayCenter != null) {
                mediaPlayCenter.seekTo(0L);
                mMediaController.performStart();
            }
        }
        VideoPoolMananger.append(mediaPlayCenter);
    }

    /**
     * Player for type 3 items, using getVideoUrl. Unlike setPlayUrl it calls start directly, so
     * playback begins even when autoPlay is false, though muted in that case.
     */
    private void playLive(boolean autoPlay, UgcDataModel dataItem) {
        if(dataItem == null || dataItem.getLive() == null ){
            return;
        }
        dataItem.getLive();
        mediaPlayCenter = new YTVideoPlayer(getContext());
        YTVideoPlayer.PlayViewInfo playViewInfo = new YTVideoPlayer.PlayViewInfo();
        playViewInfo.videoUrl = dataItem.getVideoUrl();
        playViewInfo.bizCode = "Video";
        playViewInfo.mute = !autoPlay || KeyStoreHelper.isUgcMute();
        playViewInfo.loop = true;
        playViewInfo.height = DWViewUtil.getScreenHeight() + DWViewUtil.getStatusBarHeight(getContext());
        playViewInfo.width = DWViewUtil.getScreenWidth();
        mediaPlayCenter.initMediaPlayer(playViewInfo);
        try {
            mediaPlayCenter.getView().setOnLongClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(mMediaController != null){
            mMediaController.updateMediaPlayCenter(mediaPlayCenter,mCurrentData);
        }
        videoContainer.addView(mediaPlayCenter.getView(),
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
        mediaPlayCenter.start();
        VideoPoolMananger.append(mediaPlayCenter);
    }

    /**
     * Releases the player but, unlike clearDirtyView, keeps the reference and leaves its view in
     * the container.
     */
    public void onDestory(){
        if(mediaPlayCenter != null){
            mediaPlayCenter.release();
        }
    }

    private void initVideoViewContainer() {
        videoContainer = new FrameLayout(getContext());
        getTopContainerView().addView(videoContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    protected void addPlayBtn(Context context) {
        ivPauseBtn = new ImageView(context);
        ivPauseBtn.setImageResource(R.drawable.ic_video_pause);
        ivPauseBtn.setVisibility(View.GONE);
        // A 76dp square icon centred over the video, hidden until the controller calls
        // showPauseBtn.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtil.dp2px(76), DensityUtil.dp2px(76));
        layoutParams.gravity = Gravity.CENTER;
        getTopContainerView().addView(ivPauseBtn, layoutParams);
    }

    private void initPlayControlView(boolean showInteractiveView) {
        if (mMediaController == null) {
            // mediaPlayCenter is still null here during construction; the real player is supplied
            // later by setPlayUrl.
            mMediaController = new UgcVideoController(getContext(), this, mediaPlayCenter,mPageName);
            mMediaController.setIMediaPlayControlListener(this);
            if (showInteractiveView) {
                // Without the interactive view the controller still exists, but its view is not
                // added.
                getTopContainerView().addView(mMediaController.getView(),
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
            }
        }
    }

    @Override
    public void seekTo(int seek) {
        if (mediaPlayCenter != null) {
            mediaPlayCenter.seekTo(seek);
        }
    }

    @Override
    public void onStartTrackingTouch() {
        // The interactive layer is hidden while the user drags the seek bar and shown again when
        // the drag ends.
        showInteractiveContainer(false);
    }

    @Override
    public void onStopTrackingTouch() {
        showInteractiveContainer(true);
    }

    @Override
    public void screenButtonClick() {

    }

    @Override
    public void showPauseBtn() {
        if (ivPauseBtn != null) {
            ivPauseBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hidePauseBtn() {
        if (ivPauseBtn != null) {
            ivPauseBtn.setVisibility(View.GONE);
        }
    }

    public void continuePlay() {
        if (mMediaController != null && mediaPlayCenter != null
                && mediaPlayCenter.getPlayState() != 3) {
            mMediaController.continuePlay();
        }
    }

    @Override
    protected UgcDataModel getCurrentData() {
        return mCurrentData;
    }

    @Override
    public void onLeave(int position) {
        super.onLeave(position);
        if (mediaPlayCenter != null) {
            // Rewinds the player without releasing it, so it stays in its container.
            mediaPlayCenter.seekTo(0L);
        }
    }

    @Override
    public void onSelected(int position) {
        super.onSelected(position);
    }

    public UgcVideoController getMediaController() {
        return mMediaController;
    }

    @Override
    public boolean onPlayRateChanged(float rate) {
        return false;
    }

    @Override
    public void onPlayComplete() {
        // Completion is forwarded only when a listener has been set.
        if  (playCompleteListener != null) {
            playCompleteListener.onPlayComplete();
        }
    }

    public interface PlayCompleteListener {
        void onPlayComplete();
    }

}
