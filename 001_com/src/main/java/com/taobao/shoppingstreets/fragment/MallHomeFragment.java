/*
 * Runs a mall home tab that builds its view once and keeps it: a pull-to-refresh list whose header
 * comes from HomeHeaderHelper, whose rows come from MallPoiAdapter, and which MallGuessHelper
 * extends with more pages. The header helper reports back through loadSuccess, loadFail and
 * loadComplete. On success the fragment stores the mall info, binds the tool bar, refreshes the
 * guess list, shows the mall dialog, updates the adapter, installs the scroll listener and shows
 * the floating banner. Pull-to-refresh and a bind-card event for this mall both reload the header
 * and reset the guess list, while onResume retries the header as long as no mall info has arrived
 * and isHeadLoading is false. Tab pause and resume go to the header helper, and page enter or
 * leave is logged only while this fragment is the current tab.
 */
package com.taobao.shoppingstreets.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.taobao.onlinemonitor.ActivityLifecycleCallback;
import com.taobao.onlinemonitor.OnLineMonitor;
import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.activity.MainActivity;
import com.taobao.quatavio.adapter.MallPoiAdapter;
import com.taobao.quatavio.business.datatype.MallDetailResult2;
import com.taobao.quatavio.business.datatype.ScanResultInfo;
import com.taobao.quatavio.eventbus.NaviTabEvent;
import com.taobao.shoppingstreets.eventbus.SuccesOpenBindCardEvent;
import com.taobao.shoppingstreets.helper.MallGuessHelper;
import com.taobao.quatavio.helper.MallNewTopbarHelper;
import com.taobao.quatavio.manager.MallDialogManager;
import com.taobao.quatavio.manager.NearDialogManager;
import com.taobao.quatavio.menu.MainNavigateState;
import com.taobao.quatavio.menu.MenuFragment;
import com.taobao.quatavio.model.MainMiaoTabPointManager;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.poplayer.TimerTrigger.TimerTrigger;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshBase;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshListView;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.MiaoScan;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.TagRecycleView;
import com.taobao.quatavio.view.WhiteToolBar;
import com.taobao.uikit.extend.feature.features.SmoothScrollFeature;
import com.taobao.uikit.feature.view.TListView;
import com.taobao.quatavio.fragment.MallParentFragment;

public class MallHomeFragment extends MallParentFragment implements MenuFragment, HomeHeaderHelper.HeadLoadCallBack {

    public static final String TAG = "MallHomeFragment";

    /**
     * Survives view recreation; whether it is null decides if onCreateView builds the page or only
     * reattaches it.
     */
    public View mRootView;
    public MallPoiAdapter poiAdapter;
    public WhiteToolBar toolBar;
    public ImageView guessTopView;
    public MallGuessHelper guessHelper;
    public HomeHeaderHelper mHeadHelper;

    public TagRecycleView getFixedTagView() {
        return fixedTagView;
    }

    public TagRecycleView fixedTagView;
    public PullToRefreshListView mPullRefresh;

    /**
     * Last successful header result; showMallDialog does nothing until this is set.
     */
    public MallDetailResult2 mallDetailResult;

    public ViewGroup mHeaderView;

    /**
     * Needs mHeaderView set first, because the header is added before the adapter; it also creates
     * poiAdapter, which MallGuessHelper is given right afterwards in onCreateView.
     */
    private void initListView() {
        mPullRefresh.getRefreshableView().setDivider(null);
        mPullRefresh.getRefreshableView().setDividerHeight(0);
        mPullRefresh.getRefreshableView().addHeaderView(mHeaderView);
        if (mPullRefresh.getRefreshableView() instanceof TListView) {
            ((TListView) mPullRefresh.getRefreshableView()).addFeature(new SmoothScrollFeature());
        }
        poiAdapter = new MallPoiAdapter(this, mallId);
        mPullRefresh.getRefreshableView().setAdapter(poiAdapter);
    }

    public MallPoiAdapter getAdapter(){
        return this.poiAdapter;
    }

    /**
     * Runs on every header success. Setting mallInfo stops onResume from retrying, and the result
     * is stored before showMallDialog because that method returns early while mallDetailResult is
     * null.
     */
    private void onHeaderDataQueryCallback(MallDetailResult2 mallDetailResult) {

        mallInfo = mallDetailResult.poiInfo.poiInfo;
        MallNewTopbarHelper.bindTopbar(toolBar, mallDetailResult);
        guessHelper.refreshList();
        this.mallDetailResult = mallDetailResult;

        showMallDialog();
        refreshWithDetailResult(mallDetailResult);

    }
    
    private void rebuildHeaderView(){
        //请求会员卡Head数据
        isHeadLoading = true;
        mHeadHelper.refresh();
        //清除猜你喜欢数据 重新拉去数据
        guessHelper.reset();
    }

    /**
     * The right tool bar item is hidden only when attributes exist and say supportMemberCard is
     * false; a null mallInfo or null attributes leave it as it is, and nothing here shows it
     * again.
     */
    private void refreshWithDetailResult(MallDetailResult2 mallDetailResult) {
        poiAdapter.refreshWithDetailInfo(mallDetailResult);
        if (mallInfo != null) {
            MallDetailResult2.Attributes attributes = mallInfo.attributes;
            if (attributes != null && attributes.supportMemberCard == false) {
                toolBar.setRight1Gone();
            }
        }
    }

    public PullToRefreshListView getPullRefresh() {
        return mPullRefresh;
    }

    /**
     * Called on each header success; the list keeps one scroll listener, so each call replaces the
     * last. Scroll events are passed on to mPullRefresh so its pull and load-more handling still
     * sees them.
     */
    private void setListViewScollListenter() {
        getPullRefresh().getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                mPullRefresh.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view
                    , int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                mPullRefresh.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                // The header is list position 0, so the top image shows once the header has
                // scrolled out: firstVisibleItem 0 gives GONE, 1 or more gives VISIBLE.
                if (firstVisibleItem >= 1) {
                    guessTopView.setVisibility(View.VISIBLE);
                } else {
                    guessTopView.setVisibility(View.GONE);
                }
                mHeadHelper.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
    }

    /**
     * With suspensionInfo the banner shows its picture and stores the info as the view tag for the
     * click listener; without it the banner is hidden.
     */
    private void setSuspensionView(MallDetailResult2 mallDetailResult2) {
        MallDetailResult2.SuspensionInfo suspensionInfo = mallDetailResult2.suspensionInfo;
        MJUrlImageView suspensionView = (MJUrlImageView)mRootView.findViewById(R.id.suspensionView);
        if(suspensionInfo != null) {

            suspensionView.setVisibility(View.VISIBLE);
            suspensionView.setImageUrl(suspensionInfo.bannerPic);
            SuspensionViewListener listener = new SuspensionViewListener();
            suspensionView.setTag(suspensionInfo);
            suspensionView.setOnClickListener(listener);

        } else {
            suspensionView.setVisibility(View.GONE);
        }

    }

    /**
     * Reads the SuspensionInfo back from the clicked view's tag and opens its actUrl.
     */
    private class SuspensionViewListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            MallDetailResult2.SuspensionInfo suspensionInfo = (MallDetailResult2.SuspensionInfo)v.getTag();
            NavUtil.startWithUrl(getContext(),suspensionInfo.actUrl);
        }
    }

    public NearDialogManager nearDialogManager;
    /**
     * Only read in this class, and each use checks it for null.
     */
    public MallDialogManager mallDialogManager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here and destroyed without a null check in onDestroy.
        nearDialogManager = new NearDialogManager();

        // The monitor callback may be null, so each lifecycle method that forwards to it checks
        // first.
        lifecycleCallback = OnLineMonitor.getOnLineMonitorLifecycle();
        if (lifecycleCallback != null) {
            lifecycleCallback.setFragmentName("MallHomeFragment");
            lifecycleCallback.onFragmentCreate();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.logD("switchFragment", "MallHomeFragment onCreateView : ");
        super.onCreateView(inflater,container,savedInstanceState);
        // The root view survives view recreation. It is detached from its old parent first,
        // because adding a view that still has a parent throws IllegalStateException. With no
        // saved root, the page is built: tool bar, list with the header helper's view, guess list;
        // onResume then asks for the header.
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        } else {
            // Order matters: the header helper must build its view before initListView adds it,
            // and initListView must create poiAdapter before MallGuessHelper receives it.
            mRootView = inflater.inflate(R.layout.fragment_mall_home, container, false);
            mPullRefresh = (PullToRefreshListView) mRootView.findViewById(R.id.home_refresh_root);
            toolBar = (WhiteToolBar) mRootView.findViewById(R.id.top_bar_outer);
            guessTopView = (ImageView) mRootView.findViewById(R.id.ic_guesss_top);
            fixedTagView = (TagRecycleView) mRootView.findViewById(R.id.tag_view);
            mHeadHelper = new HomeHeaderHelper(this, this, mallId);
            mHeadHelper.fragmentOnCreateView();
            mHeaderView = mHeadHelper.getView();
            initListView();
            guessHelper = new MallGuessHelper(mallId, mActivity, mPullRefresh, poiAdapter);
            // Pulling down reloads the header and resets the guess list; load-more asks the guess
            // helper for the next page.
            mPullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    rebuildHeaderView();
                }

                @Override
                public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                    guessHelper.loadMore();
                }
            });
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the refresh listener and tells the header helper the fragment is ending;
        // mallDialogManager is destroyed only if it exists.
        mActivity.dismissProgressDialog();
        if (mPullRefresh != null) {
            mPullRefresh.setOnRefreshListener((PullToRefreshBase.OnRefreshListener) null);
        }
        if(mHeadHelper != null) {
            mHeadHelper.fragmentOnDestroy();
        }
        nearDialogManager.destroy();
        if(mallDialogManager != null) {
            mallDialogManager.destroy();
        }
    }

    public void onEvent(NaviTabEvent event) {
        // toolBar is null until the first onCreateView, so earlier events are dropped; afterwards
        // the red point mirrors MainMiaoTabPointManager.
        if(toolBar == null) {
            return;
        }
        toolBar.right1RedPoint(MainMiaoTabPointManager.getIntance().hasPoint());
    }

    /**
     * isHeadLoading blocks repeat header requests from onResume; isHeadLoadSuccess records whether
     * the last header load succeeded.
     */
    public boolean isHeadLoading = false;
    public boolean isHeadLoadSuccess = false;
    public ActivityLifecycleCallback lifecycleCallback;

    @Override
    public void loadComplete() {

        // Posted to the handler, so ending the refresh animation and clearing isHeadLoading run
        // later on that handler's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                mPullRefresh.onRefreshComplete();
                isHeadLoading = false;
            }
        });
    }

    /**
     * 头模块加载失败
     */
    @Override
    public void loadFail(int reason) {
        // Picks the toast by reason: 606 gets one message, 2 another, and any other value a
        // generic "refresh and retry" message.
        isHeadLoadSuccess = false;
        if (reason == 606) {
            ViewUtil.showToast("商场正在建设中。。。");
        } else {
            if (reason == 2) {
                ViewUtil.showToast("网络环境有问题,请稍后再试。。。");
            } else {
                ViewUtil.showToast("加载失败,请刷新再试。。。");
            }
        }


    }

    @Override
    public void loadSuccess(MallDetailResult2 mallDetailResult) {

        // onHeaderDataQueryCallback runs first so mallInfo and mallDetailResult are set before the
        // scroll listener, the guess paging flag and the banner are set up.
        isHeadLoadSuccess = true;
        onHeaderDataQueryCallback(mallDetailResult);
        setListViewScollListenter();
        guessHelper.setHasMore(true);
        setSuspensionView(mallDetailResult);
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed only while a poplayer is shown and a timer trigger callback is
        // registered; that callback is paused with "mallPoi" and this mallId.
        if (mActivity.isPoplayerPoped() && TimerTrigger.INSTANCE.getTimerTriggerCallBack() != null) {
            TimerTrigger.INSTANCE.getTimerTriggerCallBack().onPause(mActivity, "mallPoi", String.valueOf(mallId));
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (null != lifecycleCallback) {
            lifecycleCallback.onFragmentStarted();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The mall dialog is shown on resume only when the fragment is not hidden and its
        // MainActivity host is on tab index 1.
        if (!isHidden()) {
            if (mActivity instanceof MainActivity && ((MainActivity) mActivity).currentIndex == 1) {
                showMallDialog();
            }
        }

        tabOnResume();
        // Retries the header when no mall info has arrived and no request is in flight.
        if (mallInfo == null) {
            if (null != mHeadHelper && !isHeadLoading) {
                mHeadHelper.refresh();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        tabOnPause();
        if (null != mHeadHelper) {
            mHeadHelper.fragmentOnPause();
        }
        if (null != lifecycleCallback) {
            lifecycleCallback.onFragmentPaused();
        }
    }


    @Override
    public void onStop() {
        super.onStop();

        // Sets the status bar dark on stop, as tabOnPause also does.
        mActivity.setStatusBarDark(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Scan result for request 10001: ignored while the fragment is not visible, when no data
        // came back, or when the code string is empty; otherwise MiaoScan handles it.
        if (requestCode == 10001) {
            if (!isVisible()) {
                return;
            }
            if (data == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            ScanResultInfo scanResultInfo = (ScanResultInfo) bundle.getSerializable("scan_result");

            if (TextUtils.isEmpty(scanResultInfo.codeString)) {
                return;
            }

            new MiaoScan().scanResult(mActivity,scanResultInfo);
        }
    }


    /**
     * Starts clazz with an explicit intent from the host activity, adding the bundle as extras
     * when it is not null.
     */
    public void startActivity(Class clazz, Bundle bundle, boolean isFinish) {
        Intent intent = new Intent();
        if (bundle != null)
            intent.putExtras(bundle);
        intent.setClass(getActivity(), clazz);
        startActivity(intent);
    }

    @Override
    public void tabOnPause() {
        if (null != mHeadHelper) {
            mHeadHelper.tabOnPause();
        }
        mActivity.setStatusBarDark(true);
        // Page leave is logged only when this fragment is the current tab, matching the enterPage
        // check in tabOnResume.
        if(MainNavigateState.getInstance().isCurrTabMenuFragment(this)) {
            TBSUtil.leavePage(this);

        }
    }

    @Override
    public void tabOnResume() {
        if (null != mHeadHelper) {
            mHeadHelper.tabOnResume();
        }
        if(MainNavigateState.getInstance().isCurrTabMenuFragment(this)) {
            TBSUtil.enterPage(this);
            // Attaches this fragment's common properties after logging the page enter.
            TBSUtil.updatePageProperties(this,getCommonProperties());

        }
    }

    public void onEvent(SuccesOpenBindCardEvent event) {
        // Dropped while finishing; otherwise the header is rebuilt only for this mall, so a card
        // bound at mall 42 while mall 7 is shown is ignored.
        if (isFinishing())
            return;

        if (event.memberInfo.mallId == mallId)
            //请求会员卡Head数据
            rebuildHeaderView();
    }

    /**
     * Needs both the manager and a header result; the manual-change flag and the result are set
     * before start(true).
     */
    private void showMallDialog() {
        if(mallDialogManager != null && mallDetailResult != null) {
            mallDialogManager.setManualChange(isManualChange());
            mallDialogManager.setResult(mallDetailResult);
            mallDialogManager.start(true);

        }
    }
}
