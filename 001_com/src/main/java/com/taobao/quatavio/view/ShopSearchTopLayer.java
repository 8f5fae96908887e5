/*
 * Runs the shop-search panel of the indoor map screen: a strip of category tabs, a non-swipeable
 * pager with one shop-list fragment per category, a slidable container, and a filter bar that
 * opens a floor/type/sort popup. The expected call order is the constructor (after the activity's
 * layout is set), optionally setInitLayoutOnCenter, then InitCategoryInfo, then initSearchInfos,
 * which builds the views and fragments only when categories exist, and finally destroy. Tab
 * selections and filter submissions both send the current floor, type and sort ids to the selected
 * fragment's query. A version counter shared with the fragments marks their lists stale after a
 * filter change, so other tabs query again only when selected. Slide callbacks show or hide the
 * filter bar and pass dock events to the registered listener, and most user actions also log
 * analytics events.
 */
package com.taobao.quatavio.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.taobao.quatavio.R;
import com.taobao.quatavio.activity.IndoorMapAndShopActivity;
import com.taobao.quatavio.business.MtopTaobaoTaojieQryPoiCategoriesResponseData;
import com.taobao.quatavio.business.datatype.MallCategoryAndClassfyInfo;
import com.taobao.shoppingstreets.business.datatype.MallCategoryInfo;
import com.taobao.quatavio.ui.view.TabPageIndicator;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import com.taobao.shoppingstreets.view.ShopInfoFragment;

public class ShopSearchTopLayer {

    /**
     * Natural heights measured in InitView and fed into the pager, slide threshold and fragment
     * arguments.
     */
    int                           mTabHeight;
    int                           mTopbarHeight;

    /**
     * Cast to IndoorMapAndShopActivity for the fragment manager and analytics calls, so it must be
     * that activity type.
     */
    private Activity              mActivity;                                                                                  //ShopInfoFragment需要mActivity

    private TabPageIndicator      mTabInListView;

    private LayoutInflater        mInflater;

    private TabAdapter            mTabAdapter;

    /**
     * Floor, type and sort options are kept as parallel id/name lists; index i of each pair is the
     * same choice, and index 0 is always the "all" or default entry.
     */
    private List<String>          mSearchFloorIdList      = new ArrayList<String>();
    private List<String>          mSearchFloorNameList    = new ArrayList<String>();
    private List<String>          mSearchTypeIdList       = new ArrayList<String>();
    private List<String>          mSearchTypeNameList     = new ArrayList<String>();
    private List<String>          mSearchSortIdList       = new ArrayList<String>();
    private List<String>          mSearchSortNameList     = new ArrayList<String>();

    /**
     * Currently selected filter ids, copied from the lists above and passed to every shop-list
     * query.
     */
    private String                mSearchFloorId;
    private String                mSearchTypeId;
    private String                mSearchSortId;

    private long                  mMallId;
    /**
     * Filter version counter; raised by one on each submitted filter and compared with each
     * fragment's version to decide whether it must query again.
     */
    private int                   mShopInfoVer;
    private boolean               mIsImmersed;
    private boolean               mIsInitLayoutOnCenter;

    private ShopSearchViewPager              mViewPager;
    private ShopInfoFragmentAdapter          mShopInfoFragmentAdapter;
    private ShopSearchLinearLayout           mMyLinearLayout;
    private myLinearLayoutScrollStateListener mLinearLayoutScrollStateListener;

    /** 样式位于Tab之下 */
    private RelativeLayout        mShopSearchFilterTopbar;
    private LinearLayout           mImgvCloseTopbar;                                                                           //顶条上的关闭按钮控件
    private TextView              mTvShowPopupWindow;                                                                         //顶条上的“搜索筛选”按钮控件

    // 筛选POP
    private ShopSearchFilterWindow mShopSearchFilterWindow;
    private ShopSearchFilterWindow.ShopSearchFilterListener mShopSearchFilterListener;

    /**
     * Type filter ids sent in queries; their order in SEARCH_TYPE_IDS must match SEARCH_TYPE_NAMES
     * so that a popup index maps to the right id.
     */
    private static final String   QUEUE_ID                = "9";
    private static final String   INSTANT_ID              = "1";
    private static final String   PAY_BILL_ID             = "4";
    private static final String   ALL_ID                  = "0";

    private static final String[] SEARCH_TYPE_NAMES    = { "全部商户", "优惠商户", "排队领号商户", "喵街支付商户" };

    private static final String[] SEARCH_SORT_NAMES    = { "默认排序", "人均从低到高", "人均从高到低" };

    private DockStateListener       mDockStateListener;
    private TabItemClickListener mTabItemClickListener;
    private PullToRefreshListener   mPullToRefreshListener;
    private ShopItemClickListener   mShopItemClickListener;

    private boolean               mViewInited;

    private View mTransView;

    private LinearLayout mShopSearchFilterTopbarTotal;

    private View mLinearOuter;
    private ShopSearchTransView mLinearTop;
    private int                   mTransViewMaxH;
    private int                   mTransViewH;
    private int                   mHeaderViewH;
    int                           mStatusbarHeight;

    /**
     * Index of the selected tab, shared by the tab strip, the pager, the fragment list and
     * mServiceList; it starts at 0.
     */
    private int                mCurrentTab;

    private List<ShopInfoFragment> mShopInfoFragmentList;

    private int mScreenW;
    private int mScreenH;
    private Handler mHandler;

    /**
     * One entry per category tab; its size sets both the tab count and the fragment count.
     */
    private List<MallCategoryAndClassfyInfo> mServiceList       = new ArrayList<MallCategoryAndClassfyInfo>();
    private ArrayList<MallCategoryInfo>      mMallCategoryInfoList;

    public static boolean GridViewPulledToTop = false;

    public interface DockStateListener {
        public void onDockToCenter();

        public void onDockToBottom();
    }

    /**
     * Each register method holds a single listener, and a later call replaces the earlier one.
     */
    public void registerDockStateListener(DockStateListener l) {
        mDockStateListener = l;
    }

    public interface TabItemClickListener {
        public void onTabItemClicked(int index);
    }

    public void registerTabItemClickListener(TabItemClickListener l) {
        mTabItemClickListener = l;
    }

    public interface PullToRefreshListener {
        public void onRefresh(); //GridView下拉刷新

        public void onLoadMore(); //GridView上拉加载更多
    }

    public void registerPullToRefreshListener(PullToRefreshListener l) {
        mPullToRefreshListener = l;
    }

    public interface ShopItemClickListener {
        public void onShopItemClicked(int index);
    }

    public void registerShopItemClickListener(ShopItemClickListener l) {
        mShopItemClickListener = l;
    }

    /**
     * Looks up linearLayoutUp straight away, so the activity's content view must already contain
     * it; the filter popup is created here and tied to this layer's filter listener.
     */
    public ShopSearchTopLayer(Activity mainActivity, Handler handler, long mallId, boolean isImmersed) {
        mActivity = mainActivity;
        mHandler = handler;
        mMallId = mallId;

        mShopSearchFilterWindow = new ShopSearchFilterWindow(mActivity);
        mShopSearchFilterListener = new myShopSearchFilterListener();
        mShopSearchFilterWindow.registShopSearchFilterListener(mShopSearchFilterListener);

        mIsImmersed = isImmersed;

        mInflater = mActivity.getLayoutInflater();

        // 初始化滑动控件，并对控件进行触摸操作的监听
        mLinearLayoutScrollStateListener = new myLinearLayoutScrollStateListener();
        mMyLinearLayout = (ShopSearchLinearLayout) mActivity.findViewById(R.id.linearLayoutUp);
        mMyLinearLayout.setImmersed(mIsImmersed);
        mMyLinearLayout.setScrollStatListener(mLinearLayoutScrollStateListener);
    }

    /**
     * 设置初始化Linearlayout于屏幕中央
     */
    public void setInitLayoutOnCenter() {
        // Only has an effect if called before InitView, which reads the flag at its end.
        mIsInitLayoutOnCenter = true;
    }

    /**
     * Measures a view that has not been laid out yet so getMeasuredHeight returns its natural
     * height. Width gets a zero-sized parent spec, and height is EXACTLY when the layout params
     * give a positive size and UNSPECIFIED otherwise (for example for WRAP_CONTENT), so the
     * content decides it. Missing params are treated as MATCH_PARENT by WRAP_CONTENT.
     */
    private void measureView(View v) {
        ViewGroup.LayoutParams p = v.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int heightSpec;
        int lpHeight = p.height;
        if (lpHeight > 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        v.measure(childWidthSpec, heightSpec);
    }

    /**
     * Tab指示区域 初始化
     */
    public void initTabIndicator() {
        // Resetting the adapter on each selection redraws every tab, because getView shows the
        // name and selected icon only for mCurrentTab.
        mTabInListView = (TabPageIndicator) mActivity.findViewById(R.id.TabInList);
        mTabInListView.setVisibility(View.VISIBLE);

        mTabAdapter = new TabAdapter(mInflater);
        mTabInListView.setAdapter(mTabAdapter);

        mTabInListView.setCurrentItem(mCurrentTab);
        mTabInListView.setOnTabSelectedListener(new TabPageIndicator.OnTabSelectedListener() {

            @Override
            public void onTabSelected(int position, int oldPosition) {
                if (position != oldPosition) {
                    mCurrentTab = position;
                    mTabInListView.setAdapter(mTabAdapter);

                    ShopInfoFragment nowShopInfoFragment = mShopInfoFragmentList.get(mCurrentTab);
                    //该Tab的店铺列表版本过旧时重新查询
                    if (nowShopInfoFragment.getShopInfoVer() < mShopInfoVer) {
                        nowShopInfoFragment.resetGridViewLayout();
                        nowShopInfoFragment.queryNewShoplist(mShopInfoVer, mSearchFloorId, mSearchTypeId, mSearchSortId);
                    }

                    mViewPager.setCurrentItem(mCurrentTab);
                    // The slide container follows the newly shown fragment and goes back to its
                    // top position for the new list.
                    mMyLinearLayout.setShopInfoFragmentReference(nowShopInfoFragment);
                    mMyLinearLayout.resetLayoutToTop();

                    //统计
                    try {
                        final MallCategoryAndClassfyInfo service = mServiceList.get(mCurrentTab);
                        final MallCategoryInfo mallInfo = service.getMallCategoryInfo();
                        Properties prop = new Properties();
                        prop.put("mallId", "" + mMallId);
                        prop.put("cateId", "" + mallInfo.categoryId);
                        prop.put("cateName", mallInfo.categoryName);
                        TBSUtil.ctrlClicked((IndoorMapAndShopActivity) mActivity, "CategoryEnter", prop);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 获取系统状态栏的高度
     */
    public static int getStatusBarHeight(Context context) {
        // Reads the platform's internal status_bar_height dimen by reflection; any failure (class,
        // field or resource) is printed and the method returns 0.
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * Sizes the slidable parts from screen and bar heights and wires the filter bar buttons; it
     * runs from initSearchInfos once categories exist, after the tab indicator is set up.
     */
    public void InitView() {

        initTabIndicator();        //Tab区域 初始化
        Point point = new Point();
        mActivity.getWindowManager().getDefaultDisplay().getSize(point);

        // 竖屏
        mScreenW = point.x;
        mScreenH = point.y;

        Rect frame = new Rect();
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        frame.height();
        mStatusbarHeight = getStatusBarHeight(mActivity);

        measureView(mTabInListView);
        mTabHeight = mTabInListView.getMeasuredHeight();

        mShopSearchFilterTopbarTotal = (LinearLayout) mActivity.findViewById(R.id.shop_search_filter_topbar_total);

        //顶条筛选样式位于Tab之下
        mShopSearchFilterTopbar = (RelativeLayout) mActivity.findViewById(R.id.shop_search_filter_topbar);
        measureView(mShopSearchFilterTopbar);
        mTopbarHeight = mShopSearchFilterTopbar.getMeasuredHeight();

        // A probe layout with a top and a bottom marker; their gap shows how much height the
        // screen really gives, and the probe is hidden afterwards.
        RelativeLayout rlForTestScreenSize = (RelativeLayout) mActivity.findViewById(R.id.rl_for_test_screen_size);
        LinearLayout topTest = (LinearLayout) mActivity.findViewById(R.id.l_top_for_test_screen_size);
        LinearLayout bottomTest = (LinearLayout) mActivity.findViewById(R.id.l_bottom_for_test_screen_size);
        int heightTop = topTest.getHeight();
        int heightBottom = bottomTest.getHeight();

        int offsetY = 0;
        int thresholdY = 0;

        boolean needTopAdpatScreen = false;

        // Both heights are non-zero only if the probe has already been laid out; otherwise
        // adaptation is skipped and the full-screen formulas below apply.
        if (heightTop > 0 && heightBottom > 0) {
            int topTestBottom = topTest.getBottom();
            int bottomTestTop = bottomTest.getTop();
            offsetY = bottomTestTop - topTestBottom;
            // Adapts only when the gap is more than two thirds of the screen height. For example,
            // with a 1920 px screen the limit is 1280, so a 1400 px gap adapts and, with immersion
            // and a 60 px status bar, offsetY becomes 1340.
            if (offsetY > mScreenH * 2 / 3) {
                needTopAdpatScreen = true;
                if (mIsImmersed) {
                    offsetY = offsetY - mStatusbarHeight;
                }
            }
        }

        rlForTestScreenSize.setVisibility(View.GONE);

        // In immersive mode the status bar overlaps the content, so its height is not subtracted.
        // For example, with 1920 screen, 60 status bar and 150 tab, the maximum is 1770 when
        // immersed and 1710 when not (thresholdY is 0).
        if (mIsImmersed) {
            mTransViewMaxH = mScreenH - mTabHeight - thresholdY;
            //筛选样式位于Tab之下
            mHeaderViewH = mStatusbarHeight + mTabHeight + mTopbarHeight;
        } else {
            mTransViewMaxH = mScreenH- mStatusbarHeight - mTabHeight - thresholdY;
            //筛选样式位于Tab之下
            mHeaderViewH = mStatusbarHeight + mTabHeight + mTopbarHeight;
        }

        mTransViewH = mTransViewMaxH;

        mLinearTop = (ShopSearchTransView) mActivity.findViewById(R.id.transviewInner);
        LinearLayout.LayoutParams transParams = (LinearLayout.LayoutParams) mLinearTop.getLayoutParams();
        //根据是否需要适配分辨率进行修改
        if (needTopAdpatScreen) {
            // With the numbers above, the adapted height is 120 topbar + 1340 = 1460, plus 60 when
            // immersed, giving 1520.
            transParams.height = mTopbarHeight + offsetY;
            if (mIsImmersed) {
                transParams.height += mStatusbarHeight;
            }
        } else {
            if (mIsImmersed) {
                transParams.height = mScreenH- mTabHeight - thresholdY;
            } else{
                transParams.height = mScreenH- mStatusbarHeight - mTabHeight - thresholdY;
            }
        }
        mLinearTop.setLayoutParams(transParams);

        // Viewpager
        mViewPager = (ShopSearchViewPager) mActivity.findViewById(R.id.shopViewpager);
        LinearLayout.LayoutParams viewParams = (LinearLayout.LayoutParams) mViewPager.getLayoutParams();
        if (needTopAdpatScreen) {
            // The pager fills the space below the tab and filter bar, plus 5 dp. Without
            // adaptation and with a 1920 screen, 60 status bar, 150 tab and 120 topbar, that is
            // 1590 px + 5 dp.
            viewParams.height = offsetY + UIUtils.dip2px(mActivity, 5.0f);
        } else {
            viewParams.height = mScreenH - mStatusbarHeight - mTabHeight - mTopbarHeight - thresholdY + UIUtils.dip2px(mActivity, 5.0f);
        }
        mViewPager.setLayoutParams(viewParams);
        // Swiping is turned off, so pages change only through tab selection.
        mViewPager.setPagingEnabled(false);

        mMyLinearLayout = (ShopSearchLinearLayout) mActivity.findViewById(R.id.linearLayoutUp);
        if (needTopAdpatScreen){
            // The second argument is the slide distance and matches the pager's height before the
            // 5 dp margin, so the container and the list agree on where the top is.
            mMyLinearLayout.setScrollThredshold(0, offsetY, mStatusbarHeight, mTopbarHeight);
        } else {
            mMyLinearLayout.setScrollThredshold(0, mScreenH - mStatusbarHeight - mTabHeight - mTopbarHeight - thresholdY, mStatusbarHeight, mTopbarHeight);
        }

        mImgvCloseTopbar = (LinearLayout) mShopSearchFilterTopbar.findViewById(R.id.l_imgv_closeTopbar);
        // Closing the filter bar hides it, returns the container to its start position and reports
        // a dock to the bottom.
        mImgvCloseTopbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mShopSearchFilterTopbarTotal.setVisibility(View.GONE);
                mMyLinearLayout.resetLayout();
                if (mDockStateListener != null) {
                    mDockStateListener.onDockToBottom();
                }
            }
        });

        mTvShowPopupWindow = (TextView) mShopSearchFilterTopbar.findViewById(R.id.tv_showPopupWin);
        mTvShowPopupWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The popup is anchored to the filter bar; the chosen options come back through
                // myShopSearchFilterListener.
                mShopSearchFilterWindow.showSearchPopupWindow(mShopSearchFilterTopbar);

                try {
                    final MallCategoryInfo mallInfo = mServiceList.get(mCurrentTab).getMallCategoryInfo();
                    Properties prop = new Properties();
                    prop.put("mallId", "" + mMallId);
                    prop.put("cateId", "" + mallInfo.categoryId);
                    prop.put("cateName", mallInfo.categoryName);
                    TBSUtil.ctrlClicked((IndoorMapAndShopActivity) mActivity, "ShopFilterShow", prop);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mShopSearchFilterTopbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 捕捉顶条的点击事件，避免触发底下内容的点击事件
            }
        });

        // Applied last, after the slide threshold has been set.
        if (mIsInitLayoutOnCenter) {
            mMyLinearLayout.initLayoutOnCenter();
        }
    }

    /**
     * Copies the category list, or uses an empty list if it is null, and rebuilds mServiceList
     * with one tab entry per category, each with publish type 0. It must run before
     * initSearchInfos, which builds views only when this list is not empty.
     */
    public void InitCategoryInfo(MtopTaobaoTaojieQryPoiCategoriesResponseData data) {
        List<MallCategoryInfo> tMallCategoryInfoList = data.category;
        mMallCategoryInfoList = tMallCategoryInfoList != null
                ? new ArrayList<MallCategoryInfo>(tMallCategoryInfoList)
                : new ArrayList<MallCategoryInfo>();
        mServiceList.clear();
        if (tMallCategoryInfoList != null && tMallCategoryInfoList.size() > 0) {
            for (int index = 0; index < tMallCategoryInfoList.size(); index++) {
                MallCategoryAndClassfyInfo tService = new MallCategoryAndClassfyInfo();
                tService.setMallCategoryInfo(tMallCategoryInfoList.get(index));
                tService.setCategoryPubType(0);
                mServiceList.add(tService);
            }
        }
    }

    /**
     * Returns false without changing anything unless both lists are present, non-empty and of
     * equal length. Entries are appended after a leading "all" entry; for example, names ["1","2"]
     * with ids [3,4] give ids ["","3","4"] and names ["全部","1层","2层"].
     */
    public boolean initSearchInfos(List<String> floorNameList, List<Integer> floorIdList) {

        if (floorNameList == null || floorIdList == null || floorNameList.size() < 1 || floorNameList.size() != floorIdList.size()) {
            return false;
        }

        int size = floorNameList.size();
        mSearchFloorIdList.add("");
        mSearchFloorNameList.add("全部");

        for (int i = 0; i < size; i++) {
            mSearchFloorIdList.add("" + String.valueOf(floorIdList.get(i)));
            mSearchFloorNameList.add(floorNameList.get(i) + "层");
        }

        // protocol 排队领号 = 9, 支付 = 4, 优惠 = 1, 全部 = 0
        String[] SEARCH_TYPE_IDS = { ALL_ID, INSTANT_ID, QUEUE_ID, PAY_BILL_ID };

        for (int i = 0; i < SEARCH_TYPE_IDS.length; i++) {
            mSearchTypeIdList.add(SEARCH_TYPE_IDS[i]);
            mSearchTypeNameList.add(SEARCH_TYPE_NAMES[i]);
        }

        // sortType: 默认:""; 升序:asc; 降序:desc
        String[] SEARCH_SORT_IDS = { "", "asc", "desc" };

        for (int i = 0; i < SEARCH_SORT_IDS.length; i++) {
            mSearchSortIdList.add(SEARCH_SORT_IDS[i]);
            mSearchSortNameList.add(SEARCH_SORT_NAMES[i]);
        }

        // With no categories the option lists are filled but no views or fragments are built, and
        // the method still returns true.
        if (mServiceList.size() != 0) {
            // Every filter starts at its index-0 default, which also gives the grey "no filter"
            // state of the topbar button.
            mSearchFloorId = mSearchFloorIdList.get(0);
            mSearchTypeId = mSearchTypeIdList.get(0);
            mSearchSortId = mSearchSortIdList.get(0);
            InitView();
            InitFragmentInfo();
            mTabAdapter.notifyDataSetChanged();
            mShopSearchFilterWindow.initSearchInfos(mSearchFloorNameList, mSearchTypeNameList, mSearchSortNameList);
        }

        return true;
    }

    /**
     * Needs InitView to have run first, for mViewPager and the measured heights, and mServiceList
     * to be filled.
     */
    public void InitFragmentInfo() {
        InitFragmentList();

        // The pager's fragments are managed by the host activity's support fragment manager, so
        // the activity must be an IndoorMapAndShopActivity.
        mShopInfoFragmentAdapter = new ShopInfoFragmentAdapter(((IndoorMapAndShopActivity) mActivity).getSupportFragmentManager());
        mViewPager.setAdapter(mShopInfoFragmentAdapter);
        mViewPager.setCurrentItem(mCurrentTab);

        // Only the selected tab queries now; the other tabs query when they are first selected,
        // through the version check in the tab listener.
        ShopInfoFragment currentFragment = mShopInfoFragmentList.get(mCurrentTab);
        currentFragment.queryNewShoplist(mShopInfoVer, mSearchFloorId, mSearchTypeId, mSearchSortId);
        mMyLinearLayout.setShopInfoFragmentReference(currentFragment);
    }

    private void InitFragmentList() {
        mShopInfoFragmentList = new ArrayList<ShopInfoFragment>();
        // The fragment count equals the tab count (mServiceList size), so fragment i always
        // belongs to category i.
        int size = mTabAdapter.getCount();
        for (int i = 0; i < size; i++) {
            final int tCategoryId = mServiceList.get(i).getMallCategoryInfo().categoryId;
            final String tCategoryName = mServiceList.get(i).getMallCategoryInfo().categoryName;
            ShopInfoFragment tShopInfoFragment = new ShopInfoFragment();
            // Each fragment gets its category, the layout heights measured in InitView, the slide
            // container, and a version one below the current counter.
            tShopInfoFragment.setArguments(mActivity, mMallId, tCategoryId, tCategoryName, mShopInfoVer - 1, mStatusbarHeight, mTabHeight, mTopbarHeight, mScreenW, mScreenH, mMyLinearLayout);
            mShopInfoFragmentList.add(tShopInfoFragment);
        }
    }

    /**
     * Builds tab views from mServiceList, reusing recycled views through TabHolder.
     */
    class TabAdapter extends BaseAdapter {

        class TabHolder {
            MJUrlImageView categoryImageView;
            TextView        categoryName;
        }

        private LayoutInflater mLayoutInflater;

        public TabAdapter(LayoutInflater inflater) {
            mLayoutInflater = inflater;
        }

        @Override
        public int getCount() {
            return mServiceList.size();
        }

        @Override
        public Object getItem(int position) {
            return mServiceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            TabHolder tabHolder;
            if (convertView == null) {

                convertView = mLayoutInflater.inflate(R.layout.search_category_tab_item, null, false);
                tabHolder = new TabHolder();
                tabHolder.categoryImageView = (MJUrlImageView) convertView.findViewById(R.id.imgv_tabitem);
                tabHolder.categoryName = (TextView) convertView.findViewById(R.id.tv_tabitem);
                convertView.setTag(tabHolder);
            } else {
                tabHolder = (TabHolder) convertView.getTag();
            }

            MallCategoryAndClassfyInfo tMallCategoryAndClassfyInfo = mServiceList.get(position);
            MallCategoryInfo tMallCategoryInfo = tMallCategoryAndClassfyInfo.getMallCategoryInfo();
            // The selected tab shows the selected icon and the category name; every other tab
            // shows only the unselected icon.
            if (position == mCurrentTab) {
                tabHolder.categoryImageView.setImageUrl(tMallCategoryInfo.categorySelectedPic);
                tabHolder.categoryName.setText(tMallCategoryInfo.categoryName);
                tabHolder.categoryName.setVisibility(View.VISIBLE);
            } else {
                tabHolder.categoryImageView.setImageUrl(tMallCategoryInfo.categoryUnSelectedPic);
                tabHolder.categoryName.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    /**
     * Returns pages from mShopInfoFragmentList in tab order.
     */
    public class ShopInfoFragmentAdapter extends FragmentPagerAdapter {
        public ShopInfoFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (mShopInfoFragmentList == null) {
                return null;
            }
            return mShopInfoFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mShopInfoFragmentList.size();
        }
    }

    /**
     * Passes slide container events on: the filter bar is shown while the list is attached to the
     * top and hidden when it leaves, and dock events go to the registered DockStateListener.
     */
    class myLinearLayoutScrollStateListener implements ShopSearchLinearLayout.ScrollStatListener {

        private myLinearLayoutScrollStateListener() {
        }

        @Override
        public void onAttachedToTop() {
            // Shows the bar only if it is not already visible; the shop-list-shown event is still
            // logged on every call.
            if (mShopSearchFilterTopbarTotal.getVisibility() != View.VISIBLE)
                mShopSearchFilterTopbarTotal.setVisibility(View.VISIBLE);

            //统计
            try {
                Properties prop = new Properties();
                prop.put("mallId", "" + mMallId);
                TBSUtil.ctrlClicked((IndoorMapAndShopActivity) mActivity, "ShopsShow", prop);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onDettachedFromTop() {
            if (mShopSearchFilterTopbarTotal.getVisibility() == View.VISIBLE)
                mShopSearchFilterTopbarTotal.setVisibility(View.GONE);
        }

        @Override
        public void onDockToCenter() {
            if (mDockStateListener != null) {
                mDockStateListener.onDockToCenter();
            }
        }

        @Override
        public void onDockToBottom() {
            if (mDockStateListener != null) {
                mDockStateListener.onDockToBottom();
            }
            //统计
            try {
                Properties prop = new Properties();
                prop.put("mallId", "" + mMallId);
                TBSUtil.ctrlClicked((IndoorMapAndShopActivity) mActivity, "ShopsHide", prop);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Applies the popup's choice: searchWords holds the selected indices for floor, type and sort,
     * in that order, into the matching id and name lists.
     */
    class myShopSearchFilterListener implements ShopSearchFilterWindow.ShopSearchFilterListener {

        private myShopSearchFilterListener() {
        }

        @Override
        public void onShopSearchFilterChanged(int[] searchWords) {
            mSearchFloorId = mSearchFloorIdList.get(searchWords[0]);
            mSearchTypeId = mSearchTypeIdList.get(searchWords[1]);
            mSearchSortId = mSearchSortIdList.get(searchWords[2]);

            // The button is grey when all three selections are the index-0 defaults and blue when
            // any filter is active.
            if (mSearchFloorId.equals(mSearchFloorIdList.get(0)) && mSearchTypeId.equals(mSearchTypeIdList.get(0)) && mSearchSortId.equals(mSearchSortIdList.get(0))) {
                mTvShowPopupWindow.setTextColor(Color.parseColor("#636363"));
            } else
                mTvShowPopupWindow.setTextColor(Color.parseColor("#419BF9"));

            // Raising the version makes every other tab stale; only the current tab is cleared and
            // queried right away.
            mShopInfoVer += 1;
            ShopInfoFragment currentShopInfoFragment = mShopInfoFragmentList.get(mCurrentTab);
            currentShopInfoFragment.resetGridViewLayout();
            currentShopInfoFragment.queryNewShoplist(mShopInfoVer, mSearchFloorId, mSearchTypeId, mSearchSortId);
            mMyLinearLayout.setShopInfoFragmentReference(currentShopInfoFragment);

            //统计
            try {
                final MallCategoryInfo mallInfo = mServiceList.get(mCurrentTab).getMallCategoryInfo();
                Properties prop = new Properties();
                prop.put("mallId", "" + mMallId);
                prop.put("cateId", "" + mallInfo.categoryId);
                prop.put("cateName", mallInfo.categoryName);
                // Logs the display names, taken from the name lists with the same indices used for
                // the ids above.
                prop.put("floorNo", mSearchFloorNameList.get(searchWords[0]));
                prop.put("typeName", mSearchTypeNameList.get(searchWords[1]));
                prop.put("sortName", mSearchSortNameList.get(searchWords[2]));
                TBSUtil.ctrlClicked((IndoorMapAndShopActivity) mActivity, "ShopFilterSubmit", prop);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing if the fragments were never built, for example when initSearchInfos found no
     * categories; otherwise it destroys each fragment.
     */
    public void destroy() {

        if (mShopInfoFragmentList != null) {
            int size = mShopInfoFragmentList.size();
            for (int i = 0; i < size; i++) {
                mShopInfoFragmentList.get(i).destroy();
            }
        }
    }
}
