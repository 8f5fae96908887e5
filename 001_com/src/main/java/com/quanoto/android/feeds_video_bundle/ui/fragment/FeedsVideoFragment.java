/*
 * Shows the paged video feed with pull-to-refresh and load-more, and keeps every loaded
 * VideoListData in feedsVideoList. FeedsVideoPresenter fetches the pages and reports back through
 * the contract callbacks. Each callback changes the list and then hands a fresh copy to the list
 * view. The first fetch waits for the first onResume. insertResource can place one linked item at
 * the top through a separate MTOP detail request. In the host activity named MJMainActivity, the
 * inflated view outlives onDestroyView and onCreateView returns it again; any other host tears the
 * view down and inflates it anew.
 */
package com.quanoto.android.feeds_video_bundle.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cicada.player.utils.Logger;
import com.quanoto.android.abilityidl.ability.MTOPReceiveDataResult;
import com.quanoto.android.abilityidl.ability.MTOPRequestParams;
import com.quanoto.android.abilityidl.abilitynative.IMegaMTOPRequestDataEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaMTOP;
import com.quanoto.android.common.utils.ViewUtil;
import com.quanoto.android.dynamictheme.DynamicTheme;
import com.quanoto.android.feeds_video_bundle.R;
import com.quanoto.android.feeds_video_bundle.model.QueryData;
import com.quanoto.android.feeds_video_bundle.model.VideoDetailResult;
import com.quanoto.android.feeds_video_bundle.model.VideoListData;
import com.quanoto.android.feeds_video_bundle.model.VideoListResult;
import com.quanoto.android.feeds_video_bundle.presenter.FeedsVideoPresenter;
import com.quanoto.android.feeds_video_bundle.presenter.IFeedsVideoContract;
import com.quanoto.android.feeds_video_bundle.second.widget.Weex2PoolManager;
import com.quanoto.android.feeds_video_bundle.ui.view.FeedsVideoListView;
import com.quanoto.android.feeds_video_bundle.ui.view.RefreshFooterView;
import com.quanoto.android.feeds_video_bundle.ui.view.RefreshHeaderView;
import com.quanoto.android.feeds_video_bundle.ui.view.loadview.LoadStateLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FeedsVideoFragment extends Fragment implements IFeedsVideoContract{

    /**
     * Stays null until the first initData, so refresh and load-more gestures before then only stop
     * their spinners.
     */
    private FeedsVideoPresenter feedsVideoPresenter;

    private ViewGroup rootView;
    private LoadStateLayout loadStateLayout;
    private FrameLayout flRootLayout;
    private SmartRefreshLayout sflRefreshLayout;
    private FeedsVideoListView rvFeedsVideo;
    /**
     * Pages are 1-based. Refresh goes back to 1, and load-more asks for the next page, each only
     * once its page arrives, so the first load-more asks for page 2 and a failed one is
     * asked again.
     */
    private int pageNum = 1;
    private final int pageSize = 10;
    private List<VideoListData> feedsVideoList = new ArrayList<>();

    /**
     * Set after the first inflation and cleared by realDestroy, so onCreateView inflates only when
     * no kept view exists.
     */
    protected boolean viewCreated;
    /**
     * Key for the pooled Weex container that onDestroy destroys.
     */
    public final static String SecondVideoWeexKey = "FeedsVideoFragment";
    private boolean retainViewAfterViewDestroy = true;
    /**
     * True until the first onResume, which starts the first fetch; insertResource reads it to
     * decide whether to fetch the feed itself.
     */
    private boolean isFirstVisible = true;

    public static FeedsVideoFragment newInstance() {
        return new FeedsVideoFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A kept view is returned as-is, with its listeners and loaded list intact, so setup is
        // skipped.
        if (viewCreated) {
            return rootView;
        }
        viewCreated = true;

        // Inflated without a parent because the fragment manager attaches the returned view.
        rootView = (ViewGroup) inflater.inflate(R.layout.fv_fragment_feeds_video, null);
        initRetainViewAfterViewDestroy();
        initView();
        registerCLick();

        // Turns off console output, sets the player library's log level to none and disables
        // frame-level logging.
        Logger.getInstance(getActivity()).enableConsoleLog(false);
        Logger.getInstance(getActivity()).setLogLevel(Logger.LogLevel.AF_LOG_LEVEL_NONE);
        Logger.getInstance(getActivity()).setLogOption(Logger.LogOption.FRAME_LEVEL_LOGGING_ENABLED, 0);

        return rootView;
    }

    private void initView() {
        flRootLayout = rootView.findViewById(R.id.fl_root_layout);
        sflRefreshLayout = rootView.findViewById(R.id.srl_refresh_layout);
        rvFeedsVideo = rootView.findViewById(R.id.rv_feeds_video);

        sflRefreshLayout.setEnableRefresh(true);
        sflRefreshLayout.setEnableLoadMore(true);
        sflRefreshLayout.setRefreshHeader(new RefreshHeaderView(requireActivity()));
        sflRefreshLayout.setRefreshFooter(new RefreshFooterView(requireActivity()));
        loadStateLayout = new LoadStateLayout(requireActivity());
        // The load state layout takes both containers so that it can show loading, empty and error
        // states in place of the refresh content.
        loadStateLayout.registerRootView(flRootLayout, sflRefreshLayout);
    }

    private void registerCLick() {
        // Both gestures go to the presenter, and their spinners stop in hideLoading.
        sflRefreshLayout.setOnRefreshListener(refreshLayout -> refreshData());
        sflRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadMoreData());
        loadStateLayout.setErrorReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry builds a new presenter and asks again for the current pageNum.
                initData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initRetainViewAfterViewDestroy() {
        FragmentActivity activity = getActivity();
        // The view is kept only when the host activity's simple class name is exactly
        // MJMainActivity; a null activity or any other name clears the flag.
        retainViewAfterViewDestroy = activity != null && TextUtils.equals(activity.getClass().getSimpleName(), "MJMainActivity");
    }

    private void initData() {
        // Each call replaces the presenter, so later refresh and load-more calls go through the
        // newest one; the current list size goes with every request.
        feedsVideoPresenter = new FeedsVideoPresenter(this);
        feedsVideoPresenter.getData(pageNum, pageSize, feedsVideoList.size());
    }

    public void insertResource(Uri uri){
        if(uri != null){
            String resourceId = uri.getQueryParameter("resourceId");
            String itemIds = uri.getQueryParameter("itemIds");
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            JSONObject jsonObject = new JSONObject();
            if(queryParameterNames != null){
                // Every query parameter is copied, but QueryData reads only five keys; a key that
                // is absent yields null.
                for(String key:queryParameterNames){
                    jsonObject.put(key,uri.getQueryParameter(key));
                }
            }
            QueryData queryData = new QueryData();
            queryData.setTabIndex(jsonObject.getString("tabIndex"));
            queryData.setResourceId(jsonObject.getString("resourceId"));
            queryData.setItemIds(jsonObject.getString("itemIds"));
            queryData.setShareKey(jsonObject.getString("shareKey"));
            queryData.setFromPlatform(jsonObject.getString("fromPlatform"));


            MTOPRequestParams mtopParams = MTOPRequestParams.createInstanceOrNull("mtop.mos.venus.resource.detail", "1.0");
            Map<String,Object> param = new HashMap<>();
            param.put("resourceId",resourceId);
            // A missing itemIds is sent as an empty string, but resourceId is passed through as
            // given.
            param.put("itemIds",itemIds == null ? "" : itemIds);
            mtopParams.data = param;
            MegaMTOP mtop = MegaMTOP.createInstance();
            mtop.requestData(mtopParams, new IMegaMTOPRequestDataEvents() {
                @Override
                public void onError(ErrorResult errorResult) {
                    ViewUtil.showToast(errorResult.getMsg());
                }

                @Override
                public void onFailure(MTOPReceiveDataResult result) {
                    ViewUtil.showToast(result.errorInfo.errorMsg);

                }

                @Override
                public void onReceiveData(MTOPReceiveDataResult result) {
                    // The linked item replaces the whole list. Existing items and their pooled
                    // Weex instances are dropped, the feed starts again from page 1, and the item
                    // goes to index 0.
                    if (feedsVideoList.size()>0){
                        pageNum = 1;
                        feedsVideoList.clear();
                        Weex2PoolManager.destroyAll();
                    }
                    // The response data goes through a JSON round trip so fastjson can bind it to
                    // VideoDetailResult.
                    VideoDetailResult mFeedsVideoResult = JSON.parseObject(JSON.toJSONString(result.data), VideoDetailResult.class);
                    VideoListData videoListData = mFeedsVideoResult.getData();
                    videoListData.setQueryData(queryData);
                    feedsVideoList.add(0,videoListData);
                    List<VideoListData> cloneList = new ArrayList<VideoListData>(feedsVideoList);
                    rvFeedsVideo.loadSources(cloneList);
                    // When the first onResume has already run, the feed is fetched again for
                    // pageNum, and getDataSuccess appends that page after the linked item;
                    // otherwise the first onResume does this fetch.
                    if (!isFirstVisible){
                        initData();
                    }
                }
            });
        }
    }

    private void refreshData() {
        if (feedsVideoPresenter == null) {
            sflRefreshLayout.finishRefresh();
            return;
        }
        // Always asks for page 1; pageNum is reset only in refreshSuccess, so a failed refresh
        // leaves the list and page count unchanged.
        feedsVideoPresenter.refresh(1, pageSize, feedsVideoList.size());
    }

    private void loadMoreData() {
        if (feedsVideoPresenter == null) {
            sflRefreshLayout.finishLoadMore();
            return;
        }
        feedsVideoPresenter.loadMore(pageNum + 1, pageSize, feedsVideoList.size());
    }

    @Override
    public void getDataSuccess(String json) {
        VideoListResult mFeedsVideoResult = JSON.parseObject(json, VideoListResult.class);
        List<VideoListData> videoListData = mFeedsVideoResult.getData();
        feedsVideoList.addAll(videoListData);
        // The list view gets a fresh copy, so later changes to feedsVideoList do not change what
        // it already holds.
        List<VideoListData> cloneList = new ArrayList<VideoListData>(feedsVideoList);
        rvFeedsVideo.loadSources(cloneList);
        if (feedsVideoList.isEmpty()) {
            loadStateLayout.showEmpty("没有数据");
        } else {
            loadStateLayout.showComplete();
        }
    }

    @Override
    public void refreshSuccess(String json) {
        pageNum = 1;
        feedsVideoList.clear();
        Weex2PoolManager.destroyAll();
        VideoListResult mFeedsVideoResult = JSON.parseObject(json, VideoListResult.class);
        List<VideoListData> videoListData = mFeedsVideoResult.getData();
        feedsVideoList.addAll(videoListData);
        List<VideoListData> cloneList = new ArrayList<VideoListData>(feedsVideoList);
        rvFeedsVideo.loadSources(cloneList);
        if (feedsVideoList.isEmpty()) {
            loadStateLayout.showEmpty("没有数据");
        } else {
            loadStateLayout.showComplete();
        }
    }

    @Override
    public void loadMoreSuccess(String json) {
        pageNum++;
        VideoListResult mFeedsVideoResult = JSON.parseObject(json, VideoListResult.class);
        List<VideoListData> videoListData = mFeedsVideoResult.getData();
        feedsVideoList.addAll(videoListData);
        List<VideoListData> cloneList = new ArrayList<VideoListData>(feedsVideoList);
        rvFeedsVideo.loadSources(cloneList);
    }

    @Override
    public void getFeedsVideoFailure(String s) {
        // An empty feed gets the full-screen error with retry, while a feed that already shows
        // items keeps them and gets only a toast.
        if (feedsVideoList.isEmpty()) {
            loadStateLayout.showError(s);
        } else {
            ViewUtil.showToast(s);
        }
    }

    @Override
    public void showLoading() {
        // The full-screen loader appears only while nothing is shown, so refresh and load-more
        // rely on their own spinners.
        if (feedsVideoList.isEmpty()) {
            loadStateLayout.showLoading("正在加载...");
        }
    }

    @Override
    public void hideLoading() {
        // Both spinners are stopped whatever the request was; stopping one that is not running is
        // expected to do nothing.
        sflRefreshLayout.finishRefresh();
        sflRefreshLayout.finishLoadMore();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume only starts loading and skips play and the status bar change; every
        // later resume restarts playback and sets light status bar icons.
        if (isFirstVisible) {
            isFirstVisible = false;
            initData();
            FragmentTrackHelper.trackFragmentResume(this);
            return;
        }
        rvFeedsVideo.play();
        if (getActivity() != null) {
            DynamicTheme.getInstance().setStatusBarIconDark(getActivity(), false);
        }
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        rvFeedsVideo.pause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        realDestroy();
        if (rvFeedsVideo != null && rvFeedsVideo.getPlayer()!=null) {
            rvFeedsVideo.getPlayer().release();
        }
        Weex2PoolManager.destroyContainer(SecondVideoWeexKey);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hosts that keep the view skip the teardown here, so switching away and back reuses the
        // same view and playback state.
        if (!retainViewAfterViewDestroy) {
            realDestroy();
        }
    }

    private void realDestroy() {
        if (rootView != null) {
            // Removing the children and dropping the reference, then clearing viewCreated, makes
            // the next onCreateView inflate a new view.
            rootView.removeAllViews();
            rootView = null;
        }
        viewCreated = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // This override and the two below pass lifecycle and visibility changes to the Sensors
        // Data autotrack helper.
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
