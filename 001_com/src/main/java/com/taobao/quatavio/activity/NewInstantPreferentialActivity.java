/*
 * Hosts a two-tab coupon screen: a view pager with a "panic buying" fragment at index 0 and a
 * "pending buying" fragment at index 1, plus a horizontal tag strip and a collapsible filter grid
 * that both show the shared taglist. Each fragment reports its tags through onFinishData; the
 * activity keeps one cached tag list and one selected tag id per tab. It copies the active tab's
 * cache into taglist and tells that tab's fragment which tag to show. currentPosition, set on tab
 * reselection, decides which tab every callback and tag click acts on. Tab switches, tag clicks
 * and pauses log tracking events through TBSUtil.
 */
package com.taobao.quatavio.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatavio.dynamictheme.statusbar.statustools.StatusBarUtils;
import com.taobao.quatavio.R;
import com.taobao.quatavio.adapter.FilterGridAdapter;
import com.taobao.quatavio.adapter.TagTypeAdapter;
import com.taobao.quatavio.business.datatype.TagInfo;
import com.taobao.shoppingstreets.fragment.NewPanicBuyingFragment;
import com.taobao.shoppingstreets.fragment.NewPendingBuyingFragment;
import com.taobao.shoppingstreets.helper.SearchHelper;
import com.taobao.quatavio.menu.MainNavigateTab;
import com.taobao.quatavio.menu.MainNavigateTabFragmentAdapter;
import com.taobao.quatavio.menu.MainNavigateTabIndicator;
import com.taobao.quatavio.menu.MainNavigateTabViewPager;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.ui.view.NavTopBar;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.shoppingstreets.view.CommondityLinearLayout;
import com.taobao.quatavio.view.ItemLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import com.taobao.shoppingstreets.activity.ScrollActivity;

public class NewInstantPreferentialActivity extends ScrollActivity implements NewPanicBuyingFragment.onInterActer, NewPendingBuyingFragment.onInterActer {

    public static final String TAG = "NewInstantPreferentialActivity";
    public LinearLayout linearLayout;
    /**
     * Tab菜单栏
     */
    public MainNavigateTabIndicator mIndicator;

    public MainNavigateTabViewPager mViewPager;
    public MainNavigateTabFragmentAdapter mAdapter;
    public ArrayList<Fragment> mFragmentList;

    /**
     * recycleviw的添加的数据集
     */

    public final List<TagInfo> taglist = new ArrayList<TagInfo>();
    public final List<TagInfo> leftTabTagDList = new ArrayList<TagInfo>();
    public final List<TagInfo> rightTabTagDList = new ArrayList<TagInfo>();
    /**
     * Despite the name, holds the id of the tag selected on the panic tab, not its index; 0 is
     * what onFinishData falls back to when the tag list changes.
     */
    public long typeSelectPosPanic = 0;  //当前页面上的选中标签的id
    public long typeSelectPosPending = 0;
    /**
     * Index in the tag strip of the panic tab's last clicked tag, used by updateTabState to scroll
     * the strip back when that tab is shown again.
     */
    public int lastPanicPosition = 0;   //立即抢
    public int lastPendingPosition = 0;


    public RecyclerView recyclerView;

    public LinearLayoutManager linearLayoutManager;
    /**
     * Display width in pixels, read once in onCreate and passed to TagTypeAdapter.
     */
    public int width;
    public TagTypeAdapter reAdapter;
    public TagTypeAdapter.OnItemClickListener recyListener;
    public final NewPendingBuyingFragment newPendingBuyingFragment = new NewPendingBuyingFragment();
    public final NewPanicBuyingFragment panicBuyingFragment = new NewPanicBuyingFragment(); //正在抢
    public NavTopBar topBar;

    public GridView filterGridView;
    public FilterGridAdapter filterGridAdapter;
    public CommondityLinearLayout categoryFilterGridLL;
    public boolean isFilterGridViewVisible;
    public LinearLayout filterOpenLL;
    public LinearLayout filterCloseLL;
    public FrameLayout filterFL;

    public long mallId;
    public String title;
    public String channel;
    /**
     * Active tab index (0 panic, 1 pending), updated only in mTabReselectedListener and read by
     * every branch that picks a fragment or cache.
     */
    public int currentPosition;
    /**
     * Index into taglist of the last clicked tag; it may be out of range after taglist is refilled
     * for the other tab, which is why updateLastVisiable checks the size first.
     */
    public int lastTagPos = 0;
    /**
     * Tag id from the launching intent, consumed once by the first onFinishData call and then set
     * to null so later data loads keep the user's own selection.
     */
    public Integer tagIdFrom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setNeedImmerse(false);
        super.onCreate(savedInstanceState);
        // Sets the custom status bar view's height to the system status bar height so the layout
        // below it starts under the status bar.
        NavUrls.handleRightsIntent(getIntent());
        setContentView(R.layout.activity_instantpreferential);
        View statusBar = findViewById(R.id.custom_status_bar);
        ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
        layoutParams.height = StatusBarUtils.getStatusBarHeight(this);
        width = getWindowManager().getDefaultDisplay().getWidth();
        // Order matters: initViews creates filterFL and filterGridAdapter, which updateCondition
        // needs. handleIntent must run before initTabMenu so the fragments receive mallId and
        // channel. initTabMenu must run before updateTabState because it creates mIndicator.
        // initListView runs last, so reAdapter is still null during updateTabState(0) and the
        // tag-list refresh there is skipped.
        initViews();
        handleIntent();
        initTopBar();
        initTabMenu();
        updateTabState(0);
        setCurrentViewPage(0);
        initListView();
    }


    /**
     * Converts dp to pixels with round-half-up; for example 10dp at density 2.75 gives 27.5 + 0.5
     * = 28.0, so 28.
     */
    public int dip2px(Context context, float dpValue) {

        float scale = context.getResources().getDisplayMetrics().density;

        return (int) (dpValue * scale + 0.5f);
    }

    private void handleIntent() {
        Intent intent = getIntent();
        mallId = intent.getLongExtra("mall_id_key", 0);
        channel = intent.getStringExtra("channel_key");
        title = intent.getStringExtra("title_key");
        // getIntExtra returns a primitive that is boxed here, so tagIdFrom is non-null after this
        // call even without the extra, and defaults to 0.
        tagIdFrom = intent.getIntExtra("tagid_key", 0);
    }

    private void initListView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view); // 分类数的recyclerview
        linearLayoutManager = new ItemLayoutManager(this, recyclerView);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter gets taglist itself, which updateCondition only refills in place, so
        // notifyDataSetChanged is enough to show a new tab's tags.
        reAdapter = new TagTypeAdapter(this, taglist, width);
        recyListener = new TagTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                tagClicked(position);
            }
        };
        reAdapter.setListener(recyListener);
        recyclerView.setAdapter(reAdapter);
    }


    private void initTabMenu() {
        // 构造添加Fragment
        mFragmentList = new ArrayList<Fragment>(2);
        Bundle panicBuyingData = new Bundle();
        panicBuyingData.putLong("mall_id_key", mallId);
        panicBuyingData.putString("channel_key", channel);
        panicBuyingFragment.setArguments(panicBuyingData);
        mFragmentList.add(panicBuyingFragment);// 第一个layout

        Bundle newPendingData = new Bundle();
        newPendingData.putLong("mall_id_key", mallId);
        newPendingData.putString("channel_key", channel);
        newPendingBuyingFragment.setArguments(newPendingData);
        mFragmentList.add(newPendingBuyingFragment);// 第二个layout

        mIndicator = (MainNavigateTabIndicator) findViewById(R.id.id_my_indicator);
        mViewPager = (MainNavigateTabViewPager) findViewById(R.id.id_pager);
        mAdapter = new MainNavigateTabFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mAdapter);
        // 两个item的名字
        MainNavigateTab mainNavigateTab = new MainNavigateTab(mViewPager);
        mainNavigateTab.addTab(R.string.panic_buying, 0, 0, android.R.color.transparent, R.layout.tab_attention_class_left);
        mainNavigateTab.addTab(R.string.pending_buying, 0, 0, android.R.color.transparent, R.layout.tab_attention_class_right);
        mIndicator.setNavigateTab(mainNavigateTab);
        // Tab changes only reach this activity through the reselect listener, which updates
        // currentPosition and restyles the tabs.
        mIndicator.setOnTabReselectedListener(mTabReselectedListener);
    }

    private void initTopBar() {
        topBar = (NavTopBar) findViewById(R.id.top_bar);
        topBar.setTopBarItemVisible(true, false, false, false, true);
        topBar.setTitleVisible(false);
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Properties properties = new Properties();
                TBSUtil.ctrlClicked(NewInstantPreferentialActivity.this, "GoBack", properties);
                // The back button logs a GoBack click before closing the screen.
                finish();
            }
        });
        topBar.getIvRight().setText(getString(R.string.topbar_search));
        topBar.getIvRightParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Properties properties = new Properties();
                properties.put("mallId", "" + mallId);
                properties.put("channel", "" + channel);
                TBSUtil.ctrlClicked(NewInstantPreferentialActivity.this, "RightSearch", properties);

                String searchTitle = "搜索优惠券";
                if (!TextUtils.isEmpty(title)) {
                    // With a title such as "X", the search hint becomes "搜索X的优惠券"; otherwise the
                    // generic "搜索优惠券" is kept.
                    searchTitle = "搜索" + title + "的优惠券";
                }
                SearchHelper.navToSearchActivity(NewInstantPreferentialActivity.this, mallId, null, null, null, null, "coupon", searchTitle, channel, "Page_MallChannel");
            }
        });

    }


    private void initViews() {
        categoryFilterGridLL = (CommondityLinearLayout) findViewById(R.id.category_filter_grid_ll);
        // Any touch on the grid's container closes the grid.
        categoryFilterGridLL.onTouchInterface = new CommondityLinearLayout.OnTouchInterface() {
            @Override
            public void onTouchEvent() {
                closeFilterGrid();
            }
        };
        filterGridView = (GridView) findViewById(R.id.category_filter_grid_view);
        filterGridAdapter = new FilterGridAdapter(NewInstantPreferentialActivity.this, taglist);
        filterGridView.setAdapter(filterGridAdapter);
        // A StateListDrawable with no states replaces the grid's default selector, so no pressed
        // or focused highlight is drawn.
        filterGridView.setSelector(new StateListDrawable());
        filterGridView.setVerticalSpacing(UIUtils.dip2px(this, 22.5f));
        filterGridAdapter.setTagClickedListener(new FilterGridAdapter.TagClickedListener() {
            @Override
            public void onTagClicked(long tagId) {
                closeFilterGrid();
                //点到哪个标签 就滑到哪一页去
                int tagPos = 0;  // 左or右tab的tag位置
                if (taglist != null) {
                    // Looks up the clicked tag id's index in taglist; with duplicate ids the last
                    // match wins, and an id that is not found leaves tagPos at 0, selecting the
                    // first tag.
                    for (int i = 0; i < taglist.size(); i++) {
                        if (taglist.get(i).id == tagId) {
                            tagPos = i;
                        }
                    }
                }
                // Sets the strip's selection by id before tagClicked, because tagClicked updates
                // the grid adapter's selection but not the strip adapter's.
                reAdapter.setSelectedTag(tagId);
                tagClicked(tagPos);
            }
        });

        filterFL = (FrameLayout) findViewById(R.id.category_frame_layout);
        filterFL.setVisibility(View.GONE);

        filterCloseLL = (LinearLayout) findViewById(R.id.category_filter_close_ll);
        filterOpenLL = (LinearLayout) findViewById(R.id.category_filter_open_ll);
        findViewById(R.id.category_filter_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFilterGrid();
            }
        });
        findViewById(R.id.category_filter_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFilterGrid();
            }
        });
    }

    private void openFilterGrid() {
        // The visibility flag makes open and close idempotent, so the extra close calls from tab
        // switches and touches do nothing when the grid is already in that state.
        if (isFilterGridViewVisible) return;
        filterCloseLL.setVisibility(View.GONE);
        filterOpenLL.setVisibility(View.VISIBLE);
        categoryFilterGridLL.setVisibility(View.VISIBLE);
        isFilterGridViewVisible = true;
    }

    private void closeFilterGrid() {
        if (!isFilterGridViewVisible) return;
        filterCloseLL.setVisibility(View.VISIBLE);
        filterOpenLL.setVisibility(View.GONE);
        categoryFilterGridLL.setVisibility(View.GONE);
        isFilterGridViewVisible = false;
    }


    public MainNavigateTabIndicator.OnTabReselectedListener mTabReselectedListener = new MainNavigateTabIndicator.OnTabReselectedListener() {
        @Override
        public void onTabReselected(int position) {

            Properties properties = new Properties();
            properties.put("mallId", "" + mallId);
            properties.put("channel", "" + channel);
            // Only 0 is labelled as the panic tab; any other position is reported as pending.
            if (position == 0) {
                properties.put("topTabName", getResources().getString(R.string.panic_buying));
            } else {
                properties.put("topTabName", getResources().getString(R.string.pending_buying));
            }
            //当前选择是即将还是正在 左面还是右面
            TBSUtil.ctrlClicked(NewInstantPreferentialActivity.this, "TabSwitch", properties);

            currentPosition = position;
            updateTabState(position);

        }
    };

    private void tagClicked(int position) {
        // Logs the items visible under the previous tag before the selection changes, so the
        // snapshot is attributed to the tag that was actually shown.
        updateLastVisiable();
        Properties properties = new Properties();
        properties.put("mallId", "" + mallId);
        properties.put("channel", "" + channel);
        if (currentPosition == 0) {
            properties.put("topTabName", getResources().getString(R.string.panic_buying));
        } else {
            properties.put("topTabName", getResources().getString(R.string.pending_buying));
        }
        // Requires position to be a valid index into taglist, since get would throw otherwise.
        properties.put("secondaryTabName", "" + taglist.get(position).tagName);
        TBSUtil.ctrlClicked(NewInstantPreferentialActivity.this, "TabSwitch", properties);
        lastTagPos = position;

        recyclerView.smoothScrollToPosition(position);
        long tagId = taglist.get(position).id;
        //当前选中的tab是panic
        if (currentPosition == 0) {
            lastPanicPosition = position;
            typeSelectPosPanic = tagId;
            panicBuyingFragment.select(tagId);
        }
        //当前选中的tab是pending
        else if (currentPosition == 1) {
            lastPendingPosition = position;
            typeSelectPosPending = tagId;
            newPendingBuyingFragment.select(tagId);
        }
        // Keeps the filter grid's highlight in step with the strip so both views show the same
        // selected tag.
        filterGridAdapter.setSelectItemId(tagId);
        filterGridAdapter.notifyDataSetChanged();

    }


    @Override
    public void onFinishData(List<TagInfo> data) {
        // Null data hides the whole filter area and leaves both caches and selections unchanged.
        if (data != null) {
            // The received list is stored for whichever tab currentPosition names at the time of
            // the call.
            if (currentPosition == 0) {
                // Only a list that differs from the cache resets the selection to 0; an equal list
                // keeps the user's chosen tag across reloads.
                if (!leftTabTagDList.equals(data)) {
                    typeSelectPosPanic = 0;
                    leftTabTagDList.clear();
                    leftTabTagDList.addAll(data);
                }
                // The intent's tag id overrides the selection once, for example opening with
                // tagid_key 7 selects tag 7 on the first load and then tagIdFrom becomes null.
                if (tagIdFrom != null) {
                    typeSelectPosPanic = tagIdFrom;
                    tagIdFrom = null;
                }
                updateCondition(leftTabTagDList, typeSelectPosPanic);
                panicBuyingFragment.select(typeSelectPosPanic);
            } else if (currentPosition == 1) {
                if (!rightTabTagDList.equals(data)) {
                    typeSelectPosPending = 0;
                    rightTabTagDList.clear();
                    rightTabTagDList.addAll(data);
                }
                if (tagIdFrom != null) {
                    typeSelectPosPending = tagIdFrom;
                    tagIdFrom = null;
                }
                updateCondition(rightTabTagDList, typeSelectPosPending);
                newPendingBuyingFragment.select(typeSelectPosPending);
            }
        } else {
            filterFL.setVisibility(View.GONE);
        }
    }

    /**
     * Copies one tab's cached tags into the shared taglist and gives both adapters the selected
     * id. The filter frame is shown only when the list has at least one tag.
     */
    private void updateCondition(List<TagInfo> tagList, long defaultSelectId) {
        if (!tagList.isEmpty()) {
            filterFL.setVisibility(View.VISIBLE);
        } else {
            filterFL.setVisibility(View.GONE);
        }
        taglist.clear();
        taglist.addAll(tagList);
        reAdapter.setSelectedTag(defaultSelectId);
        reAdapter.notifyDataSetChanged();
        filterGridAdapter.setSelectItemId(defaultSelectId);
        filterGridAdapter.notifyDataSetChanged();
    }

    /**
     * Collects the visible-item list from the active tab's fragment and logs it with the mall,
     * channel, tab name and, when lastTagPos is still in range, the tag name. The same properties
     * are also set as the page properties.
     */
    private void updateLastVisiable() {

        //当前选择是即将还是正在 左面还是右面
        String visiableList;
        if (currentPosition == 0) {
            visiableList = panicBuyingFragment.getVisiableList();
        } else {
            visiableList = newPendingBuyingFragment.getVisiableList();
        }

        Properties properties = new Properties();
        properties.put("mallId", "" + mallId);
        properties.put("channel", "" + channel);
        if (currentPosition == 0) {
            properties.put("topTabName", getResources().getString(R.string.panic_buying));
        } else {
            properties.put("topTabName", getResources().getString(R.string.pending_buying));
        }

        // lastTagPos can be stale after a tab switch shrinks taglist, so the tag name is added
        // only when the index is still valid.
        if (taglist.size() > lastTagPos) {
            properties.put("secondaryTabName", "" + taglist.get(lastTagPos).tagName);
        }


        properties.put("snapshotIdList", visiableList);
        TBSUtil.ctrlClicked(NewInstantPreferentialActivity.this, "RightsShowMaxRn", properties);
        TBSUtil.updatePageProperties(NewInstantPreferentialActivity.this, properties);

    }


    @Override
    public void onPause() {
        super.onPause();
        // Records what was visible when the user leaves the screen, in addition to the record made
        // on each tag click.
        updateLastVisiable();
    }

    @Override
    public void onResume() {
        super.onResume();
        Properties properties = new Properties();
        properties.put("mallId", "" + mallId);
        properties.put("channel", "" + channel);
        // Resets the page properties to just mall and channel, replacing the richer set that
        // updateLastVisiable left on pause.
        TBSUtil.updatePageProperties(NewInstantPreferentialActivity.this, properties);
    }

    @TargetApi(11)
    private void updateTabState(int position) {
        // Closes the grid first so a grid opened on one tab does not stay open showing the other
        // tab's tags.
        closeFilterGrid();
        View v1 = mIndicator.getTabView(0);    //tab名称
        View v2 = mIndicator.getTabView(1);
        final TextView tv1 = (TextView) v1.findViewById(R.id.navi_tab_title);
        final TextView tv2 = (TextView) v2.findViewById(R.id.navi_tab_title);
        switch (position) {
            case 0: //正在抢
                tv1.setTextColor(getResources().getColor(R.color.red));
                tv1.setBackgroundResource(R.drawable.instant_preferent_top_background);
                tv2.setTextColor(getResources().getColor(R.color.black));
                tv2.setBackgroundColor(Color.parseColor("#FFFFFF"));
                // reAdapter is null on the first call from onCreate, which runs before
                // initListView, so the tag refresh and scroll only happen on later tab switches.
                if (null != reAdapter) {
                    updateCondition(leftTabTagDList, typeSelectPosPanic);
                    // Restores the strip to the panic tab's last clicked tag index, restored
                    // separately from the pending tab's position.
                    recyclerView.scrollToPosition(lastPanicPosition);
                }
                break;
            case 1: //即将开抢
                tv1.setTextColor(getResources().getColor(R.color.black));
                tv1.setBackgroundColor(Color.parseColor("#FFFFFF"));
                tv2.setTextColor(getResources().getColor(R.color.red));
                tv2.setBackgroundResource(R.drawable.instant_preferent_top_background);
                if (null != reAdapter) {
                    updateCondition(rightTabTagDList, typeSelectPosPending);
                    recyclerView.scrollToPosition(lastPendingPosition);
                }
                break;
            default:
                break;
        }
        // Logs TabNow or TabLater for positions 0 and 1; any other position is not logged.
        if (position == 0) {
            TBSUtil.ctrlClicked(NewInstantPreferentialActivity.this, "TabNow", new Properties());
        } else if (position == 1) {
            TBSUtil.ctrlClicked(NewInstantPreferentialActivity.this, "TabLater", new Properties());
        }
    }


    public void setCurrentViewPage(int position) {
        try {
            // Clamps an out-of-range index to the first tab; for example 5 with two registered
            // tabs becomes 0, and so does -1.
            if (position < 0 || (mIndicator != null
                    && mIndicator.getMainNavigateTab() != null
                    && position >= mIndicator.getMainNavigateTab().getTabParams().size())) {
                position = 0;
            }
            mIndicator.setCurrSelectedIndex(position);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


}
