/*
 * Shows a mall's feed of newly posted items: a header loaded by MiaobuLiveHeaderHelper, two linked
 * tag strips, and a pull-to-refresh list driven by FreshListHelper. onCreateView works out the
 * mall id, builds the views in a fixed order and calls loadData. loadData asks the header helper
 * to refresh, and the helper answers through loadSuccess or loadFail. On success the first visible
 * tag is selected and its items are queried. Scrolling switches between the strip inside the
 * header and a pinned copy. Event-bus handlers react to a mall change, a newly created item and
 * tab badge updates. These paths share mallId, mallInfo, currentSelectedTag, isHeadLoading and
 * headHeight.
 */
package com.taobao.shoppingstreets.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.quatavio.dynamictheme.topbar.Util;
import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.activity.FreshNewsActivity;
import com.taobao.quatavio.activity.MainActivity;
import com.taobao.shoppingstreets.activity.ScrollActivity;
import com.taobao.quatavio.business.QueryMiaoBuHeaderService;
import com.taobao.shoppingstreets.business.datatype.FreshThingsInfo;
import com.taobao.shoppingstreets.business.datatype.FreshThingsResult;
import com.taobao.quatavio.business.datatype.MallListInfo;
import com.taobao.quatavio.business.datatype.QueryMallsByCityResponse;
import com.taobao.quatavio.business.datatype.ScanResultInfo;
import com.taobao.quatavio.business.datatype.TagInfo;
import com.taobao.quatavio.eventbus.NaviTabEvent;
import com.taobao.shoppingstreets.eventbus.NewFreshThingsCreatedEvent;
import com.taobao.shoppingstreets.helper.SearchHelper;
import com.taobao.quatavio.menu.MainNavigateState;
import com.taobao.quatavio.menu.MenuFragment;
import com.taobao.quatavio.model.FreshQueryTag;
import com.taobao.quatavio.model.MainMiaoTabPointManager;
import com.taobao.quatavio.model.MallSelectChangedEvent;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshBase;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshListView;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.MiaoScan;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.FreshListHelper;
import com.taobao.quatavio.view.TagRecycleView;
import com.taobao.uikit.extend.feature.features.SmoothScrollFeature;
import com.taobao.uikit.feature.view.TListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import com.taobao.quatavio.fragment.BaseContainerFragment;

public class MiaobuLiveFragment extends BaseContainerFragment implements MenuFragment, View.OnClickListener,MiaobuLiveHeaderHelper.HeadLoadCallBack {
    @Override
    public boolean onBackPressed() {
        return false;
    }
    /**
     * Request code that onActivityResult checks before handing the scan result to MiaoScan.
     */
    public static final int REQUEST_CODE_SCAN = 10001;
    public String mallName;
    /**
     * Set in onCreate from the "mall_id_key" argument, falling back to the last visited mall. It
     * is set again in onCreateView and changed by MallSelectChangedEvent. Every list query and
     * tracking call uses it.
     */
    public long mallId;

    public LayoutInflater mLayoutInflater;
    public View mRootView;
    public ViewGroup mHeaderView;
    public ScrollActivity mActivity;

    public MiaobuLiveHeaderHelper mHeadHelper;
    public PullToRefreshListView mPullRefresh;
    public FreshListHelper mListViewHelper;
    public View mFeedBtn;
    /**
     * Set before each header refresh and cleared in loadSuccess and loadFail, so loadData does not
     * start a second load while one is running.
     */
    public boolean isHeadLoading = false;
    /**
     * Stays null until the header load succeeds. While it is null, loadData will start a load and
     * onSearch refuses to open search.
     */
    public MallListInfo.MallItemInfo mallInfo;
    public BaseTopBarBusiness tBarBusiness;
    public static final int TAG_NEWS = 1;
    public static final int TAG_HOT = 2;
    public static final int TAG_FOLLOWED = 3;
    /**
     * Null means no feed is shown. Load-more, refreshList and new-item handling then do nothing.
     */
    public TagInfo currentSelectedTag = null;
    /**
     * Holds only the tags whose isShow is set, in server order. tabToIndex and the new-item
     * lookups index into it.
     */
    public List<TagInfo> tagInfoList = null;
    /**
     * This strip lives inside the list header and scrolls with it. The bottom strip sits in the
     * root layout and is shown as a pinned copy once the header has scrolled away.
     */
    public TagRecycleView topTagRecycle;
    public TagRecycleView bottomTagReycle;
    /**
     * Shows the progress dialog and reloads the list for the current tag from the start.
     */
    public View.OnClickListener refreshListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mActivity.showProgressDialog("");
            refreshList();
        }
    };

    /**
     * True only when more than one visible tag exists. With one tag or none, no strip is shown.
     */
    public boolean showTag = false;
    /**
     * Mirrors the last decision made in onScrollTag. It is false whenever tags are hidden.
     */
    public boolean showBottomTagView = false;
    /**
     * Height of the header without its tag strip, measured once in getPosition. It stays 0 until
     * both views have been laid out.
     */
    public int headHeight = 0;
    public int topRecycleHeight = 0;

    /**
     * Saved each time scrolling stops, and restored in onViewCreated when the cached root view is
     * attached again.
     */
    public int[] mListViewscrollPosition;
    /**
     * A single listener is shared by both strips, so a pick in either strip goes through the same
     * path.
     */
    public TagRecycleView.TagListener tagListener = new TagRecycleView.TagListener() {
        @Override
        public void selectTag(TagInfo tagInfo, boolean fromPop) {
            // Scrolling runs before the tag change, so the new list starts with the tag strip at
            // the top. setTag reloads only when the tag differs. Tracking records source "2" for a
            // pick from the pop-up and "1" for a pick from the strip.
            scrollToTop();
            setTag(tagInfo);
            Properties properties = getCommonProperties();
            properties.put("tagId", tagInfo.id + "");
            properties.put("tagName", tagInfo.tagName);
            if (fromPop) properties.put("source", "2");
            else properties.put("source", "1");
            TBSUtil.ctrlClicked(getActivity(), "FreshNewsTabOthers", properties);
        }

        @Override
        public void showPopWindow() {
            // When the pinned strip is already visible the list stays where it is. Otherwise the
            // list is scrolled so the header's strip reaches the top.
            if (!showBottomTagView) {
                scrollToTop();
            }
            Properties properties = getCommonProperties();
            TBSUtil.ctrlClicked(getActivity(), "FreshNewsTabOthersUnfold", properties);
        }
    };

    /**
     * Both strips get the same data. The bottom one starts GONE and is revealed by onScrollTag.
     * When there is one tag or none, only the top strip is hidden here.
     */
    private void bindTag(List<TagInfo> tagInfoList) {
        showTag = tagInfoList != null && tagInfoList.size() > 1;
        if (showTag) {
            topTagRecycle.setVisibility(View.VISIBLE);
            topTagRecycle.bindData(tagInfoList);
            bottomTagReycle.setVisibility(View.GONE);
            bottomTagReycle.bindData(tagInfoList);
            topTagRecycle.setListener(tagListener);
            bottomTagReycle.setListener(tagListener);
        } else {
            topTagRecycle.setVisibility(View.GONE);
        }
    }

    /**
     * The query condition for a tag comes entirely from FreshQueryTag.
     */
    public static String buildCondition(TagInfo tagInfo) {
        String condition = FreshQueryTag.getQueryTagString(tagInfo);
        return condition;
    }

    /**
     * Removes every footer that FreshListHelper has tracked in footViews and then empties that
     * list, so a new feed does not keep footers from the previous one.
     */
    private void clearLifeCircel() {
        for (View view : mListViewHelper.footViews) {
            mListViewHelper.mListView.removeFooterView(view);
        }
        mListViewHelper.footViews.clear();
    }

    /**
     * Works only when the host is MainActivity. It looks up the last selected mall id in the mall
     * list loaded from assets. It returns null for any other host, an empty list or no matching
     * store id.
     */
    private QueryMallsByCityResponse.MallBean getCurrentSelectedMall() {
        QueryMallsByCityResponse.MallBean currentSelecetedMallBean = null;
        if (getActivity() instanceof MainActivity) {
            long currentMallId = ((MainActivity) getActivity()).getLastSelectMallId();
            List<QueryMallsByCityResponse.MallBean> mallBeanList = PersonalModel.getInstance().getMallsByCityFromAsset();
            if (CommonUtil.isNotEmpty(mallBeanList)) {
                for (QueryMallsByCityResponse.MallBean bean : mallBeanList) {
                    if (currentMallId == bean.getStoreId()) {
                        currentSelecetedMallBean = bean;
                        break;
                    }
                }
            }
        }
        return currentSelecetedMallBean;
    }

    /**
     * The compose button opens FreshNewsActivity with the mall id, and adds the gd POI id when
     * header data has attributes. Its visibility is set later by updateFloatingMenu.
     */
    private void initFloatingMenu() {
        mFeedBtn = mRootView.findViewById(R.id.btn_feed);
        mFeedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putLong("mall_id_key", mallId);
                if (mallInfo!=null && mallInfo.attributes!=null) {
                    bundle.putString("GD_MALL_ID_KEY", mallInfo.attributes.gdPoiId);
                }
                startActivity(FreshNewsActivity.class, bundle, false);
                userTrackSendFreshNews();
            }
        });
    }

    /**
     * Inflated without a parent because initptrListView adds it as a list header. mHeadHelper must
     * already exist, since its view is placed into header_container.
     */
    private void initHeaderView() {
        mHeaderView = (ViewGroup) mLayoutInflater.inflate(R.layout.fragment_miaobu_live_header, null);

        mHeadHelper.fragmentOnCreateView();
        View headerView = mHeadHelper.getView();
        FrameLayout headContainer = (FrameLayout) mHeaderView.findViewById(R.id.header_container);
        headContainer.addView(headerView);
    }

    /**
     * Must run after initHeaderView, because the top strip is found inside mHeaderView. Each strip
     * is told about the other so they can stay linked. Measuring of heights is registered here.
     */
    private void initTag() {
        topTagRecycle = mHeaderView.findViewById(R.id.head_tag_view);
        bottomTagReycle = mRootView.findViewById(R.id.tag_view);
        topTagRecycle.setRelationTag(bottomTagReycle);
        bottomTagReycle.setRelationTag(topTagRecycle);
        topTagRecycle.setPopAllText(getString(R.string.mioabu_pop_all_text));
        bottomTagReycle.setPopAllText(getString(R.string.mioabu_pop_all_text));
        getPosition(mHeaderView);
    }

    /**
     * Layout passes where the header or strip still has zero height return early and keep the
     * listener. The first pass with both heights set records them and removes the listener.
     * Example: header 480 px with a 96 px strip gives topRecycleHeight 96 and headHeight 384.
     */
    private void getPosition(final View baseView) {
        baseView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (baseView.getHeight() == 0 || topTagRecycle.getHeight() == 0) {
                    return;
                }
                topRecycleHeight = topTagRecycle.getHeight();
                headHeight = baseView.getHeight() - topRecycleHeight;
                baseView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void initTopBar() {
        // Search goes to onSearch and the message button opens the feed list URL. The title starts
        // as the selected mall's store name, and onHeaderDataQueryCallback later replaces it with
        // the header's mall name.
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(getActivity(), (ViewGroup) mRootView.findViewById(R.id.t_home_top_bar),
                BaseTopBarBusiness.class, BaseTopBarStyle.class);
        tBarBusiness.rView.getRightSearchBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSearch();
            }
        });
        tBarBusiness.setTopBarItemVisible(false, false, false, true, true);
        tBarBusiness.rView.getRightSearchBtn().setIconFont(R.string.topbar_search);
        tBarBusiness.rView.getRightBtn().setIconFont(R.string.topbar_message_icon);
        // The badge comes from the unread count and the tab point flag. It is refreshed again on
        // each NaviTabEvent.
        Util.setMsgCount(tBarBusiness.rView.getRightBtn(),Util.getUnReadMsgCountStr(),MainMiaoTabPointManager.getIntance().hasPoint());
        tBarBusiness.rView.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavUtil.startWithUrl(mActivity, "miaojie://feed/list");
                TBSUtil.ctrlClicked(this,"MessageEnter");
            }
        });

        //set mall name
        QueryMallsByCityResponse.MallBean mallBean = getCurrentSelectedMall();
        if (mallBean != null) {
            tBarBusiness.setTitle(mallBean.getStoreName());
        }
    }

    /**
     * Pulling down rebuilds the header, and the header's success callback then reloads the list.
     * Load-more fetches the next page only while a tag is selected. The header must be added as a
     * list row before FreshListHelper is built on that list.
     */
    private void initptrListView() {
        mPullRefresh = (PullToRefreshListView) mRootView.findViewById(R.id.home_refresh_root);
        if (mPullRefresh.getRefreshableView() instanceof TListView) {
            ((TListView)mPullRefresh.getRefreshableView()).addFeature(new SmoothScrollFeature());
        }

        mPullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                rebuildHeaderView();
            }

            @Override
            public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                if (currentSelectedTag != null) {
                    queryFreshThings();
                    Properties properties = getCommonProperties();
                    properties.put("tagName", currentSelectedTag.tagName);
                    // The tracked page size is a fixed string, not read from the request.
                    properties.put("feedCnt", "10");
                    TBSUtil.ctrlClicked(getActivity(), "FreshNewsFetch", properties);
                }
            }
        });

        // The header becomes a row of the list, so onScrollTag and scrollToTop measure how far
        // that row has scrolled.
        mPullRefresh.getRefreshableView().addHeaderView(mHeaderView);

        mListViewHelper = new FreshListHelper(this, getActivity(), mPullRefresh, mPullRefresh.getRefreshableView(), true);

        mListViewHelper.setOnFreshThingsCallBack(new FreshListHelper.OnFreshThingsCallBack() {
            @Override
            public void onGetFreshThingsSuccess(FreshThingsResult freshThingsResult) {

            }

            @Override
            public void onFreshThingsCallBack(long result) {

            }
        });

    }

    /**
     * Starts a header load only when there is no mall data and no load in flight. The result
     * arrives through loadSuccess or loadFail.
     */
    private void loadData() {
        if (mallInfo == null && !isHeadLoading) {
            mActivity.showProgressDialog("");
            isHeadLoading = true;
            mHeadHelper.refersh();
        }

    }

    /**
     * When visible tags exist, old footers are cleared, the first tag is selected, the list is
     * reset, load-more is enabled, the first page is queried and both pull directions are allowed.
     * Otherwise the dialog is dismissed, the refresh is stopped, loading more is turned off and
     * only pull-down is allowed. showFeedBtn comes from the unfiltered list, so the button can
     * show even when every tag is hidden.
     */
    private void onHeaderDataQueryCallback(final QueryMiaoBuHeaderService.MiaoBuHeaderModel model) {
        mallInfo = model.poiInfo;
        mallName = mallInfo.name;
        if (tBarBusiness != null) {
            tBarBusiness.setTitle(mallName);
        }
        boolean showFeedBtn = false;
        if (model.feedTagList != null && model.feedTagList.size() > 0) {
            showFeedBtn = true;
        }
        List<TagInfo> filterList =  filterTabData(model.feedTagList);
        if (showFeedBtn && filterList.size() > 0) {
            clearLifeCircel();
            tagInfoList = filterList;
            currentSelectedTag = tagInfoList.get(0);
            mListViewHelper.resetListView();
            mPullRefresh.setNoMoreData(false);
            mPullRefresh.setAutoLoad(true);
            queryFreshThings();
            pullBoth();
        } else {
            mActivity.dismissProgressDialog();
            currentSelectedTag = null;
            mPullRefresh.onRefreshComplete();
            mPullRefresh.setNoMoreData(true);
            mPullRefresh.setAutoLoad(false);
            pullFromStart();
        }
        // Installed after each header load. setOnScrollListener keeps a single listener, so each
        // call replaces the previous one.
        setListViewScollListenter();
        updateFloatingMenu(showFeedBtn);
    }

    private void setListViewScollListenter() {
        mListViewHelper.mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Events are forwarded to mPullRefresh because this listener takes the list's only
                // scroll-listener slot.
                mPullRefresh.onScrollStateChanged(view, scrollState);
                // Only when scrolling stops is the position saved and the visible range reported
                // to the helper.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    mListViewscrollPosition = UIUtils.getListViewScrollPosition(mListViewHelper.mListView);
                     int first = view.getFirstVisiblePosition();
                     int last = view.getLastVisiblePosition();
                     mListViewHelper.scrollAddViewFresh(first, last);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mPullRefresh.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                onScrollTag(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
    }

    /**
     * The pinned strip shows when the list is past its first row. While the first row is visible,
     * it shows only if that row has scrolled up by more than headHeight. Example: headHeight 384
     * with a child top of -400 gives 400 > 384, so the strip is pinned. At -300 it is not. An
     * unmeasured headHeight of 0 never pins on the first row.
     */
    private void onScrollTag(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
        if (showTag && bottomTagReycle != null && topTagRecycle != null) {
            boolean showBottom = firstVisibleItem >= 1;
            if (!showBottom) {
                if (headHeight == 0) {
                    showBottom = false;
                } else {
                    int top = 0;
                    if (view.getChildCount() > 0 && view.getChildAt(0) != null) {
                        top = view.getChildAt(0).getTop();
                    }
                    showBottom = -top > headHeight;
                }
            }
            if (showBottom) {
                // INVISIBLE rather than GONE keeps the header strip's space, so the list does not
                // shift when the pinned copy appears.
                topTagRecycle.setVisibility(View.INVISIBLE);
                bottomTagReycle.setVisibility(View.VISIBLE);
            } else {
                topTagRecycle.setVisibility(View.VISIBLE);
                bottomTagReycle.setVisibility(View.GONE);
            }
            showBottomTagView = showBottom;
        } else {
            showBottomTagView = false;
        }
    }

    /**
     * Search needs header data. Without it a toast is shown and nothing opens. The POI and outdoor
     * table ids are passed only when the header has attributes.
     */
    private void onSearch() {
        if (mallInfo == null) {
            ViewUtil.showToast(getString(R.string.mall_get_red_envelopes_mesage_failed));
            return;
        }
        TBSUtil.ctrlClicked(this, "Search", getCommonProperties());
        String gdPoiID = null;
        String outDoorTableId = null;
        if (mallInfo.attributes != null) {
            gdPoiID = mallInfo.attributes.gdPoiId;
            outDoorTableId = mallInfo.attributes.outdoor_table_id;
        }
        SearchHelper.navToSearchActivity(getActivity(), mallId, gdPoiID, outDoorTableId, null, null, null, null, null, "Page_MiaoBu");
    }

    private void pullBoth() {
        mPullRefresh.setMode(PullToRefreshBase.Mode.BOTH);
    }

    private void pullFromStart() {
        mPullRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    /**
     * Fetches the next page for the current tag and passes false, where refreshList passes true
     * after a reset. Callers check that a tag is selected first.
     */
    private void queryFreshThings() {
        mListViewHelper.getFreshThings(mallId, buildCondition(currentSelectedTag), false);
    }

    /**
     * Unlike loadData, this runs without checking mallInfo or a running load. Pull-down and a mall
     * change use it.
     */
    private void rebuildHeaderView() {
        isHeadLoading = true;
        mHeadHelper.refersh();
    }

    /**
     * With no tag selected nothing happens. Otherwise the list is cleared and the first page is
     * fetched again.
     */
    private void refreshList() {
        if (currentSelectedTag == null){
            return;
        }
        mListViewHelper.resetListView();
        mListViewHelper.getFreshThings(mallId,buildCondition(currentSelectedTag), true);
    }

    private void scrollToTop() {
        // Posted rather than run now, so it runs after the current callback returns. It places the
        // first list position at -headHeight, which hides the header above its tag strip. Example:
        // with headHeight 384 the strip lands at the top.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ((ListView) mPullRefresh.getRefreshableView()).setSelectionFromTop(0, -headHeight);
            }
        });
    }

    /**
     * Picking the tag that is already selected does nothing, so no duplicate reload happens.
     */
    private void setTag(TagInfo currentSelectedTag) {
        if (!currentSelectedTag.equals(this.currentSelectedTag)) {
            this.currentSelectedTag = currentSelectedTag;
            mActivity.showProgressDialog("");
            refreshList();
        }
    }

    /**
     * Extras are copied only when a bundle is given.
     */
    public void startActivity(Class<?> clazz, Bundle data, boolean close) {
        Intent intent = new Intent();
        if (data != null) {
            intent.putExtras(data);
        }

        intent.setClass(getActivity(), clazz);
        startActivity(intent);
    }
    private void updateFloatingMenu(boolean show){

        if(show) {
            mFeedBtn.setVisibility(View.VISIBLE);
        } else {
            mFeedBtn.setVisibility(View.GONE);
        }
    }

    private void userTrackSendFreshNews(){
        Properties properties = new Properties();
        properties.put("mallId", "" + mallId);
        TBSUtil.ctrlClicked(this, "FreshNewsFeedCreateNew", properties);

    }

    /**
     * Clears the loading flag, stops the refresh spinner and allows only pull-down, so the user
     * can retry by pulling. The int argument is ignored.
     */
    @Override
    public void loadFail(int date) {
        isHeadLoading = false;
        mPullRefresh.onRefreshComplete();
        pullFromStart();
        mActivity.dismissProgressDialog();
        mActivity.setStatusBarDark(false);
    }

    @Override
    public void loadSuccess(QueryMiaoBuHeaderService.MiaoBuHeaderModel model) {
        isHeadLoading = false;
        onHeaderDataQueryCallback(model);
        bindTag(filterTabData(model.feedTagList));


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SCAN) {
            if (data == null) {
                return;
            }
            ScanResultInfo scanResult = (ScanResultInfo) data.getExtras().getSerializable("scan_result");
            if (TextUtils.isEmpty(scanResult.codeString)) {
                return;
            }
            new MiaoScan().scanResult(mActivity, scanResult);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = (ScrollActivity) getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            mallId =  bundle.getLong("mall_id_key", 0);
        }
        if(mallId == 0){
            mallId = PersonalModel.getInstance().getLastVisitMallId();
        }

        LogUtil.logD("MainNavigateTabFragmentAdapter","MiaobuLiveFragment onCreate");
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mLayoutInflater = inflater;

        final long oldMallId = mallId;
        mallId = 0;
        if (getCurrentSelectedMall() != null) {
            mallId = getCurrentSelectedMall().getStoreId();
        }
        if(mallId==0){
            mallId= PersonalModel.getInstance().getLastVisitMallId();
        }

        if (mRootView == null || oldMallId != mallId) {
            mallInfo = null;
            isHeadLoading = false;
            mRootView = mLayoutInflater.inflate(R.layout.fragment_miaobu_live, container, false);
            // The previous helper is released before a new one replaces it for the new mall.
            if(mHeadHelper!=null){
                mHeadHelper.fragmentOnDestroy();
            }
            mHeadHelper = new MiaobuLiveHeaderHelper(this,this,mallId);

            initFloatingMenu();
            initHeaderView();
            initTopBar();
            initTag();
            initptrListView();
            loadData();
        }

        // A cached root may still be attached to its old parent. A view can have only one parent,
        // so it is detached before being returned.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }

        LogUtil.logD("MainNavigateTabFragmentAdapter","MiaobuLiveFragment onCreateView");
        return mRootView;
    }

    /**
     * A type of 1 closes the hosting activity. Any other type with a new id resets the mall state,
     * points the helper at that id and reloads the header. An event for the current id is ignored.
     */
    public void onEvent(MallSelectChangedEvent event) {
        if (event.type == 1) {
            if(getActivity()!=null) {
                getActivity().finish();
            }
        } else if (this.mallId != event.id){
            this.mallId = event.id;
            mallInfo = null;
            isHeadLoading = false;
            if(mHeadHelper!=null){
                mHeadHelper.fragmentOnDestroy();
            }
            if(mHeadHelper==null){
                mHeadHelper = new MiaobuLiveHeaderHelper(this,this,mallId);
                mHeadHelper.fragmentOnCreateView();
            }else{
                mHeadHelper.setMallId(mallId);
            }
            rebuildHeaderView();
        }
    }

    /**
     * Only an item for the current mall that has a group identifier, with a tag selected, is
     * handled here. If it matches the selected tag, it is inserted at the top. Otherwise the
     * strips jump to the first new tag, or else to the tag matching the item's group. Every other
     * case selects tab 0.
     */
    public void onEventMainThread(NewFreshThingsCreatedEvent event) {
        boolean showInsertInfo = false;
        if (currentSelectedTag != null && event.info != null && event.info.mallId == mallId) {
            if (event.info.groupIdentifier != null) {
                if (event.info.tagId == (int) currentSelectedTag.tagId) {
                    showInsertInfo = true;
                    insertNewInfo(event.info);
                } else {
                    int newTagIndex = getNewTagIndex();
                    if (newTagIndex >= 0) {
                        showInsertInfo = true;
                        tabToIndex(newTagIndex);
                    } else {
                        int index = getSameIndex(event.info);
                        // Index 0 is left out here, but the tabToIndex(0) fallback selects that
                        // same tab.
                        if (index > 0) {
                            showInsertInfo = true;
                            tabToIndex(index);
                        }
                    }
                }
            }
        }
        if (!showInsertInfo) {
            tabToIndex(0);
        }
    }

    /**
     * Returns the first tag whose id equals the item's group tag id, or -1 when there is no match
     * or the input is missing.
     */
    private int getSameIndex(FreshThingsInfo info) {
        if (tagInfoList != null && info != null && info.groupIdentifier != null) {
            int size = tagInfoList.size();
            if (size > 0) {
                for (int i = 0;i < size;i++) {
                    TagInfo tagInfo = tagInfoList.get(i);
                    if (info.groupIdentifier.tagId == (int) tagInfo.tagId) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Returns the position of the first tag flagged as new, or -1.
     */
    private int getNewTagIndex() {
        if (tagInfoList != null) {
            int size = tagInfoList.size();
            if (size > 0) {
                for (int i = 0;i < size;i++) {
                    TagInfo tagInfo = tagInfoList.get(i);
                    if (tagInfo.isNewTag()) return i;
                }
            }
        }
        return -1;
    }

    /**
     * Scrolls first, then moves both strips to the tag at the given index. The index must lie
     * within tagInfoList.
     */
    private void tabToIndex(int index) {
        scrollToTop();
        topTagRecycle.setSelectTag(tagInfoList.get(index));
        bottomTagReycle.setTag(tagInfoList.get(index));
    }

    /**
     * The item is added first. After 300 ms, position 1 is placed just below the top bar, at the
     * bar's root height minus 2.
     */
    private void insertNewInfo(final FreshThingsInfo info) {
        mListViewHelper.addFreshInfo(info);
        if (Build.VERSION.SDK_INT >= 11) {
            mListViewHelper.mListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int tagHeight = tBarBusiness.rView.getRootView().getHeight() - 2;
                    mListViewHelper.mListView.setSelectionFromTop(1, tagHeight);
                }
            }, 300);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.logD("MainNavigateTabFragmentAdapter","MiaobuLiveFragment onResume");
    }

    @Override
    public void tabOnResume() {
    }

    @Override
    public void tabOnPause() {
        mActivity.setStatusBarDark(true);
        if(MainNavigateState.getInstance().isCurrTabMenuFragment(this)){
            TBSUtil.leavePage(this);
            mListViewHelper.uploadViewFresh();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(mListViewscrollPosition!=null){
            UIUtils.setListViewScrollPosition(mListViewHelper.mListView,mListViewscrollPosition[0],mListViewscrollPosition[1]);
        }
    }

    public void onEventMainThread(NaviTabEvent event) {
        // Keeps the message badge in step with the navigation tab state.
        Util.setMsgCount(tBarBusiness.rView.getRightBtn(),Util.getUnReadMsgCountStr(),MainMiaoTabPointManager.getIntance().hasPoint());
    }

    private Properties getCommonProperties() {
        Properties properties = new Properties();
        properties.put("mallId", "" + mallId);
        return properties;
    }

    /**
     * Keeps only tags with isShow set, in their original order. A null input gives an empty list,
     * never null.
     */
    private List<TagInfo> filterTabData(List<TagInfo> list) {
        List<TagInfo> result = new ArrayList<>();
        if (list != null) {
            for (int i = 0;i <list.size();i++) {
                TagInfo info = list.get(i);
                if (info.isShow) {
                    result.add(info);
                }
            }
        }
        return result;
    }
}
