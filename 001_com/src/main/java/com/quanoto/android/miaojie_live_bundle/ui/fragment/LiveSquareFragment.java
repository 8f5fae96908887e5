/*
 * Builds a live-streaming square screen: a toolbar, a horizontal row of followed streamers, and a
 * tab bar whose pages each show a grid of live rooms. On first view creation it shows the tabs
 * cached in the local database, then asks the presenter for fresh data. The presenter calls back
 * into getLiveSquareSuccess, which routes each typed scene of the response to the top background,
 * the follow row or the tab list. The inflated view and its state are kept across view destruction
 * and cleared only in onDestroy. Pull-to-refresh reloads only the grid of the selected tab.
 */
package com.quanoto.android.miaojie_live_bundle.ui.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.quanoto.android.megability_qt.QTManager;
import com.quanoto.android.miaojie_live_bundle.R;
import com.quanoto.android.miaojie_live_bundle.contract.ILiveSquareContract;
import com.quanoto.android.miaojie_live_bundle.contract.presenter.LiveSquarePresenter;
import com.quanoto.android.miaojie_live_bundle.db.LiveRoomDB;
import com.quanoto.android.miaojie_live_bundle.db.bean.LiveTabBean;
import com.quanoto.android.miaojie_live_bundle.model.LiveHomeFollow;
import com.quanoto.android.miaojie_live_bundle.ui.adapter.LiveFollowAdapter;
import com.quanoto.android.miaojie_live_bundle.ui.adapter.ViewPageAdapter;
import com.quanoto.android.feeds_video_bundle.ui.view.RefreshHeaderView;
import com.quanoto.android.miaojie_live_bundle.ui.view.loadview.LoadLayoutTheme;
import com.quanoto.android.miaojie_live_bundle.ui.view.loadview.LoadStateLayout;
import com.quanoto.android.miaojie_live_bundle.util.OnSingleClick;
import com.quanoto.android.modular_framework.nav.Nav;
import com.quanoto.android.runtime.immersive.SystemBarDecorator;
import com.quanoto.android.common.utils.ScreenUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class LiveSquareFragment extends Fragment implements ILiveSquareContract {

    private FrameLayout flRootView;
    private FrameLayout flFollow;
    /**
     * One adapter instance serves every setTabList call, so later tab lists replace the pages of
     * the same adapter.
     */
    private ViewPageAdapter pagerAdapter;
    private LiveFollowAdapter followAdapter;
    private ViewGroup rootView;
    private TabLayout tlTabBar;
    private ViewPager2 vpLiveList;
    private RecyclerView rvFollow;
    /**
     * Set once the layout is inflated; while true, onCreateView hands back the same root view
     * instead of inflating again.
     */
    protected boolean viewCreated;
    //fragment生命周期保持
    private boolean retainViewAfterViewDestroy = true;
    private SmartRefreshLayout srlRefresh;
    private LiveSquarePresenter liveSquarePresenter;
    private LoadStateLayout loadStateLayout;
    private ViewGroup toolbar;
    /**
     * Kept so the previous mediator can be detached before a new tab list is bound.
     */
    private TabLayoutMediator tabLayoutMediator;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Because retainViewAfterViewDestroy keeps rootView alive, a recreated view reuses the
        // already loaded tabs and lists without a new request.
        if (viewCreated) {
            return rootView;
        }
        viewCreated = true;
        rootView = (ViewGroup) inflater.inflate(R.layout.lv_fragment_live_square, null);
        initView();
        initData();
        registerCLick();
        return rootView;
    }


    private void initView() {
        flRootView = rootView.findViewById(R.id.fl_root_view);
        flFollow = rootView.findViewById(R.id.fl_follow);

        rvFollow = rootView.findViewById(R.id.rv_follow);
        tlTabBar  = rootView.findViewById(R.id.tl_category);
        vpLiveList = rootView.findViewById(R.id.vp_live);
        srlRefresh = rootView.findViewById(R.id.srl_refresh);
        // Used both for status bar padding and as the upper half of the split background image.
        toolbar = rootView.findViewById(R.id.toolbar);
        Activity context = getActivity();
        if (context != null) {
            SystemBarDecorator systemBarDecorator = new SystemBarDecorator(context);
            // With an immersive status bar the toolbar draws under it, so its height grows by the
            // status bar height; for example 48dp at density 3 is 144 px, plus a 72 px bar gives
            // 216 px.
            if (systemBarDecorator.enableImmersiveStatusBar()) {
                int lvToolbarHeight = ScreenUtil.dip2px(context, 48.0F);
                int statusBarHeight = ScreenUtil.getStatusBarHeight(context);
                toolbar.getLayoutParams().height = lvToolbarHeight + statusBarHeight;
            }
        }

        pagerAdapter = new ViewPageAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireActivity());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvFollow.setLayoutManager(linearLayoutManager);
        followAdapter = new LiveFollowAdapter(requireActivity());
        rvFollow.setAdapter(followAdapter);

        srlRefresh.setRefreshHeader(new RefreshHeaderView(requireActivity()));
        srlRefresh.setEnableRefresh(true);
        srlRefresh.setEnableLoadMore(false);

        // Posted so it runs after layout, when toolbar and follow row have real heights for the
        // crop ratio; until a server image arrives the bundled default is shown.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                Bitmap defBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.lv_default_live_square_top_bg);
                cropAndSetTopBg(defBitmap);
            }
        });

        // The state layout is attached over the refresh layout inside the root frame, so loading
        // and error states cover the list area.
        loadStateLayout = new LoadStateLayout(requireActivity());
        loadStateLayout.registerRootView(flRootView, srlRefresh);
        loadStateLayout.setTheme(LoadLayoutTheme.LIGHT);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The flag is true by default, so view teardown normally keeps everything for reuse.
        if (!retainViewAfterViewDestroy) {
            realDestroy();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        realDestroy();
    }

    /**
     * Empties the root and clears viewCreated so the next onCreateView inflates and loads from
     * scratch.
     */
    private void realDestroy() {
        if (rootView != null) {
            rootView.removeAllViews();
        }
        rootView = null;
        viewCreated = false;
    }

    /**
     * Also used by the error reload button, so each retry reads the cache again and creates a new
     * presenter before requesting.
     */
    private void initData() {
        loadTabListCache();
        liveSquarePresenter = new LiveSquarePresenter(this);
        liveSquarePresenter.getLiveSquare();
    }

    private void loadTabListCache() {
        // The cached tabs are shown at once so the pager is not empty while the network request
        // runs.
        List<LiveTabBean> localTabCache = LiveRoomDB.getInstance(requireActivity()).getLiveTabDao().query();
        setTabList(localTabCache);
    }

    private void registerCLick() {
        tlTabBar.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //选中时
                View customView = tab.getCustomView();
                // The custom view exists because createTabView sets it on every tab the mediator
                // builds.
                TextView tabTitle = customView.findViewById(R.id.tv_tab_title);
                tabTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // The selected tab is bold black and unselected tabs are normal gray, so these two
                // callbacks together keep exactly one highlighted title.
                tabTitle.setTextColor(ContextCompat.getColor(requireActivity(), R.color.lv_color_black));
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                //未选中时
                View customView = tab.getCustomView();
                TextView tabTitle = customView.findViewById(R.id.tv_tab_title);
                tabTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabTitle.setTextColor(ContextCompat.getColor(requireActivity(), R.color.lv_color_gray));

            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLiveGrid();
            }
        });

        followAdapter.setOnItemClickListener(link -> openLiveRoom(link));

        // OnSingleClick is used for the retry button, so repeated taps don't start overlapping
        // requests.
        loadStateLayout.setErrorReloadClickListener(new OnSingleClick() {
            @Override
            public void singleClick(View v) {
                initData();
            }
        });
    }


    /**
     * 进入到直播间
     * @param link uri
     */
    private void openLiveRoom(String link) {
        Nav.from(requireActivity()).toUri(link);
    }

    @Override
    public void getLiveSquareSuccess(String data) {
        // The state layout is cleared before parsing; when success is false nothing else changes
        // and the cached tabs stay on screen.
        loadStateLayout.showComplete();
        JSONObject jsonObject = JSON.parseObject(data);
        boolean success = jsonObject.getBoolean("success");
        if (success) {
            // The "data" value is passed on as a string and parsed again, because it is itself a
            // JSON object holding the scene array.
            String dataStr = jsonObject.getString("data");
            parseBusiness(dataStr);
        }
    }

    @Override
    public void getLiveSquareFailure(String failureTip) {
        loadStateLayout.showError(failureTip);
    }

    @Override
    public void showLoading() {
        loadStateLayout.showLoading("正在加载...");
    }

    @Override
    public void hideLoading() {

    }

    private void refreshLiveGrid() {
        // With pages present, the grid for the selected tab does the reload; with none, the
        // spinner is stopped at once so it doesn't keep spinning.
        if (pagerAdapter.getItemCount() > 0) {
            int currentTabPos = tlTabBar.getSelectedTabPosition();
            LiveGridFragment createFragment = (LiveGridFragment) pagerAdapter.createFragment(currentTabPos);
            createFragment.refreshData();
        } else {
            finishRefresh();
        }
    }

    /**
     * Stops the header animation started by a pull-to-refresh.
     */
    public void finishRefresh() {
        srlRefresh.finishRefresh();
    }

    /**
     * Each scene has a numeric type and a fields string: 1001 carries the background image URL,
     * 1002 the follow list JSON, 1003 the tab list JSON. Any other type is skipped, and scenes are
     * applied in the order received.
     */
    private void parseBusiness(String dataStr) {
        JSONObject mainObj = JSON.parseObject(dataStr);
        JSONArray sceneArray = JSONArray.parseArray(mainObj.getString("data"));
        for (int i = 0; i < sceneArray.size(); i++) {
            JSONObject sceneObj = sceneArray.getJSONObject(i);
            Integer businessType = sceneObj.getInteger("type");
            String fieldStr = sceneObj.getString("fields");
            if (businessType == 1001) {
                setTopBackground(fieldStr);
            } else if (businessType == 1002) {
                setFollowList(fieldStr);
            } else if (businessType == 1003) {
                List<LiveTabBean> liveTabBeans = JSONArray.parseArray(fieldStr, LiveTabBean.class);
                setTabList(liveTabBeans);
            }
        }
    }

    /**
     * 设置顶部背景图
     * @param url 背景图url
     */
    private void setTopBackground(String url) {
        // Loads the image as a bitmap so it can be split between toolbar and follow row rather
        // than shown whole.
        Glide.with(requireActivity())
                .asBitmap()
                .load(url).into(new SimpleTarget<Bitmap>(){
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        cropAndSetTopBg(resource);
                    }
                });
    }

    private void cropAndSetTopBg(Bitmap bitmap) {
        try {
            // The image is split in proportion to the two views' heights; for example a 144 px
            // toolbar above a 216 px follow row gives 0.4, so a 1000 px tall bitmap puts rows
            // 0–399 on the toolbar and rows 400–999 on the follow row.
            float topViewRate = (float) toolbar.getHeight() / (float) (flFollow.getHeight() + toolbar.getHeight());
            int topBackgroundHeight = (int) (topViewRate * bitmap.getHeight());
            //截取上半部分图片
            Bitmap upBgBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), topBackgroundHeight);
            if (toolbar != null) toolbar.setBackground(new BitmapDrawable(upBgBitmap));
            //截取底部分图片
            Bitmap downBgBitmap = Bitmap.createBitmap(bitmap, 0, topBackgroundHeight, bitmap.getWidth(), bitmap.getHeight() - topBackgroundHeight);
            if (flFollow != null) flFollow.setBackground(new BitmapDrawable(downBgBitmap));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 关注主播
     * @param fieldStr follow直播list
     */
    private void setFollowList(String fieldStr) {
        List<LiveHomeFollow> liveHomeFollows = JSONArray.parseArray(fieldStr, LiveHomeFollow.class);
        // A missing or empty follow list hides the whole row instead of showing an empty strip.
        if (liveHomeFollows == null || liveHomeFollows.isEmpty()) {
            flFollow.setVisibility(View.GONE);
            return;
        }
        flFollow.setVisibility(View.VISIBLE);
        followAdapter.setData(liveHomeFollows);
    }

    private void setTabList(List<LiveTabBean> tabList) {
        // A null or empty list leaves the current tabs and pages untouched, so an empty cache or
        // response doesn't wipe them.
        if (tabList == null) return;
        if (tabList.isEmpty()) return;
        List<Fragment> fragmentList = new ArrayList<>();
        for (int i = 0; i < tabList.size(); i++) {
            LiveTabBean liveTabBean = tabList.get(i);
            // The tag id goes through Integer.valueOf and is handed to the grid page, which uses
            // it to pick its content.
            Integer id = Integer.valueOf(liveTabBean.getTabTagId());
            fragmentList.add(LiveGridFragment.newInstance(id));
            //DB存储
            liveTabBean.setNumber(i);
            LiveRoomDB.getInstance(requireActivity()).getLiveTabDao().insert(liveTabBean);
        }
        vpLiveList.setAdapter(pagerAdapter);
        // The limit equals the tab count, so all grid pages stay alive once created.
        vpLiveList.setOffscreenPageLimit(fragmentList.size());
        vpLiveList.setUserInputEnabled(true);
        vpLiveList.setSaveEnabled(false);
        // With autoRefresh set to true, the mediator rebuilds the tabs whenever the adapter
        // reports a data change. This is why setData can come after attach. Each call builds a
        // fresh fragment list and mediator, and detaches the previous mediator.
        if (tabLayoutMediator != null) {
            tabLayoutMediator.detach();
        }
        tabLayoutMediator = new TabLayoutMediator(tlTabBar, vpLiveList, true, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                // The captured tabList is the one this mediator was built for, so titles match the
                // pages set below.
                createTabView(tab, tabList, position);
            }
        });
        tabLayoutMediator.attach();
        pagerAdapter.setData(fragmentList);
    }

    private void createTabView(@NonNull TabLayout.Tab tab, List<LiveTabBean> tabList, int position) {
        tab.setCustomView(R.layout.lv_item_tab_title);
        // Both views come from the lv_item_tab_title layout that was just set as the tab's custom
        // view.
        TextView tabTitle = tab.getCustomView().findViewById(R.id.tv_tab_title);
        TextView tabDot = tab.getCustomView().findViewById(R.id.tv_tab_dot);
        String name = tabList.get(position).getName();
        String countDesc = tabList.get(position).getCountDesc();
        tabTitle.setText(name);
        // A count text shows as a badge beside the title; empty or null hides the badge.
        if (!TextUtils.isEmpty(countDesc)) {
            tabDot.setVisibility(View.VISIBLE);
            tabDot.setText(countDesc);
        } else {
            tabDot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are reported in onResume and onPause under the same page name, so
        // every visible period is paired.
        QTManager.getInstance().onPageStart("Page_Guide");
        FragmentTrackHelper.trackFragmentResume(this); // Handle FragmentResume for Sensors
    }

    @Override
    public void onPause() {
        super.onPause();
        QTManager.getInstance().onPageEnd("Page_Guide");
        FragmentTrackHelper.trackFragmentPause(this); // Handle FragmentPause for Sensors
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden changes are forwarded so the analytics helper counts show and hide as page
        // visibility changes.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden); // Handle FragmentHiddenChanged for Sensors
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState); // Handle Fragment ViewCreated for Sensors
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser); // Handle FragmentSetUserVisibleHint for Sensors
    }
}
