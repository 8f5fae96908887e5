/*
 * A vertical list of live and replay rooms that reacts to paging and player callbacks from
 * BaseVideoListView. For each callback it looks up the holder at mSelectedPosition and drives that
 * holder's AliPlayer and overlay views. The adapter view type picks the branch: type 1 wires
 * replay controls, type 0 hooks live URL switching and a delayed room-status listener, type 3 does
 * the same with a stream-error state preset, and type 2 shows a ready hint. One main-thread
 * handler carries the delayed page tasks, and a StateMachine retries the selected live player when
 * its room status comes back to "0" after "3". Page start, page end and pull events go to
 * analytics and LiveLogKit.
 */
package com.quanoto.android.miaojie_live_bundle.ui.view.videolist;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.quanoto.android.miaojie_live_bundle.R;
import com.quanoto.android.miaojie_live_bundle.listener.OnPageScrollListener;
import com.quanoto.android.miaojie_live_bundle.listener.OnSwitchPlayUrlListener;
import com.quanoto.android.miaojie_live_bundle.model.LiveGoodsData;
import com.quanoto.android.miaojie_live_bundle.model.LiveInfo;
import com.quanoto.android.miaojie_live_bundle.model.RetryParams;
import com.quanoto.android.miaojie_live_bundle.ui.adapter.LiveGoodsAdapter;
import com.quanoto.android.miaojie_live_bundle.ui.adapter.videolist.BaseVideoListAdapter;
import com.quanoto.android.miaojie_live_bundle.ui.adapter.videolist.BaseVideoListHolder;
import com.quanoto.android.miaojie_live_bundle.ui.adapter.videolist.LiveAudienceAdapter;
import com.quanoto.android.miaojie_live_bundle.ui.adapter.videolist.LiveReplayHolder;
import com.quanoto.android.miaojie_live_bundle.ui.adapter.videolist.LiveWatchHolder;
import com.quanoto.android.miaojie_live_bundle.util.LiveLogKit;
import com.quanoto.android.miaojie_live_bundle.util.TimeFormater;
import com.quanoto.android.miaojie_live_bundle.util.retry.StateMachine;
import com.quick.qt.analytics.QtTrackAgent;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashMap;

public class LiveAudienceListView extends BaseVideoListView<LiveInfo, BaseVideoListHolder> {
    /**
     * Kept as the concrete adapter so view types can be queried for any position; it is assigned
     * in initVideoListAdapter.
     */
    private LiveAudienceAdapter adapter;
    /**
     * Main-looper handler for the delayed page tasks. Every post is preceded by clearing all
     * callbacks with a null token, so at most the most recently scheduled task is pending.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPageScrollListener onPageScrollListener;
    private StateMachine mStateMachine;
    private Context mContext;
    /**
     * Set when an error on the selected page has a code that AliyunRenderView classes as
     * anchor-away, and cleared when that page reaches player status 3.
     */
    private boolean isAnchorAway = false;

    public LiveAudienceListView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public LiveAudienceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public LiveAudienceListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // The state machine calls retryPlayer when it decides to retry. It is built once per view
        // and released in onDetachedFromWindow.
        mStateMachine = new StateMachine(this::retryPlayer, new RetryParams());
    }

    private void retryPlayer() {
        // Retries only the selected page, and only when it is a live holder; replay holders are
        // left alone.
        BaseVideoListHolder viewHolder = getViewHolderByPosition(mSelectedPosition);
        if (viewHolder instanceof LiveWatchHolder) {
            ((LiveWatchHolder) viewHolder).getAliPlayerView().retryPlayer();
        }
    }

    public AliPlayer getPlayer() {
        BaseVideoListHolder viewHolder = getViewHolderByPosition(mSelectedPosition);
        // Stays null when no holder is bound at the selected position or the holder has no player
        // view.
        AliPlayer player = null;
        if (viewHolder != null && viewHolder.getAliPlayerView() != null) {
            player = viewHolder.getAliPlayerView().getAliPlayer();
        }
        return player;
    }

    @Override
    protected BaseVideoListAdapter<LiveInfo, BaseVideoListHolder> initVideoListAdapter(Context context) {
        adapter = new LiveAudienceAdapter(context);
        return adapter;
    }

    public void setOnPageScrollListener(OnPageScrollListener onPageScrollListener) {
        this.onPageScrollListener = onPageScrollListener;
    }

    @Override
    public void onRenderingStart(int position, long duration) {
        super.onRenderingStart(position, duration);
        // The view type of the rendered position picks the setup: 1 goes to replay and 0 goes to
        // live. Other types get only the base behaviour.
        if (adapter.getItemViewType(position) == Integer.parseInt("1")) {
            onRenderingStartReplay(position, duration);
        } else if (adapter.getItemViewType(position) == Integer.parseInt("0")) {
            onRenderingStartLive(position, duration);
        }
    }

    /**
     * Wires the replay holder's controls to its player once rendering starts. Each call replaces
     * the listeners set by an earlier call on the same holder, and every listener captures this
     * aliPlayer.
     */
    private void onRenderingStartReplay(int position, long duration) {
        BaseVideoListHolder viewHolder = getViewHolderByPosition(position);
        if (viewHolder instanceof LiveReplayHolder) {
            LiveReplayHolder liveReplayHolder = (LiveReplayHolder) viewHolder;
            if (liveReplayHolder != null) {
                AliPlayer aliPlayer = liveReplayHolder.getAliPlayerView().getAliPlayer();
                //设置总时长
                liveReplayHolder.tvDuration.setText(TimeFormater.formatMs(duration));
                // The bar's max is the duration cast to int, so progress values and seek targets
                // share the duration's units. For example, a 90000 replay gives max 90000, and
                // releasing the thumb at the middle seeks to 45000.
                liveReplayHolder.sbProgress.setMax((int) duration);
                //监听拖拽进度
                liveReplayHolder.sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        //播放器seekTo到对应的位置
                        aliPlayer.seekTo(seekBar.getProgress());
                        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);

                    }
                });
                //开始暂停
                liveReplayHolder.ivPlayPause.setOnClickListener(v -> {
                    // Player status 3 is the state in which a tap pauses and shows the play icon;
                    // any other status starts the player and shows the pause icon.
                    if (aliPlayer.getPlayerStatus() == 3) {
                        liveReplayHolder.ivPlayPause.setImageResource(R.drawable.lv_video_play);
                        aliPlayer.pause();
                    } else {
                        liveReplayHolder.ivPlayPause.setImageResource(R.drawable.lv_video_pause);
                        aliPlayer.start();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                //视频加载失败重试
                liveReplayHolder.tvLoadRetry.setOnClickListener(v -> {
                    liveReplayHolder.llLoadError.setVisibility(GONE);
                    liveReplayHolder.getAliPlayerView().retryPlayer();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                liveReplayHolder.goodsAdapter.setGoodCardExplainListener(new LiveGoodsAdapter.GoodCardExplainListener() {
                    @Override
                    public void playExplain(LiveGoodsData good, int goodYPosition) {
                        // Goods without a start offset are ignored. The offset string is parsed as
                        // a long and used as the seek target, in the same units as the seek bar.
                        if (good != null && good.getStartOffset() != null) {
                            long offset = Long.parseLong(good.getStartOffset());
                            aliPlayer.seekTo(offset);
                            //回放讲解点击
                            liveReplayHolder.liveReplayView.trackGoodsCardOpenClick(good.getId());
                            // The goods list scrolls only when the adapter passed a position above
                            // -1.
                            if (liveReplayHolder.rvGoodList != null && goodYPosition > -1) {
                                liveReplayHolder.rvGoodList.smoothScrollToPosition(goodYPosition);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Hooks the live holder's URL-switch requests to its player and reports a successful pull when
     * the first frame renders.
     */
    private void onRenderingStartLive(int position, long duration) {
        BaseVideoListHolder viewHolder = getViewHolderByPosition(position);
        if (viewHolder instanceof LiveWatchHolder) {
            LiveWatchHolder liveWatchHolder = (LiveWatchHolder) viewHolder;
            if (liveWatchHolder != null) {
                AliPlayer aliPlayer = liveWatchHolder.getAliPlayerView().getAliPlayer();
                // Replaced on every rendering start, so the switch always targets the player
                // captured here.
                liveWatchHolder.mLiveView.setOnSwitchPlayUrlListener(new OnSwitchPlayUrlListener() {
                    @Override
                    public void onSwitchPlayUrl(String url) {
                        UrlSource urlSource = new UrlSource();
                        urlSource.setUri(url);
                        // Only artc URLs tune the config (max delay 1000, high and start buffer
                        // 10) before the new source is set. Nothing here resets those values when
                        // a later URL uses another scheme.
                        if (url.startsWith("artc://")) {
                            PlayerConfig playerConfig = aliPlayer.getConfig();
                            playerConfig.mMaxDelayTime = 1000;
                            playerConfig.mHighBufferDuration = 10;
                            playerConfig.mStartBufferDuration = 10;
                            aliPlayer.setConfig(playerConfig);
                        }
                        // The source has to be set before prepare, which starts loading it.
                        aliPlayer.setDataSource(urlSource);
                        aliPlayer.prepare();
                    }
                });
                //上报日志
                if (liveWatchHolder.getLiveView() != null) {
                    // Sent each time the first frame renders on a live page, not once per room.
                    LiveLogKit.report(liveWatchHolder.getLiveView().getLiveInfo(), "LivePullSuccess", "");
                }
            }
        }
    }

    @Override
    public void onInfo(int position, InfoBean infoBean) {
        super.onInfo(position, infoBean);
        // The view type is checked at the selected position, not the reporting one, so progress is
        // handled only while a replay page is selected.
        if (adapter.getItemViewType(mSelectedPosition) == Integer.parseInt("1")) {
            onInfoReplay(position, infoBean);
        }
    }

    private void onInfoReplay(int position, InfoBean infoBean) {
        // Only current-position reports are used; the extra value is cast to int to match the seek
        // bar.
        if (infoBean.getCode() == InfoCode.CurrentPosition) {
            int currentPosition = (int) infoBean.getExtraValue();
            BaseVideoListHolder viewHolder = getViewHolderByPosition(mSelectedPosition);
            if (viewHolder instanceof LiveReplayHolder) {
                LiveReplayHolder liveReplayHolder = (LiveReplayHolder) viewHolder;
                if (liveReplayHolder != null) {
                    liveReplayHolder.tvPosition.setText(TimeFormater.formatMs(currentPosition));
                    liveReplayHolder.sbProgress.setProgress(currentPosition);
                    // Reaching the bar's max ends playback through onCompletion. With max 60000, a
                    // report of 60000 triggers it and 59999 does not.
                    if (currentPosition >= liveReplayHolder.sbProgress.getMax()) {
                        onCompletion(position);
                    }
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // The listener is called without a null check, so setOnPageScrollListener must have run
        // before any page is selected.
        onPageScrollListener.onPageScroll(position);
        BaseVideoListHolder viewHolder = getViewHolderByPosition(mSelectedPosition);
        // Types 0 and 3 clear the handler and run their setup after 1000 ms, so a task scheduled
        // for an earlier page never runs. Type 2 clears the handler and shows the ready hint at
        // once. Other types neither clear nor schedule anything.
        if (adapter.getItemViewType(mSelectedPosition) == Integer.parseInt("0")) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(this::runLivingTask, 1000);
        } else if (adapter.getItemViewType(mSelectedPosition) == Integer.parseInt("3")) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(this::runPauseTask, 1000);
        } else if (adapter.getItemViewType(mSelectedPosition) == Integer.parseInt("2")) {
            handler.removeCallbacksAndMessages(null);
            if (viewHolder instanceof LiveWatchHolder) {
                LiveWatchHolder liveWatchHolder = (LiveWatchHolder) viewHolder;
                liveWatchHolder.getLiveView().getIvLiveWatchErrorHint().setVisibility(View.VISIBLE);
                liveWatchHolder.getLiveView().getTvLiveWatchErrorHint().setVisibility(View.VISIBLE);
                liveWatchHolder.getLiveView().getTvRefreshStream().setVisibility(View.INVISIBLE);
                liveWatchHolder.getLiveView().getTvLiveWatchErrorHint().setText(mContext.getString(R.string.lv_live_ready_hint));
                liveWatchHolder.getLiveView().getVVWatchErrorHintBg().setVisibility(View.VISIBLE);
            }
        }
        //页面进入
        try {
            // Analytics failures are caught and logged so page selection finishes.
            QtTrackAgent.onPageStart("Page_LiveWatch");
        } catch (Exception e) {
            Log.e("miaojie_live", "Page_LiveWatch: " + e.getMessage());
        }
    }

    /**
     * Runs 1000 ms after a type 0 page is selected. It re-reads the holder at mSelectedPosition,
     * leaves pure mode, starts barrage, queries follow state and installs the room-status
     * listener.
     */
    private void runLivingTask() {
        BaseVideoListHolder viewHolder = getViewHolderByPosition(mSelectedPosition);
        if (viewHolder instanceof LiveWatchHolder) {
            LiveWatchHolder liveWatchHolder = (LiveWatchHolder) viewHolder;
            Log.e("=========", ":=========================onPageSelected runTask=========================");
            liveWatchHolder.getLiveView().setPureMode(false);
            liveWatchHolder.getLiveView().initBarrage();
            liveWatchHolder.getLiveView().queryFollowState();
            liveWatchHolder.getLiveView().setOnLiveStatusChange(messageLiveStatus -> {
                Log.e("===========", "直播间状态发生改变：" + messageLiveStatus.getStatus());
                // The holder's last recorded state lets status "0" detect a recovery from "3".
                // Statuses other than "0", "1" and "3" change nothing.
                switch (messageLiveStatus.getStatus()) {
                    case "0":
                        liveWatchHolder.getLiveView().getIvLiveWatchErrorHint().setVisibility(View.INVISIBLE);
                        liveWatchHolder.getLiveView().getTvLiveWatchErrorHint().setVisibility(View.INVISIBLE);
                        liveWatchHolder.getLiveView().getVVWatchErrorHintBg().setVisibility(View.INVISIBLE);
                        liveWatchHolder.getLiveView().getTvRefreshStream().setVisibility(View.INVISIBLE);
                        //判断直播流是否有问题，有问题就去刷新一下
                        if (("3").equals(liveWatchHolder.getLiveState())) {
                            // A move from "3" to "0" asks the state machine to retry, which
                            // reaches retryPlayer for the selected live holder.
                            mStateMachine.retryTask();
                        }
                        // Recorded only after the check above, so the comparison sees the previous
                        // state.
                        liveWatchHolder.setLiveState("0");
                        //上报日志
                        if (liveWatchHolder.getLiveView() != null) {
                            LiveLogKit.report(liveWatchHolder.getLiveView().getLiveInfo(), "LivePullStart", "");
                        }
                        break;
                    case "1":
                        liveWatchHolder.getLiveView().getIvLiveWatchErrorHint().setVisibility(View.VISIBLE);
                        liveWatchHolder.getLiveView().getTvLiveWatchErrorHint().setVisibility(View.VISIBLE);
                        liveWatchHolder.getLiveView().getTvRefreshStream().setVisibility(View.INVISIBLE);
                        liveWatchHolder.getLiveView().getTvLiveWatchErrorHint().setText(mContext.getString(R.string.lv_live_end_hint));
                        liveWatchHolder.getLiveView().getVVWatchErrorHintBg().setVisibility(View.VISIBLE);
                        liveWatchHolder.setLiveState("1");
                        break;
                    case "3":
                        liveWatchHolder.getLiveView().getIvLiveWatchErrorHint().setVisibility(View.VISIBLE);
                        liveWatchHolder.getLiveView().getTvLiveWatchErrorHint().setVisibility(View.VISIBLE);
                        liveWatchHolder.getLiveView().getTvRefreshStream().setVisibility(View.INVISIBLE);
                        liveWatchHolder.getLiveView().getTvLiveWatchErrorHint().setText(mContext.getString(R.string.lv_live_watch_stream_error_hint));
                        liveWatchHolder.getLiveView().getVVWatchErrorHintBg().setVisibility(View.VISIBLE);
                        liveWatchHolder.setLiveState("3");
                        break;
                }
            });
        }
    }

    /**
     * The same setup as runLivingTask, used for type 3 pages, except that status "0" sends no
     * pull-start log. The holder is also preset to state "3" with the stream-error hint shown, so
     * the first "0" status triggers a retry.
     */
    private void runPauseTask() {
        BaseVideoListHolder viewHolder = getViewHolderByPosition(mSelectedPosition);
        if (viewHolder instanceof LiveWatchHolder) {
            LiveWatchHolder liveWatchHolder = (LiveWatchHolder) viewHolder;
            Log.e("=========", ":=========================onPageSelected runTask=========================");
            liveWatchHolder.getLiveView().setPureMode(false);
            liveWatchHolder.getLiveView().initBarrage();
            liveWatchHolder.getLiveView().queryFollowState();
            liveWatchHolder.getLiveView().setOnLiveStatusChange(messageLiveStatus -> {
                Log.e("===========", "直播间状态发生改变：" + messageLiveStatus.getStatus());
                switch (messageLiveStatus.getStatus()) {
                    case "0":
                        liveWatchHolder.getLiveView().getIvLiveWatchErrorHint().setVisibility(View.INVISIBLE);
                        liveWatchHolder.getLiveView().getTvLiveWatchErrorHint().setVisibility(View.INVISIBLE);
                        liveWatchHolder.getLiveView().getVVWatchErrorHintBg().setVisibility(View.INVISIBLE);
                        liveWatchHolder.getLiveView().getTvRefreshStream().setVisibility(View.INVISIBLE);
                        if (("3").equals(liveWatchHolder.getLiveState())) {
                            mStateMachine.retryTask();
                        }
                        liveWatchHolder.setLiveState("0");
                        break;
                    case "1":
                        liveWatchHolder.getLiveView().getIvLiveWatchErrorHint().setVisibility(View.VISIBLE);
                        liveWatchHolder.getLiveView().getTvLiveWatchErrorHint().setVisibility(View.VISIBLE);
                        liveWatchHolder.getLiveView().getTvRefreshStream().setVisibility(View.INVISIBLE);
                        liveWatchHolder.getLiveView().getTvLiveWatchErrorHint().setText(mContext.getString(R.string.lv_live_end_hint));
                        liveWatchHolder.getLiveView().getVVWatchErrorHintBg().setVisibility(View.VISIBLE);
                        liveWatchHolder.setLiveState("1");
                        break;
                    case "3":
                        liveWatchHolder.getLiveView().getIvLiveWatchErrorHint().setVisibility(View.VISIBLE);
                        liveWatchHolder.getLiveView().getTvLiveWatchErrorHint().setVisibility(View.VISIBLE);
                        liveWatchHolder.getLiveView().getTvRefreshStream().setVisibility(View.INVISIBLE);
                        liveWatchHolder.getLiveView().getTvLiveWatchErrorHint().setText(mContext.getString(R.string.lv_live_watch_stream_error_hint));
                        liveWatchHolder.getLiveView().getVVWatchErrorHintBg().setVisibility(View.VISIBLE);
                        liveWatchHolder.setLiveState("3");
                        break;
                }
            });
            // Marks the page as stream-errored right away, without waiting for a status message.
            liveWatchHolder.setLiveState("3");
            liveWatchHolder.getLiveView().getIvLiveWatchErrorHint().setVisibility(View.VISIBLE);
            liveWatchHolder.getLiveView().getTvLiveWatchErrorHint().setVisibility(View.VISIBLE);
            liveWatchHolder.getLiveView().getTvRefreshStream().setVisibility(View.INVISIBLE);
            liveWatchHolder.getLiveView().getTvLiveWatchErrorHint().setText(mContext.getString(R.string.lv_live_watch_stream_error_hint));
            liveWatchHolder.getLiveView().getVVWatchErrorHintBg().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageRelease(int position) {
        super.onPageRelease(position);
        BaseVideoListHolder viewHolder = getViewHolderByPosition(mSelectedPosition);
        // Only releasing the selected live page tears it down; releasing a neighbour that left the
        // screen leaves the selected room as it is.
        if (adapter.getItemViewType(mSelectedPosition) == Integer.parseInt("0") && mSelectedPosition == position) {
            if (viewHolder instanceof LiveWatchHolder) {
                Log.e("=========", ":=========================onPageRelease=========================");
                // Cancels a pending setup task so it cannot run on the page being left.
                handler.removeCallbacksAndMessages(null);
                LiveWatchHolder liveWatchHolder = (LiveWatchHolder) viewHolder;
                liveWatchHolder.getLiveView().setPureMode(true);
                liveWatchHolder.getLiveView().leaveGroup();
            }
        }
        // Page properties come from the selected holder, and the map stays empty for non-live
        // holders or missing room info. Any exception skips the rest of the tracking and is only
        // logged.
        try {
            HashMap<String, Object> hashMap = new HashMap<>();
            if (viewHolder instanceof LiveWatchHolder) {
                LiveWatchHolder liveWatchHolder = (LiveWatchHolder) viewHolder;
                if (liveWatchHolder.getLiveView() != null && liveWatchHolder.getLiveView().getLiveInfo() != null) {
                    LiveInfo liveInfo = liveWatchHolder.getLiveView().getLiveInfo();
                    hashMap.put("liveId", liveInfo.getLiveId());
                    hashMap.put("accountId", liveInfo.getAnchorInfo().getUserId());
                    hashMap.put("status", liveInfo.getRoomStatus());
                    hashMap.put("isFans", String.valueOf(liveInfo.getFollowState()));
                    // isLive is "1" only when the room status string is "0".
                    hashMap.put("isLive", liveInfo.getStatus().equals("0") ? "1" : "0");
                    hashMap.put("isAppt", "0");
                    hashMap.put("explainId", "");
                }
            }
            QtTrackAgent.setPageProperty(mContext, "Page_LiveWatch", hashMap);
            QtTrackAgent.onPageEnd("Page_LiveWatch");
        } catch (Exception e) {
            Log.e("miaojie_live", "Page_LiveWatch: " + e.getMessage());
        }
    }

    /**
     * Forwards the watch-end event to the selected page's view: type 0 goes to the live view and
     * type 1 to the replay view. Other types or mismatched holders send nothing, and exceptions
     * are only printed.
     */
    public void trackLiveWatchEndClick(long duration) {
        try {
            BaseVideoListHolder viewHolder = getViewHolderByPosition(mSelectedPosition);
            if (adapter.getItemViewType(mSelectedPosition) == Integer.parseInt("0")) {
                if (viewHolder instanceof LiveWatchHolder) {
                    ((LiveWatchHolder) viewHolder).mLiveView.trackLiveWatchEndClick(duration);
                }
            } else if (adapter.getItemViewType(mSelectedPosition) == Integer.parseInt("1")) {
                if (viewHolder instanceof LiveReplayHolder) {
                    ((LiveReplayHolder) viewHolder).liveReplayView.trackLiveWatchEndClick(duration);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int position, ErrorInfo errorInfo) {
        super.onError(position, errorInfo);
        // Only errors from the selected position can set isAnchorAway.
        if (position == mSelectedPosition) {
            if (AliyunRenderView.isAnchorAway(errorInfo.getCode())) {
                isAnchorAway = true;
            }
        }
        // The failure is logged against the selected holder's room, whatever position raised the
        // error.
        BaseVideoListHolder viewHolder = getViewHolderByPosition(mSelectedPosition);
        if (viewHolder instanceof LiveWatchHolder) {
            LiveWatchHolder liveWatchHolder = (LiveWatchHolder) viewHolder;
            if (liveWatchHolder.getLiveView() != null) {
                LiveLogKit.report(liveWatchHolder.getLiveView().getLiveInfo(), "LivePullFailure", errorInfo.getMsg());
            }

        }
    }

    @Override
    public void onPlayStateChanged(int position, int playerStatus, boolean sideBack) {
        super.onPlayStateChanged(position, playerStatus, sideBack);
        // Once the selected player reaches status 3, the state machine is told to recover its
        // retry attempts and the anchor-away flag is cleared. Other positions and statuses leave
        // both unchanged.
        if (position == mSelectedPosition && playerStatus == 3) {
            mStateMachine.recoverRetryAttempt();
            isAnchorAway = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending page tasks are dropped so none runs against a detached view.
        handler.removeCallbacksAndMessages(null);
        mStateMachine.release();
    }

}
