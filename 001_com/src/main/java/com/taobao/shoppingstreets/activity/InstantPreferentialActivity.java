/*
 * Hosts two buying fragments for one mall in a view pager, with one shared horizontal tag strip
 * above them. Each fragment reports its tag list through onFinishData. The activity keeps a copy
 * per tab, along with that tab's selected tag id and strip position, and loads the current tab's
 * copy into taglist, which backs the strip's adapter. Tapping a tag records it for the current tab
 * and tells that tab's fragment to select it. A tab change from the indicator recolors the tab
 * titles and swaps the strip to the other tab's saved list and position.
 */
package com.taobao.shoppingstreets.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.adapter.TagTypeAdapter;
import com.taobao.quatavio.business.datatype.TagInfo;
import com.taobao.shoppingstreets.fragment.PanicBuyingFragment;
import com.taobao.shoppingstreets.fragment.PendingBuyingFragment;
import com.taobao.quatavio.menu.MainNavigateTab;
import com.taobao.quatavio.menu.MainNavigateTabFragmentAdapter;
import com.taobao.quatavio.menu.MainNavigateTabIndicator;
import com.taobao.quatavio.menu.MainNavigateTabViewPager;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.ui.view.NavTopBar;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.ItemLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 即时优惠
 */

public class InstantPreferentialActivity extends ScrollActivity implements PanicBuyingFragment.onInterActer, PendingBuyingFragment.onInterActer{
    public static String TAG = "InstantPreferentialActivity";
    public long mallId;
    public NavTopBar topBar;
    public MainNavigateTabFragmentAdapter mAdapter;//Fragment适配器
    public MainNavigateTabIndicator mIndicator;//选中的变色分类
    public MainNavigateTabViewPager mViewPager;//滑动列表类
    public ArrayList<Fragment> mFragmentList;
    /**
     * Index 0 is the panic tab and index 1 the pending tab. Only the indicator listener updates
     * it, and it decides which fragment receives tag taps and which list onFinishData shows.
     */
    public int currentPosition;

    public TagTypeAdapter reAdapter;
    public RecyclerView recyclerView;
    public TagTypeAdapter.OnItemClickListener recyListener;
    /**
     * Backing list handed to the strip's adapter. It is final, so updateCondition clears and
     * refills it rather than replacing it.
     */
    public final List<TagInfo> taglist = new ArrayList<>() ;
    /**
     * Per-tab copies of the last tag list each fragment reported.
     */
    public final List<TagInfo> leftTabTagDList = new ArrayList<>();
    public final List<TagInfo> rightTabTagDList = new ArrayList<>();

    /**
     * Screen width in pixels, read once in onCreate and passed to TagTypeAdapter.
     */
    public int width;

    /**
     * Despite the names, these hold the selected tag id per tab, not a position. They are reset to
     * 0 when a tab receives a changed tag list.
     */
    public long typeSelectPosPanic = 0;
    public long typeSelectPosPending = 0;
    /**
     * Strip scroll position per tab, restored with scrollToPosition on a tab change.
     */
    public int lastPanicPosition = 0;
    public int lastPendingPosition = 0;

    /**
     * Created with the activity and reused, so onFinishData can tell the tabs apart by comparing a
     * reported list with each fragment's helper tagList.
     */
    public final PendingBuyingFragment pendingBuyingFragment = new PendingBuyingFragment();
    public final PanicBuyingFragment panicBuyingFragment = new PanicBuyingFragment();

    public LinearLayout linearLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NavUrls.handleIntimeIntent(getIntent());
        setContentView(R.layout.activity_instantpreferential);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        width = display.getWidth();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The strip stays hidden until updateCondition receives a non-empty list.
        recyclerView.setVisibility(View.GONE);

        handleIntent();
        initTopBar();
        initTabMenu();
        // Runs before initListView, so reAdapter is still null. Only the tab colors and the TabNow
        // event are applied here, and the strip is filled later by onFinishData.
        updateTabState(0);
        setCurrentViewPage(0);
        initListView();
    }

    private void initListView() {
        ItemLayoutManager mLinearLayoutManager = new ItemLayoutManager(this, recyclerView);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        reAdapter = new TagTypeAdapter(this,taglist, width);
        recyListener = new TagTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                recyclerView.smoothScrollToPosition(position);
                // The position indexes taglist, which mirrors the current tab's list. The fragment
                // selects by tag id, not by position.
                long selectTypeId = taglist.get(position).id;
                // currentPosition routes the choice to one tab's state and fragment. Any other
                // value is ignored.
                if(currentPosition == 0){
                    lastPanicPosition = position;
                    typeSelectPosPanic = selectTypeId;
                    panicBuyingFragment.select(selectTypeId);
                }else if(currentPosition == 1){
                    lastPendingPosition = position;
                    typeSelectPosPending = selectTypeId;
                    pendingBuyingFragment.select(selectTypeId);
                }
            }
        };
        reAdapter.setListener(recyListener);
        recyclerView.setAdapter(reAdapter);

    }

    //初始化页面tab
    private void initTabMenu() {
        // Order matters: index 0 is the panic fragment and index 1 the pending one, matching the
        // tab positions used in updateTabState and currentPosition.
        mFragmentList = new ArrayList<Fragment>(2);//添加两个fragment

        Bundle args1 = new Bundle();
        args1.putLong("mall_id_key", mallId);
        panicBuyingFragment.setArguments(args1);
        mFragmentList.add(panicBuyingFragment);

        Bundle args2 = new Bundle();
        args2.putLong("mall_id_key", mallId);
        pendingBuyingFragment.setArguments(args2);
        mFragmentList.add(pendingBuyingFragment);

        mIndicator = (MainNavigateTabIndicator) findViewById(R.id.id_my_indicator);
        mViewPager = (MainNavigateTabViewPager) findViewById(R.id.id_pager);
        mAdapter = new MainNavigateTabFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mAdapter);
        MainNavigateTab navigateTab = new MainNavigateTab(mViewPager);
        // 设置选项卡文本，字体大小，文字颜色选择器id，背景选择器id
        navigateTab.addTab(R.string.panic_buying, 0 ,0, android.R.color.transparent,R.layout.tab_attention_class_left);
        navigateTab.addTab(R.string.pending_buying, 0 ,0, android.R.color.transparent, R.layout.tab_attention_class_right);
        mIndicator.setNavigateTab(navigateTab);
        mIndicator.setOnTabReselectedListener(mTabReselectedListener);
    }

    /**
     * Sets currentPosition before updateTabState, so later tag taps and onFinishData calls target
     * the newly chosen tab.
     */
    public MainNavigateTabIndicator.OnTabReselectedListener mTabReselectedListener = new MainNavigateTabIndicator.OnTabReselectedListener() {
        @Override
        public void onTabReselected(int position) {//监听滑动事件
            currentPosition = position;
            updateTabState(currentPosition);
        }
    };

    private void initTopBar() {
        topBar = (NavTopBar) findViewById(R.id.top_bar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.setTitleVisible(false);

        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClicked(InstantPreferentialActivity.this, "GoBack", new Properties());
                InstantPreferentialActivity.this.finish();
            }
        });
    }

    private void handleIntent() {
        mallId = this.getIntent().getLongExtra("mall_id_key",0);
    }

    /**
     * Clears and copies so that taglist holds exactly the given list. It then passes the tab's
     * saved tag id to the adapter before notifying it.
     */
    private void updateCondition(List<TagInfo> tagList, long typeId) {
        if (!tagList.isEmpty()) {//如果出现无数据的情况就隐藏tag列表
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
        taglist.clear();
        taglist.addAll(tagList);
        reAdapter.setSelectedTag(typeId);
        reAdapter.notifyDataSetChanged();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void updateTabState(int position) {//toolbar的变色方法
        // Assumes the indicator holds the two tabs added in initTabMenu.
        View vTabLeft = mIndicator.getTabView(0);
        View vTabRight = mIndicator.getTabView(1);

        TextView tvTabLeft = (TextView) vTabLeft.findViewById(R.id.navi_tab_title);
        TextView tvTabRight = (TextView) vTabRight.findViewById(R.id.navi_tab_title);

        switch (position) {
            case 0://立即
                tvTabLeft.setTextColor(getResources().getColor(R.color.red));
                tvTabLeft.setBackgroundResource(R.drawable.instant_preferent_top_background);
                tvTabRight.setTextColor(getResources().getColor(R.color.black));
                tvTabRight.setBackgroundColor(Color.parseColor("#FFFFFF"));

                // reAdapter is null on the first call from onCreate, so the strip is left
                // untouched there.
                if(reAdapter != null){
                    updateCondition(leftTabTagDList, typeSelectPosPanic);
                    recyclerView.scrollToPosition(lastPanicPosition);
                }
                break;
            case 1://稍后
                tvTabLeft.setTextColor(getResources().getColor(R.color.black));
                tvTabLeft.setBackgroundColor(Color.parseColor("#FFFFFF"));
                tvTabRight.setTextColor(getResources().getColor(R.color.red));
                tvTabRight.setBackgroundResource(R.drawable.instant_preferent_top_background);
                if(reAdapter != null){
                    updateCondition(rightTabTagDList, typeSelectPosPending);
                    recyclerView.scrollToPosition(lastPendingPosition);
                }
                break;
        }
        // Records a tab event on every call, including the first call from onCreate.
        if (position == 0) {
            TBSUtil.ctrlClicked(this, "TabNow", new Properties());
        } else if (position == 1){
            TBSUtil.ctrlClicked(this, "TabLater", new Properties());
        }
    }

    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values: 10dp at density 2.75 gives 27.5 +
        // 0.5, which is 28px.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onFinishData(List<TagInfo> tagInfoList) {
        if(tagInfoList != null) {
            // Both fragments report here; the list is the reporting fragment's own tagList, and
            // the strip shows it only while that fragment's tab is current.
            if (tagInfoList == panicBuyingFragment.mListViewHelper.tagList) {
                // equals compares element by element. Only a changed list resets the saved
                // selection to 0, so reloading the same tags keeps the user's choice. The fragment
                // is told to select the saved id in both cases.
                if (!leftTabTagDList.equals(tagInfoList)) {
                    typeSelectPosPanic = 0;
                    leftTabTagDList.clear();
                    leftTabTagDList.addAll(tagInfoList);
                }
                if (currentPosition == 0) {
                    updateCondition(leftTabTagDList,typeSelectPosPanic);
                }
                panicBuyingFragment.select(typeSelectPosPanic);
            } else {
                // Any list that is not the panic helper's own object is treated as the pending
                // tab's.
                if (!rightTabTagDList.equals(tagInfoList)) {
                    typeSelectPosPending = 0;
                    rightTabTagDList.clear();
                    rightTabTagDList.addAll(tagInfoList);
                }
                if (currentPosition == 1) {
                    updateCondition(rightTabTagDList,typeSelectPosPending);
                }
                pendingBuyingFragment.select(typeSelectPosPending);
            }
        }else{
             // A null list hides the strip whichever tab reported it.
             recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Properties properties = new Properties();
        properties.put("mallId", mallId+"");
        TBSUtil.updatePageProperties(thisActivity, properties);
    }

    /**
     * 设置当前选中的viewPage
     */
    public void setCurrentViewPage(int page) {
        try {
            // Out-of-range pages fall back to 0: with two tabs, page 2 or page -1 becomes 0. A
            // null mIndicator skips the range check, and the exception it then raises is printed
            // and swallowed.
            if (page < 0 ||
                    (null != mIndicator && null != mIndicator.getMainNavigateTab()
                            && page >= mIndicator.getMainNavigateTab().getTabParams().size())) {
                // 越界则默认设置第一个
                page = 0;
            }
            mIndicator.setCurrSelectedIndex(page);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
