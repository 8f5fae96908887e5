/*
 * Shows a vertically paged list of live rooms to a viewer, starting from the room named by the
 * intent URI's liveId and explainId. initData fetches that room's details, and checkLiveStatus
 * either sends a room in status "2" or "5" to a preview page or appends it to liveInfoList, which
 * is then pushed to LiveAudienceListView. On each page scroll, prepareLiveData requests
 * recommended room ids or loads the next unloaded candidate, and isGettingData keeps only one
 * fetch chain running. Lifecycle callbacks report page traces and start or pause the player, and
 * closeLiveRoom reports the stay duration before finishing.
 */
package com.quanoto.android.miaojie_live_bundle.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.ability.result.ErrorResult;
import com.efs.sdk.launch.LaunchManager;
import com.quanoto.android.abilityidl.abilitynative.MegaBroadcast;
import com.quanoto.android.common.compat.EnvValuePageUrl;
import com.quanoto.android.miaojie_live_bundle.R;
import com.quanoto.android.miaojie_live_bundle.contract.ResponseCallBack;
import com.quanoto.android.miaojie_live_bundle.contract.model.LiveModel;
import com.quanoto.android.miaojie_live_bundle.model.LiveInfo;
import com.quanoto.android.miaojie_live_bundle.ui.dialog.CameraFloatWindow;
import com.quanoto.android.miaojie_live_bundle.ui.dialog.FollowAnchorDialog;
import com.quanoto.android.miaojie_live_bundle.ui.view.loadview.LoadLayoutTheme;
import com.quanoto.android.miaojie_live_bundle.ui.view.loadview.LoadStateLayout;
import com.quanoto.android.miaojie_live_bundle.ui.view.videolist.LiveAudienceListView;
import com.quanoto.android.miaojie_live_bundle.util.BarUtils;
import com.quanoto.android.miaojie_live_bundle.util.BarrageManager;
import com.quanoto.android.miaojie_live_bundle.util.LiveLogKit;
import com.quanoto.android.modular_framework.nav.Nav;
import com.quanoto.android.runtime.environment.EnvironmentSwitcher;
import com.quanoto.intime.window.AliveVideoWindowService;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.taobao.android.abilityidl.callback.IMegaAbilityCallback;
import com.umeng.pagesdk.PageManger;

import java.util.ArrayList;
import java.util.List;

public class LiveAudienceActivity extends AppCompatActivity {

    /**
     * Query parameter names that initData reads from the intent URI.
     */
    private static final String LIVE_ID_KEY = "liveId";
    private static final String EXPLAIN_ID_KEY = "explainId";
    private LiveAudienceListView rvAudienceView;
    private LoadStateLayout loadStateLayout;
    /**
     * Sent with every recommendation request; nothing in this class changes them, so each request
     * sends pageNo 0 and pageSize 10.
     */
    private int pageNo = 0, pageSize = 10;
    /**
     * Ordered candidate room ids: the entry id first, then recommended ids appended. Ids of
     * recommended rooms in status "2" or "5" are removed, and the whole list is sent with each
     * recommendation request.
     */
    private List<String> recommendLiveList = new ArrayList<>();
    /**
     * Rooms accepted for playback, in display order; getNextLiveId uses it to skip ids that are
     * already loaded.
     */
    private List<LiveInfo> liveInfoList = new ArrayList<>();
    private LiveModel liveModel = new LiveModel();
    private String liveId, explainId;
    /**
     * Set when prepareLiveData starts a fetch chain and cleared when the chain ends, so that
     * scrolls during a pending request start nothing.
     */
    private boolean isGettingData = false;
    private FrameLayout flRootView;
    private ImageView ivClose;
    /**
     * Start of the stay, in milliseconds; 0 marks the close as already handled.
     */
    private long trackStartTime = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lv_activity_live_audience);
        trackStartTime = System.currentTimeMillis();
        BarUtils.transparencyStatusBar(this);
        // 保持屏幕常亮，防止手机黑屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // initView must run first, because registerClick attaches listeners to the views it finds
        // and initData uses loadStateLayout.
        initView();
        registerClick();
        initData();
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    private void initView() {
        flRootView = findViewById(R.id.fl_root_view);
        rvAudienceView = findViewById(R.id.lv_audience_list);
        ivClose = findViewById(R.id.iv_close);
        loadStateLayout = new LoadStateLayout(this);
        loadStateLayout.registerRootView(flRootView, rvAudienceView);
        loadStateLayout.setTheme(LoadLayoutTheme.DARK);
        FollowAnchorDialog.setShowState(true);
    }

    private void registerClick() {
        // Every page change is routed to prepareLiveData, which decides whether more rooms are
        // needed.
        rvAudienceView.setOnPageScrollListener(position -> prepareLiveData(position));

        ivClose.setOnClickListener(v -> {
            closeLiveRoom();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Reload reruns initData in full, which adds the entry id to recommendLiveList again;
        // getNextLiveId skips any id that is already in liveInfoList.
        loadStateLayout.setErrorReloadClickListener(v -> {
            initData();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void closeLiveRoom() {
        // Makes the close run once. After a close click, a later back press finds 0 and returns
        // without tracking twice.
        if (trackStartTime == 0) {
            return;
        }
        // Example: a start of 1000 ms and a close at 61000 ms report a stay of 60000 ms.
        long stayDuration = System.currentTimeMillis() - trackStartTime;
        trackStartTime = 0;
        rvAudienceView.trackLiveWatchEndClick(stayDuration);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back presses only leave the screen through closeLiveRoom.
        closeLiveRoom();
    }

    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        // Hides the floating live video window while this screen is in front.
        AliveVideoWindowService.getInstance().hideALiveVideo();
        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        // The player can be null until the list view has loaded a source.
        if (rvAudienceView.getPlayer() != null) {
            rvAudienceView.getPlayer().start();
        }
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
        if (rvAudienceView.getPlayer() != null) {
            rvAudienceView.getPlayer().pause();
        }
    }

    private void initData() {
        // While the camera float window is showing, the viewer is told they are live and the
        // screen closes without reading the URI.
        if (CameraFloatWindow.getInstance().isShowFloatView()) {
            Toast.makeText(this, "您当前正在直播中", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        Uri uri = getIntent().getData();
        // With no URI, no request is made and the loading state is never shown.
        if (uri != null) {
            liveId = uri.getQueryParameter(LIVE_ID_KEY);
            explainId = uri.getQueryParameter(EXPLAIN_ID_KEY);
            getLiveDetail(liveId);
            recommendLiveList.add(liveId);
        }
    }

    private void getLiveDetail(String liveId) {
        // The loading state is shown for every detail fetch, including fetches of recommended
        // rooms.
        loadStateLayout.showLoading("正在加载...");
        liveModel.getLiveInfo(this, liveId, new ResponseCallBack<LiveInfo>() {
            @Override
            public void onSuccess(LiveInfo liveInfo) {
                checkLiveStatus(liveInfo);
                loadStateLayout.showComplete();
                ivClose.setVisibility(View.VISIBLE);
                LiveLogKit.report(liveInfo,"GetLiveInfoSuccess","");
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(LiveAudienceActivity.this, msg, Toast.LENGTH_SHORT).show();
                // The full error view appears only when nothing has loaded yet. A failure on a
                // later room keeps the current playback and clears the flag, so the next scroll
                // can try again.
                if (liveInfoList.isEmpty()) {
                    loadStateLayout.showError(msg);
                }
                LiveInfo liveInfo = new LiveInfo();
                liveInfo.setLiveId(liveId);
                LiveLogKit.report(liveInfo,"GetLiveInfoFailure",msg);
                isGettingData = false;
            }

            @Override
            public void onFailure(String errorText) {
                Toast.makeText(LiveAudienceActivity.this, errorText, Toast.LENGTH_SHORT).show();
                if (liveInfoList.isEmpty()) {
                    loadStateLayout.showError(errorText);
                }
                LiveInfo liveInfo = new LiveInfo();
                liveInfo.setLiveId(liveId);
                LiveLogKit.report(liveInfo,"GetLiveInfoFailure",errorText);
                isGettingData = false;
            }
        });
    }

    private void checkLiveStatus(LiveInfo liveInfo) {
        if (liveInfo != null) {
            String status = liveInfo.getStatus();
            // Status "2" or "5" opens the preview page for the entry room, or drops a recommended
            // room, and adds nothing to the list. "1" plays the
            // replay URL, and any other status plays the RTS pull stream when stream info is
            // present.
            if ("2".equals(status) || "5".equals(status)) {
                //状态为2或5时跳转直播预览页
                if (liveId.equals(liveInfo.getLiveId())) {
                    // The entry room is compared against the liveId field; only that room opens
                    // the preview page, and this screen then finishes.
                    gotoLiveReady();
                } else {
                    // Removing the id stops getNextLiveId from returning it again, and the chain
                    // moves on to the next candidate.
                    recommendLiveList.remove(liveInfo.getLiveId());
                    getNextLiveInfo();
                }
            } else {
                //播放回放流
                if (liveInfo.getStatus().equals("1")) {
                    liveInfo.setId(liveInfo.getLiveId());
                    liveInfo.setUrl(liveInfo.getReplayUrl());
                    // 仅对入口直播间带上讲解id
                    if (liveId.equals(liveInfo.getLiveId()) && !TextUtils.isEmpty(explainId)) {
                        liveInfo.setExplainId(explainId);
                    }
                } else {//直播中
                    liveInfo.setId(liveInfo.getLiveId());
                    if (liveInfo.getStreamInfo() != null) {
                        liveInfo.setUrl(liveInfo.getStreamInfo().getRtsPullUrl());
                    }

                }
                liveInfoList.add(liveInfo);
                // The view receives a separate copy, so later appends to liveInfoList do not
                // change the list it already holds.
                List<LiveInfo> listTemp = new ArrayList(liveInfoList);
                rvAudienceView.loadSources(listTemp);
                isGettingData = false;
            }
        } else {
            Toast.makeText(LiveAudienceActivity.this, getString(R.string.lv_live_status_error), Toast.LENGTH_SHORT).show();
        }
    }

    private void gotoLiveReady() {
        // The original query is appended after "fullscreen=4&". For example, a query of
        // "liveId=abc&explainId=7" yields "...LivePreview?fullscreen=4&liveId=abc&explainId=7".
        String url = EnvironmentSwitcher.getEnvValue(EnvValuePageUrl.ENV_APP_HOST.name()) + "/app/o2o/rax-live-manage/LivePreview?fullscreen=4&";
        String query = getIntent().getData().getQuery();
        Nav.from(this).toUri(url + query);
        this.finish();
    }

    private void getLiveRecommend() {
        // The returned ids are appended and getNextLiveInfo is called. If the result adds no
        // unloaded id, getNextLiveInfo finds no candidate and clears the flag.
        liveModel.getLiveRecommend(this, liveId, pageNo, pageSize, recommendLiveList, new ResponseCallBack<List<String>>() {
            @Override
            public void onSuccess(List<String> liveInfo) {
                recommendLiveList.addAll(liveInfo);
                getNextLiveInfo();
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(LiveAudienceActivity.this, msg, Toast.LENGTH_LONG).show();
                isGettingData = false;
            }

            @Override
            public void onFailure(String errorText) {
                Toast.makeText(LiveAudienceActivity.this, errorText, Toast.LENGTH_LONG).show();
                isGettingData = false;
            }
        });
    }

    /**
     * Runs on every page scroll. The flag lets only one fetch run at a time. It is cleared when a
     * room is appended in checkLiveStatus, when getNextLiveInfo finds no candidate, when a request
     * fails, or when the position needs no fetch.
     */
    private void prepareLiveData(int position) {
        if (isGettingData) {
            return;
        } else {
            isGettingData = true;
        }
        // Example: with only the entry room loaded and position 0, recommendations are fetched.
        // With 3 rooms loaded and position 2 (the last page), the next unloaded candidate is
        // fetched, or more recommendations if there is none.
        if (position == 0 && liveInfoList.size() == 1) {
            getLiveRecommend();
        } else if (liveInfoList.size() > 1 && position == liveInfoList.size() - 1) {
            String liveId = getNextLiveId();
            if (TextUtils.isEmpty(liveId)) {
                getLiveRecommend();
            } else {
                getLiveDetail(liveId);
            }
        } else {
            // Any other position needs no fetch, so the flag is released at once.
            isGettingData = false;
        }
    }

    /**
     * Continues a fetch chain after recommendations arrive or after a room is dropped; clearing
     * the flag when there is no candidate ends the chain.
     */
    private void getNextLiveInfo() {
        String liveId = getNextLiveId();
        if (!TextUtils.isEmpty(liveId)) {
            getLiveDetail(liveId);
        } else {
            isGettingData = false;
        }
    }

    /**
     * Returns the first id in recommendLiveList that no loaded room has, or null. Example:
     * candidates [a, b, c] and loaded [a] give b.
     */
    private String getNextLiveId() {
        String nextLiveId = null;
        for (String liveId : recommendLiveList) {
            // Checked at the top of each pass, so the loop stops on the pass after a match and
            // keeps the earliest match.
            if (!TextUtils.isEmpty(nextLiveId)) {
                break;
            }
            boolean isListContains = false;
            for (LiveInfo liveInfo : liveInfoList) {
                if (liveInfo.getLiveId().equals(liveId)) {
                    isListContains = true;
                    break;
                }
            }
            if (!isListContains) {
                nextLiveId = liveId;
            }
        }
        return nextLiveId;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放弹幕资源
        BarrageManager.getInstance().onDestroy();
        // 清理事件监听
        MegaBroadcast.createInstance().removeEventListener("MJ_Live", new IMegaAbilityCallback() {
            @Override
            public void onError(ErrorResult error) {

            }
        });
    }

    @Override
    protected void onRestart() {
        // The restart trace is recorded before the platform's onRestart runs.
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }
}
