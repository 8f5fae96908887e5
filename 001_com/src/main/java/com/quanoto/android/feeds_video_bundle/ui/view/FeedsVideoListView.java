/*
 * Runs a paged list of videos, each with an AliPlayer, a seek bar and a play/pause icon, and adds
 * playback controls, a goods-detail jump and analytics on top of the base list's callbacks. The
 * base class calls onPageSelected, onRenderingStart, onInfo, onPageRelease and onError. Each of
 * these looks up the page's FeedsVideoHolder, drives its views and reports load events through
 * VideoLogKit. Selecting a page stamps loadStartTime, sends a ContentShow event and schedules a
 * ContentValidShow 3 seconds later. Releasing the page sends SourceCease with the elapsed time and
 * cancels the pending event, so ContentValidShow fires only for pages kept on screen for 3
 * seconds.
 */
package com.quanoto.android.feeds_video_bundle.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.quanoto.android.abilityidl.ability.TrackCommitEventParams;
import com.quanoto.android.abilityidl.abilitynative.MegaNavigator;
import com.quanoto.android.abilityidl.abilitynative.MegaTrack;
import com.quanoto.android.common.compat.EnvValuePageUrl;
import com.quanoto.android.feeds_video_bundle.R;
import com.quanoto.android.feeds_video_bundle.model.VideoListData;
import com.quanoto.android.feeds_video_bundle.ui.adapter.FeedsVideoAdapter;
import com.quanoto.android.feeds_video_bundle.ui.view.videolist.BaseVideoListAdapter;
import com.quanoto.android.feeds_video_bundle.ui.view.videolist.BaseVideoListHolder;
import com.quanoto.android.feeds_video_bundle.ui.view.videolist.BaseVideoListView;
import com.quanoto.android.feeds_video_bundle.utils.VideoLogKit;
import com.quanoto.android.runtime.environment.EnvironmentSwitcher;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: 视频列表承载视图
 */
public class FeedsVideoListView extends BaseVideoListView<VideoListData, BaseVideoListHolder> {
    /**
     * Set in onPageSelected and read by both the Success report and the SourceCease duration, so
     * both measure from the latest page selection.
     */
    private long loadStartTime = 0;

    public FeedsVideoListView(Context context) {
        super(context);
    }

    public FeedsVideoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedsVideoListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * get player of current item
     */
    public AliPlayer getPlayer(){
        // mSelectedPosition comes from the base list; the method returns null when that page's
        // holder or player view is not available.
        BaseVideoListHolder videoViewHolder = getViewHolderByPosition(mSelectedPosition);
        if (videoViewHolder != null && videoViewHolder.getAliPlayerView() != null) {
            return videoViewHolder.getAliPlayerView().getAliPlayer();
        }
        return null;
    }

    /**
     * current item pause
     */
    public void pause(){
        // The cast assumes the holders come from the FeedsVideoAdapter returned by
        // initVideoListAdapter; the icon is shown before the player pauses.
        FeedsVideoAdapter.FeedsVideoHolder videoViewHolder = (FeedsVideoAdapter.FeedsVideoHolder) getViewHolderByPosition(mSelectedPosition);
        if (videoViewHolder != null) {
            videoViewHolder.ivPlayPause.setVisibility(View.VISIBLE);
        }
        if(getPlayer() != null){
            getPlayer().pause();
        }
    }

    /**
     * play the current item
     */
    public void play(){
        FeedsVideoAdapter.FeedsVideoHolder videoViewHolder = (FeedsVideoAdapter.FeedsVideoHolder) getViewHolderByPosition(mSelectedPosition);
        if (videoViewHolder != null) {
            // Hides the play/pause icon while playing, the reverse of pause().
            videoViewHolder.ivPlayPause.setVisibility(View.INVISIBLE);
        }
        if(getPlayer() != null){
            getPlayer().start();
        }
    }

    /**
     * override this method and return {@link FeedsVideoAdapter}
     */
    @Override
    protected BaseVideoListAdapter<VideoListData, BaseVideoListHolder> initVideoListAdapter(@NonNull Context context) {
        // The base list uses this adapter for its pages, which is what the FeedsVideoHolder casts
        // in this class rely on.
        return new FeedsVideoAdapter(context);
    }

    /**
     * init player successful
     */
    @Override
    public void onRenderingStart(int position, long width) {
        super.onRenderingStart(position, width);
        // Runs after the base handling, and the second argument is used as the clip length.
        onRenderingStartReplay(position, width);
    }

    /**
     * 播放成功事件
     * @param position
     * @param allDurationMillisecond
     */
    private void onRenderingStartReplay(int position, long allDurationMillisecond) {
        FeedsVideoAdapter.FeedsVideoHolder viewHolder = (FeedsVideoAdapter.FeedsVideoHolder)getViewHolderByPosition(position);
        if(viewHolder == null){
            return;
        }
        // The seek bar's maximum is the clip length, so the progress values from onInfo and the
        // value passed to seekTo share its units.
        viewHolder.sbPlayProgress.setMax((int) allDurationMillisecond);
        viewHolder.ivPlayPause.setVisibility(View.INVISIBLE);
        // The listeners are set again each time rendering starts for this holder, replacing any
        // earlier ones.
        viewHolder.sbPlayProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Playback seeks only when the finger is lifted, so dragging moves the thumb
                // without moving playback until release.
                if (viewHolder.getAliPlayerView() != null && viewHolder.getAliPlayerView().getAliPlayer() != null) {
                    viewHolder.getAliPlayerView().getAliPlayer().seekTo(seekBar.getProgress());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
        viewHolder.flVideoView.setOnClickListener(v -> {
            if (viewHolder.getAliPlayerView() != null) {
                AliPlayer player = viewHolder.getAliPlayerView().getAliPlayer();
                if (player != null) {
                    // Status 3 takes the pause branch: it pauses, shows the play icon and opens
                    // the goods page for this page's data. Any other status starts playback and
                    // hides the icon.
                    if (player.getPlayerStatus() == 3) {
                        viewHolder.ivPlayPause.setImageResource(R.drawable.fv_video_play);
                        viewHolder.ivPlayPause.setVisibility(View.VISIBLE);
                        player.pause();
                        //打开weex商品详情页
                        if (viewHolder.flWeexMask != null) {
                            openGoodsDetail(viewHolder.flWeexMask.getData());
                        }
                    } else {
                        viewHolder.ivPlayPause.setImageResource(R.drawable.fv_video_pause);
                        viewHolder.ivPlayPause.setVisibility(View.INVISIBLE);
                        player.start();
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        if (viewHolder != null && viewHolder.flWeexMask != null && viewHolder.flWeexMask.getData() != null) {
            // Logs a successful load, using the time stamp recorded in onPageSelected.
            VideoLogKit.report("Success", viewHolder.flWeexMask.getData().getUrl(), viewHolder.flWeexMask.getData().getResourceId(), loadStartTime, "");
        }
    }

    /**
     * 打开weex商品详情页
     * @param videoData
     */
    private void openGoodsDetail(VideoListData videoData) {
        // Null data opens nothing. The URL is the environment's app host plus a fixed goods-detail
        // path and query. resourceId and bizTrc are always appended, itemId is taken from the
        // first item only when items exist, and liveId and anchorId are added only when live data
        // exists.
        if (videoData != null) {
            StringBuilder uriBuilder = new StringBuilder();
            uriBuilder.append(EnvironmentSwitcher.getEnvValue(EnvValuePageUrl.ENV_APP_HOST.name()));
            uriBuilder.append("/app/kapi/bara-goods/goodsDetail");
            uriBuilder.append("?wh_weex=true&wx_navbar_hidden=true&weex_mode=dom");
            uriBuilder.append("&package=0&pageSource=PageHomeRecommend");
            uriBuilder.append("&resourceId=");
            uriBuilder.append(videoData.getResourceId());
            uriBuilder.append("&bizTrc=");
            uriBuilder.append(videoData.getBizTrc());

            if (videoData.getItems()!=null && videoData.getItems().size()>0) {
                uriBuilder.append("&itemId=");
                uriBuilder.append(videoData.getItems().get(0).getItemId());
            }
            if (videoData.getLive()!=null) {
                uriBuilder.append("&liveId=");
                uriBuilder.append(videoData.getLive().getLiveId());
                uriBuilder.append("&anchorId=");
                uriBuilder.append(videoData.getLive().getAnchorId());
            }
            MegaNavigator.createInstance().openURL(uriBuilder.toString(), null);
        }
    }


    @Override
    public void onInfo(int position, InfoBean info) {
        super.onInfo(position, info);
        InfoCode code = info.getCode();
        // Only CurrentPosition reports update the bar, and the extra value is cast to int to serve
        // as the seek bar progress.
        if (code == InfoCode.CurrentPosition) {
            int progress = (int) info.getExtraValue();
            // Updates the bar of the selected page, not necessarily the page given by position.
            FeedsVideoAdapter.FeedsVideoHolder viewHolder = (FeedsVideoAdapter.FeedsVideoHolder)getViewHolderByPosition(mSelectedPosition);
            if(viewHolder != null && viewHolder.sbPlayProgress != null) {
                viewHolder.sbPlayProgress.setProgress(progress);
            }

            AliPlayer player = getPlayer();
            // Reaching the duration counts as completion, and a duration of 0 or less skips the
            // check: with a duration of 15000 and progress of 15000, onCompletion(position) is
            // called.
            if (player != null && player.getDuration() > 0 && progress >= player.getDuration()) {
                onCompletion(position);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        FeedsVideoAdapter.FeedsVideoHolder viewHolder = (FeedsVideoAdapter.FeedsVideoHolder)getViewHolderByPosition(position);
        if (viewHolder != null && viewHolder.flWeexMask != null) {
            viewHolder.flWeexMask.onViewAppear();
            if (viewHolder.flWeexMask.getData() != null) {
                // Stamping here makes the later Success report and the SourceCease duration
                // measure from this selection.
                loadStartTime = System.currentTimeMillis();
                VideoLogKit.report("Start", viewHolder.flWeexMask.getData().getUrl(), viewHolder.flWeexMask.getData().getResourceId(), loadStartTime, this.getClass().getCanonicalName());
                trackVideoStartShow("ContentShow", viewHolder.flWeexMask.getData(), position);
                // Queues ContentValidShow for 3 seconds later; onPageRelease cancels it if the
                // page leaves earlier.
                registerDelayTrackVideoShow(viewHolder.flWeexMask.getData(), position);

            }
        }
    }

    @Override
    public void onPageRelease(int position) {
        super.onPageRelease(position);
        FeedsVideoAdapter.FeedsVideoHolder viewHolder = (FeedsVideoAdapter.FeedsVideoHolder)getViewHolderByPosition(position);
        if (viewHolder != null && viewHolder.flWeexMask != null) {
            viewHolder.flWeexMask.onViewDisappear();
            if (viewHolder.flWeexMask.getData() != null) {
                // Sends SourceCease with the time since loadStartTime, then cancels any
                // ContentValidShow still pending: a page released 1200 ms after selection reports
                // duration "1200" and no ContentValidShow.
                trackVideoEndShow("SourceCease", viewHolder.flWeexMask.getData());
                unRegisterDelayTrackVideoShow();
            }
        }
    }

    @Override
    public void onError(int position, ErrorInfo errorInfo) {
        super.onError(position, errorInfo);
        FeedsVideoAdapter.FeedsVideoHolder viewHolder = (FeedsVideoAdapter.FeedsVideoHolder)getViewHolderByPosition(position);
        if (viewHolder != null && viewHolder.flWeexMask != null) {
            if (viewHolder.flWeexMask.getData() != null) {
                // Failure reports pass 0 as the start time and an empty final field.
                VideoLogKit.report("Failure", viewHolder.flWeexMask.getData().getUrl(), viewHolder.flWeexMask.getData().getResourceId(), 0, "");
            }
        }
    }

    /**
     * 视频开始展示埋点
     */
    private void trackVideoStartShow(String event,VideoListData videoListData,int currentPosition){
        Map<String, String> argsMap = new HashMap<>();
        argsMap.put("spm-cnt", "a320s.b61387897.0.0"); // 添加的移动埋点
        argsMap.put("spm-url", "a320s.b61387897.0.0"); // 添加的移动埋点
        argsMap.put("contentId",videoListData.getResourceId()); // 内容id，视频或者帖子id
        argsMap.put("contentType","video"); // 内容类型视频、直播、话题、帖子 video、live、topic、wgc

        if (videoListData.getItems()!=null && videoListData.getItems().size()>0) {
            argsMap.put("itemIds",videoListData.getItems().get(0).getItemId()); // 视频或者直播间关联的商品id
        }
        // rn is the page position converted to a string, so page 4 sends "4".
        argsMap.put("rn",currentPosition+""); // 内容曝光顺序位置
        argsMap.put("enterType","2"); // 行为触发来源，其中1 表示点击 2 表示划动
        argsMap.put("mjTraceId",videoListData.getTraceId()); // 透传服务端下发的参数

        // The same event string names the params and fills their event field before MegaTrack
        // commits them.
        TrackCommitEventParams commitEventParams = TrackCommitEventParams.createInstanceOrNull(event);
        commitEventParams.pageName = "Page_Immerse";
        commitEventParams.event = event;
        commitEventParams.args =  argsMap;

        MegaTrack.createInstance().commitEvent(commitEventParams);
    }

    /**
     * 视频曝光结束埋点
     */
    private void trackVideoEndShow(String event,VideoListData videoListData){
        HashMap<String, String> argsMap = new HashMap<>();
        argsMap.put("enterType","2"); // 行为触发来源，其中1 表示点击 2 表示划动
        argsMap.put("contentId",videoListData.getResourceId()); // 内容id

        // Counts from the latest onPageSelected, covering the time the page was shown.
        long durationL = System.currentTimeMillis() - loadStartTime;
        String duration = String.valueOf(durationL);

        argsMap.put("duration",duration); // 曝光的时间，单位是毫秒
        argsMap.put("mjTraceId",videoListData.getTraceId()); // 透传服务端下发的参数
        argsMap.put("contentType","video"); // 内容类型视频、直播、话题、帖子 video、live、topic、wgc
        argsMap.put("enterSource",""); // 直播入口来源，此处为空


        TrackCommitEventParams commitEventParams = TrackCommitEventParams.createInstanceOrNull(event);
        commitEventParams.pageName = "Page_Immerse";
        commitEventParams.event = event;
        commitEventParams.args =  argsMap;

        MegaTrack.createInstance().commitEvent(commitEventParams);
    }

    /**
     * A single shared runnable, so at most one delayed event is pending at a time and each new
     * selection replaces its data.
     */
    private DelayQTRunnable delayQTRunnable = new DelayQTRunnable();

    /**
     * 注册 延时3s 埋点
     */
    private void registerDelayTrackVideoShow(VideoListData videoListData,int currentPosition){
        try {
            // Removing first prevents a re-selection from leaving two pending events; postDelayed
            // runs the runnable on the view's UI thread after 3000 ms.
            removeCallbacks(delayQTRunnable);
            delayQTRunnable.setVideoData(videoListData);
            delayQTRunnable.setVideoPosition(currentPosition);
            this.postDelayed(delayQTRunnable, 3000);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 结束 延时3s 埋点
     */
    private void unRegisterDelayTrackVideoShow(){
        try {
            // Cancels the pending event if it has not yet run, and does nothing if it already ran.
            removeCallbacks(delayQTRunnable);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 延时埋点
     */
    public class DelayQTRunnable implements Runnable{
        /**
         * Set just before posting, so run() sends whichever page was registered last.
         */
        private VideoListData videoData;
        private int position;

        public void setVideoData(VideoListData videoData) {
            this.videoData = videoData;
        }

        public void setVideoPosition(int position) {
            this.position = position;
        }

        @Override
        public void run() {
            // Sends ContentValidShow with the same arguments that ContentShow used for this page.
            trackVideoStartShow("ContentValidShow",videoData,position);
        }
    }
}
