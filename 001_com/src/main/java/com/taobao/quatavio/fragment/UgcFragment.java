/*
 * Hosts a UGC feed in a fragment. It builds the feed component once, when the view is first
 * inflated, and tracks visibility through tabOnResume and tabOnPause rather than the plain
 * lifecycle. The isShow flag set by those tab callbacks gates video playback through canPlayVideo
 * and gates the content-creator tip. Feed selection callbacks record the current item and
 * position, send a ContentShow exposure, and schedule a delayed ContentValidShow through the
 * shared UtRunnable. The onEventMainThread handlers mark scene restores and react to publish
 * authority data, and onAttach replays a tabOnResume that arrived before an activity existed.
 */
package com.taobao.quatavio.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.quatavio.dynamictheme.DynamicTheme;
import com.taobao.monitor.procedure.ProcedureManagerProxy;
import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.application.CommonApplication;
import com.quanoto.android.startup.widget.color.HomeHeadColorBean;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.event.HomeOutJumpEvent;
import com.taobao.quatavio.event.PublishAuthorityData;
import com.taobao.quatavio.eventbus.HomeUgcTabResumeEvent;
import com.taobao.quatavio.eventbus.MuteChangeEvent;
import com.taobao.quatavio.interfaces.IHomeHeadColor;
import com.taobao.quatavio.manager.MuteTipsPopupDialogManager;
import com.taobao.quatavio.utils.ut.MJUTTrackCorrectUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.widget.TipPopover;
import com.taobao.quatavio.widget.ugc.HomeTopbar;
import com.taobao.quatavio.widget.ugc.ICanPlayVideo;
import com.taobao.quatavio.widget.ugc.IUgcCurrentItemDataListener;
import com.taobao.quatavio.widget.ugc.IUgcRefreshSuccessListener;
import com.taobao.quatavio.widget.ugc.UgcDataModel;
import com.taobao.shoppingstreets.widget.ugc.UgcFeedsComponent;
import com.taobao.quatavio.widget.ugc.UgcFeedsComponentBuilder;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UgcFragment extends BaseContainerFragment implements IUgcCurrentItemDataListener, IUgcRefreshSuccessListener, IHomeHeadColor,ICanPlayVideo, MuteTipsPopupDialogManager.MuteTipsStateListener {

    /**
     * Argument key read in onCreate; a true value sets isHomePage, which enables the
     * HomeUgcTabResumeEvent post and the PublishAuthorityData handling.
     */
    public static final String KEY_IS_HOME_PAGE = "KEY_IS_HOME_PAGE";

    private ViewGroup mRootView;
    private UgcFeedsComponent ugcFeedsComponent;
    private HomeTopbar mOutSideTopbar;

    private UgcDataModel mUgcDataModel;

    private TipPopover tipContentCreator;

    /**
     * One instance is reused so removeCallbacks can cancel a pending ContentValidShow before a new
     * one is posted.
     */
    private UtRunnable utRunnable = new UtRunnable();

    /**
     * True from an accepted tabOnResume until tabOnPause; read by canPlayVideo and
     * showContentCreatorTip.
     */
    private boolean isShow = false;
    private int mCurrentPosition = 0;
    /**
     * Zero means the tab was never resumed, in which case tabOnPause sends no PageLeave.
     */
    private long beginTime = 0;

    /**
     * Set when tabOnResume runs with no activity, then consumed in onAttach.
     */
    private boolean needRetryTabOnResume;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments isHomePage stays false.
        if (getArguments() != null) isHomePage = getArguments().getBoolean(KEY_IS_HOME_PAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept across onCreateView calls, and initView runs only when it is first inflated.
        if (mRootView == null) {
            mRootView = (ViewGroup) inflater.inflate(R.layout.fragment_ugc, container, false);
            initView();
        }
        return mRootView;
    }

    /**
     * Falls back to the context when it is an Activity; otherwise returns null and setStatusBar
     * does nothing.
     */
    private Activity getCurrentActivity() {
        if (getActivity() != null) {
            return getActivity();
        } else {
            if (getContext() instanceof Activity) {
                return (Activity) getContext();
            }
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The component exists only after initView, so it may be null if no view was ever created.
        if (ugcFeedsComponent != null) ugcFeedsComponent.onDestroy();
    }

    public void onFirstTabClick(){
        // Refresh exceptions are caught and printed, so a tab click cannot crash.
        try
        {
            if (ugcFeedsComponent != null) {
                ugcFeedsComponent.refreshData();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public HomeHeadColorBean getCurrentCategoryColorInfo() {
        return new HomeHeadColorBean(Color.WHITE);
    }

    @Override
    public void onRefreshSuccess() {
        // Each successful refresh re-checks the tip conditions.
        showContentCreatorTip();
    }

    @Override
    public void onResume() {
        super.onResume();
        setStatusBar();
    }

    /**
     * Limits the mute-tips check to the first selected item whose model type is not 1, once per
     * fragment instance.
     */
    private boolean isCheckMute = false;
    /**
     * Set by HomeOutJumpEvent and cleared by the next tabOnResume, which then skips the
     * new-content refresh.
     */
    private boolean isSceneRestore = false;

    @Override
    public void onSelectedItem(int position, View lastTargetView, UgcDataModel lastUgcDataModel, UgcDataModel currentUgcDataModel) {
        // Resetting contentValid lets registerContentValidShow schedule a fresh ContentValidShow
        // for this selection.
        contentValid = false;
        // The model passed as lastUgcDataModel becomes the current item for later exposures and
        // for the top bar.
        mUgcDataModel = lastUgcDataModel;
        mCurrentPosition = position;
        if (mOutSideTopbar != null) {
            mOutSideTopbar.setUgcDataModel(lastUgcDataModel);
        }

        uploadUt(lastUgcDataModel, "ContentShow", position);

        registerContentValidShow();

        if (!isCheckMute && lastUgcDataModel.getModelType() != 1) {
            MuteTipsPopupDialogManager dialogManager = new MuteTipsPopupDialogManager(getActivity());
            dialogManager.check(this);
            isCheckMute = true;
        }
    }

    @Override
    public boolean canPlayVideo() {
        return isShow;
    }

    /**
     * Works before or after initView: if the component exists the bar is attached now, otherwise
     * the builder picks up mOutSideTopbar. Returns this for chaining.
     */
    public UgcFragment setOutSideTopbar(HomeTopbar outSideTopbar) {
        mOutSideTopbar = outSideTopbar;
        if (ugcFeedsComponent != null && mOutSideTopbar != null) {
            ugcFeedsComponent.attachTopBar(outSideTopbar);
        }
        return this;
    }

    private void initView() {
        // Wires this fragment as the item and refresh listener; the top bar is null if
        // setOutSideTopbar has not run yet.
        ugcFeedsComponent = new UgcFeedsComponentBuilder()
                .setContext(getContext())
                .setLifecycleOwner(this)
                .setTopBar(mOutSideTopbar)
                .setiUgcCurrentItemDataListener(this::onSelectedItem)
                .setiUgcRefreshSuccessListener(this)
                .build();

        // Index 0 places the feed beneath the layout's other children, filling the parent.
        mRootView.addView(ugcFeedsComponent, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Set by tabOnResume when a long-pause refresh came due before the component existed.
        if (needAutoLoadData){
            ugcFeedsComponent.refreshData();
        }

        if ("1".equals(CommonApplication.enterType)){
            ProcedureManagerProxy.PROXY.getFragmentProcedure(this).addProperty("pageName","UgcFragment_new");
        }
    }

    private void showContentCreatorTip() {
        boolean showedTip = SharePreferenceHelper.getInstance().isAlreadyShowMuteTips();
        // The tip needs a visible create button, mute tips already shown, and the fragment
        // showing. The anchor x is half the button width, e.g. a width of 120 gives 60.
        if (mOutSideTopbar != null && mOutSideTopbar.getBtnCreateContent().getVisibility() == View.VISIBLE && showedTip && isShow) {
            tipContentCreator = TipPopover.showContentCreatorTip(getActivity(), mOutSideTopbar.getBtnCreateContent(), mOutSideTopbar.getBtnCreateContent().getWidth() / 2, 0, true);
        }
    }

    private void hideContentCreatorTip() {
        if (tipContentCreator != null) {
            tipContentCreator.hideTip();
        }
    }

    @Override
    public void tabOnPause() {
        // isShow is cleared before the base pause, so canPlayVideo already returns false while it
        // runs.
        isShow = false;
        super.tabOnPause();
        // Cancels the pending ContentValidShow, so an item left within 3 seconds is not counted.
        if (getView() != null) getView().removeCallbacks(utRunnable);

        // Duration is pause time minus resume time, e.g. resumed at 10000 and paused at 25000
        // gives "15000".
        if (beginTime != 0) {
            HashMap<String, String> map = new HashMap<>();
            map.put("enterType", CommonApplication.enterType);
            map.put("duration", String.valueOf(System.currentTimeMillis() - beginTime));
            TBSUtil.customExpose("Page_Immerse", "PageLeave", map);
        }

        // Read by tabOnResume to decide on a refresh after a long absence.
        pauseTime = System.currentTimeMillis();

        hideContentCreatorTip();

        MJUTTrackCorrectUtil.pageDisAppear(this);
    }

    private long pauseTime = 0;// 黑屏停留多久再回来刷新

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void tabOnResume() {
        // Not attached yet; onAttach replays this call.
        if (getActivity() == null){
            needRetryTabOnResume = true;
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Calls within 100 ms of the last accepted one are dropped, e.g. calls at 1000 and 1050
        // keep only the first; lastOnResumeTime moves only on accepted calls.
        if(currentTimeMillis-lastOnResumeTime<100){
            return;
        }
        lastOnResumeTime = currentTimeMillis;
        isShow = true;
        super.tabOnResume();
        setStatusBar();

        // Re-sends the exposure for the item current when the tab was hidden; uploadUt skips it
        // while no item has been selected.
        uploadUt(mUgcDataModel, "ContentShow", mCurrentPosition);
        registerContentValidShow();

        HashMap<String, String> map = new HashMap<>();
        map.put("enterType", CommonApplication.enterType);
        TBSUtil.customExpose("Page_Immerse", "PageInto", map);

        beginTime = System.currentTimeMillis();

        // 3600 * 15 * 1000 is 54,000,000 ms, i.e. 15 hours. pauseTime starts at 0, so the first
        // resume always passes this test and refreshes or defers loading.
        if (System.currentTimeMillis() - pauseTime > 3600 * 15 * 1000) {
            if (ugcFeedsComponent != null) ugcFeedsComponent.refreshData();
            else needAutoLoadData = true;
        }

        if (isHomePage) EventBus.getDefault().post(new HomeUgcTabResumeEvent(true));

        // A new-content tag on the top bar triggers a refresh, except on a resume that follows
        // HomeOutJumpEvent.
        if (!isSceneRestore) {
            if (mOutSideTopbar != null && mOutSideTopbar.isShowedNewContentTag()) {
                if (ugcFeedsComponent != null) ugcFeedsComponent.refreshData();
            }
        }

        isSceneRestore = false;

        MJUTTrackCorrectUtil.entryPage(this);

        Map<String,String> props = new HashMap<String, String>();
        props.put("spm-cnt", "a320s.b61387897.0.0");

        // The page spm is pushed to the activity only when it is a BaseActivity.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity)getActivity()).updatePageSpm("a320s.b61387897.0.0");
        }

        MJUTTrackCorrectUtil.updatePageProperties(this,props);
    }

    private void setStatusBar(){
        Activity activity = getCurrentActivity();
        if (activity != null)
        {
            DynamicTheme.getInstance().setStatusBarIconDark(activity,false);
        }
    }

    /**
     * Sends nothing for a null model; itemIds is omitted when null, and rn is the position as
     * text, e.g. 3 becomes "3".
     */
    private void uploadUt(UgcDataModel lastUgcDataModel, String page, int position) {
        if (lastUgcDataModel == null) return;

        Map params = new HashMap<>();
        params.put("spm-cnt", "a320s.b61387897.0.0");
        params.put("spm-url", "a320s.b61387897.0.0");
        params.put("contentId", lastUgcDataModel.getResourceId());
        params.put("contentType", lastUgcDataModel.getModelTypeStr());
        if (lastUgcDataModel.getItemIds() != null) params.put("itemIds", lastUgcDataModel.getItemIds());
        params.put("rn", position + "");
        params.put("enterType", CommonApplication.enterType);
        params.put("mjTraceId",lastUgcDataModel.getTraceId());

        TBSUtil.expose("Page_Immerse", page, params);
    }

    private long lastOnResumeTime = 0;//保护 onResume 每多最多执行一次

    @Override
    public void muteChange(boolean isMute) {
        // Broadcasts the new mute state, then re-checks the tip, whose condition includes the mute
        // tips having been shown.
        EventBus.getDefault().post(new MuteChangeEvent(isMute));
        showContentCreatorTip();
    }

    private boolean contentValid = false;

    /**
     * Inner class sharing contentValid and mCurrentPosition with the fragment; the model is
     * captured when posting, but the position is read when it runs.
     */
    public class UtRunnable implements Runnable {
        private UgcDataModel ugcDataModel = null;

        @Override
        public void run() {

            // Marks the item valid, so further registerContentValidShow calls do nothing until
            // onSelectedItem resets it.
            contentValid = true;
            uploadUt(ugcDataModel, "ContentValidShow", mCurrentPosition);
        }

        public void setUgcDataModel(UgcDataModel ugcDataModel) {
            this.ugcDataModel = ugcDataModel;
        }

    }

    /**
     * Keeps at most one pending post, 3000 ms out, for the current model; skipped with no view or
     * once the item is already valid.
     */
    private void registerContentValidShow() {
        if (getView() != null && !contentValid) {
            getView().removeCallbacks(utRunnable);
            utRunnable.setUgcDataModel(mUgcDataModel);
            getView().postDelayed(utRunnable, 3000);
        }
    }

    private boolean needAutoLoadData = false;

    /**
     * 外面跳到首页场景
     */
    public void onEventMainThread(HomeOutJumpEvent event) {
        isSceneRestore = true;
    }

    public void onEventMainThread(PublishAuthorityData data) {
        if (data == null) {
            return;
        }


        // Instances not on the home page ignore authority data.
        if (!isHomePage) return;

        List<PublishAuthorityData.PublishAuthority> vos = data.mobileAuthorityVOS;
        // The tip is offered only when at least one authority entry exists.
        if(vos!=null&&vos.size()>0){
            showContentCreatorTip();
        }
    }

    private boolean isHomePage = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Replays the deferred tabOnResume, which is still subject to its 100 ms guard.
        if(needRetryTabOnResume){
            tabOnResume();
            needRetryTabOnResume = false;
        }
    }
}
