/*
 * Shows two buying fragments in a tabbed pager under a horizontal strip of tags that filters the
 * current tab. Each fragment reports its tags through onFinishData, and the activity keeps a copy
 * of them and a selected tag id for each tab. It copies the current tab's list into taglist, which
 * the TagTypeAdapter displays. A tag click records the index and id for the current tab and passes
 * the id to that tab's fragment. A tab change from the indicator sets currentPosition, restyles
 * both titles and refills the strip from that tab's saved copy.
 */
package com.taobao.quatavio.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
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

import com.taobao.quatavio.R;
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

public class InstantPreferentialActivity extends ScrollActivity implements PanicBuyingFragment.onInterActer, PendingBuyingFragment.onInterActer {
    private static String TAG = InstantPreferentialActivity.class.getSimpleName();

    private RecyclerView recyclerView;

    private MainNavigateTabIndicator mIndicator;
    //当前显示的tag数据
    private final List<TagInfo> taglist = new ArrayList<>();
    //左右tab上一次的tag数据
    private final List<TagInfo> leftTabTagDList = new ArrayList<>();
    private final List<TagInfo> rightTabTagDList = new ArrayList<>();
    /**
     * Holds a tag id, not an index; it is set to 0 whenever the left tab's tag list changes.
     */
    private long typeSelectPosPanic = 0;
    private long typeSelectPosPending = 0;    //右tab选中的tag分类
    private long mallId;
    /**
     * Strip index of the last tag clicked in the left tab, used to scroll back to it when the tab
     * is shown again.
     */
    private int lastPanicPosition = 0;
    private int lastPendingPosition = 0;
    /**
     * Index of the visible tab, 0 for the left and 1 for the right; it starts at 0 and only the
     * tab listener changes it.
     */
    private int currentPosition;
    private TagTypeAdapter reAdapter;
    private TagTypeAdapter.OnItemClickListener recyListener;
    private LinearLayout linearLayout;
    private MainNavigateTabViewPager mViewPager;
    private MainNavigateTabFragmentAdapter mAdapter;
    private ArrayList<Fragment> mFragmentList;
    /**
     * Display width in pixels, passed to the TagTypeAdapter.
     */
    private int width;
    private NavTopBar topBar;

    /**
     * Built once per activity. The tag listener and onFinishData call these exact instances, the
     * listener chosen by tab index and onFinishData by the fragment that sent the tags.
     */
    final PendingBuyingFragment pendingBuyingFragment = new PendingBuyingFragment();
    final PanicBuyingFragment panicBuyingFragment = new PanicBuyingFragment();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NavUrls.handleIntimeIntent(getIntent());
        setContentView(R.layout.activity_instantpreferential);
        WindowManager manager = getWindowManager();
        Display display = manager.getDefaultDisplay();
        width = display.getWidth();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Hidden until updateCondition receives a non-empty tag list.
        recyclerView.setVisibility(View.GONE);
        // Must run before initTabMenu, because the fragment arguments are built from mallId.
        handleIntent();
        initTopBar();
        initTabMenu();
        // reAdapter is still null here, so only the titles are restyled and the TabNow click is
        // logged.
        updateTabState(0);
        setCurrentViewPage(0);
        initListView();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mallId is reported again on every resume; it is 0 when the intent had no mall id.
        Properties p = new Properties();
        p.put("mallId", mallId + "");
        TBSUtil.updatePageProperties(thisActivity, p);
    }

    private void initListView() {
        ItemLayoutManager layoutManager = new ItemLayoutManager(this, recyclerView);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        reAdapter = new TagTypeAdapter(this, taglist, width);
        recyListener = new TagTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                recyclerView.smoothScrollToPosition(position);
                // taglist holds the current tab's tags, so the clicked index points into them.
                long tagid = taglist.get(position).id;
                // currentPosition decides which tab's saved state and which fragment receive the
                // selection.
                if (currentPosition == 0) {
                    lastPanicPosition = position;
                    typeSelectPosPanic = tagid;
                    panicBuyingFragment.select(tagid);
                } else if (currentPosition == 1) {
                    lastPendingPosition = position;
                    typeSelectPosPending = tagid;
                    pendingBuyingFragment.select(tagid);
                }
            }
        };
        reAdapter.setListener(recyListener);
        recyclerView.setAdapter(reAdapter);
    }

    //fragment数据加载完成的接口回调
    @Override
    public void onFinishData(List<TagInfo> taglist) {
        // A null list hides the strip and leaves both saved copies and selections as they were.
        if (taglist != null) {
            // The data goes to the tab of the fragment that sent it (the list is that fragment's
            // own tagList), and the strip shows it only while that tab is current.
            if (taglist == panicBuyingFragment.mListViewHelper.tagList) {
                // List.equals compares the tags one by one, so a repeat of the same tags keeps the
                // chosen id, while changed tags reset it to 0 and replace the copy.
                if (!leftTabTagDList.equals(taglist)) {
                    typeSelectPosPanic = 0;
                    leftTabTagDList.clear();
                    leftTabTagDList.addAll(taglist);
                }
                if (currentPosition == 0) {
                    updateCondition(leftTabTagDList, typeSelectPosPanic);
                }
                // Called even when the left tab is not shown, so the fragment always gets the kept
                // id back, or 0 after a reset.
                panicBuyingFragment.select(typeSelectPosPanic);
            } else {
                if (!rightTabTagDList.equals(taglist)) {
                    typeSelectPosPending = 0;
                    rightTabTagDList.clear();
                    rightTabTagDList.addAll(taglist);
                }
                if (currentPosition == 1) {
                    updateCondition(rightTabTagDList, typeSelectPosPending);
                }
                pendingBuyingFragment.select(typeSelectPosPending);
            }
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void handleIntent() {
        Intent intent = getIntent();
        // Defaults to 0 when the extra is missing.
        mallId = intent.getLongExtra("mall_id_key", 0);
    }

    private void initTopBar() {
        topBar = (NavTopBar) findViewById(R.id.top_bar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.setTitleVisible(false);
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is logged before the activity finishes.
                TBSUtil.ctrlClicked(InstantPreferentialActivity.this, "GoBack", new Properties());
                finish();
            }
        });
    }

    private void initTabMenu() {

        //正在抢购
        mFragmentList = new ArrayList<Fragment>(2);
        Bundle panicBuyingArgs = new Bundle();
        panicBuyingArgs.putLong("mall_id_key", mallId);
        panicBuyingFragment.setArguments(panicBuyingArgs);
        mFragmentList.add(panicBuyingFragment);
        //稍后开抢
        Bundle pendingBuyingArgs = new Bundle();
        pendingBuyingArgs.putLong("mall_id_key", mallId);
        pendingBuyingFragment.setArguments(pendingBuyingArgs);
        mFragmentList.add(pendingBuyingFragment);

        mIndicator = (MainNavigateTabIndicator) findViewById(R.id.id_my_indicator);
        mViewPager = (MainNavigateTabViewPager) findViewById(R.id.id_pager);
        mAdapter = new MainNavigateTabFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mAdapter);
        MainNavigateTab mainNavigateTab = new MainNavigateTab(mViewPager);
        mainNavigateTab.addTab(R.string.panic_buying, 0, 0,
                android.R.color.transparent, R.layout.tab_attention_class_left);
        mainNavigateTab.addTab(R.string.pending_buying, 0, 0,
                android.R.color.transparent, R.layout.tab_attention_class_right);
        mIndicator.setNavigateTab(mainNavigateTab);
        mIndicator.setOnTabReselectedListener(mTabReselectedListener);
    }

    public void setCurrentViewPage(int pos) {
        try {
            // An out-of-range index falls back to 0; with two tabs, both 5 and -1 become 0. Any
            // throwable is printed and swallowed.
            if (pos < 0 || (mIndicator != null && mIndicator.getMainNavigateTab() != null && (pos >= mIndicator.getMainNavigateTab().getTabParams().size()))) {
                pos = 0;
            }
            mIndicator.setCurrSelectedIndex(pos);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private MainNavigateTabIndicator.OnTabReselectedListener mTabReselectedListener =
            new MainNavigateTabIndicator.OnTabReselectedListener() {
                @Override
                public void onTabReselected(int position) {
                    currentPosition = position;
                    updateTabState(position);
                }
            };


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void updateTabState(int position) {
        // Expects the indicator to have tab views at indices 0 and 1.
        View leftView = mIndicator.getTabView(0);
        View rightView = mIndicator.getTabView(1);
        TextView leftTitle = (TextView) leftView.findViewById(R.id.navi_tab_title);
        TextView rightTitle = (TextView) rightView.findViewById(R.id.navi_tab_title);
        switch (position) {
            case 0:
                leftTitle.setTextColor(getResources().getColor(R.color.red));
                leftTitle.setBackgroundResource(R.drawable.instant_preferent_top_background);
                rightTitle.setTextColor(getResources().getColor(R.color.black));
                rightTitle.setBackgroundColor(Color.parseColor("#FFFFFF"));
                // reAdapter is null while onCreate is still running, so the strip is only refilled
                // once initListView has run.
                if (reAdapter != null) {
                    updateCondition(leftTabTagDList, typeSelectPosPanic);
                    recyclerView.scrollToPosition(lastPanicPosition);
                }
                break;

            case 1:
                leftTitle.setTextColor(getResources().getColor(R.color.black));
                leftTitle.setBackgroundColor(Color.parseColor("#FFFFFF"));
                rightTitle.setTextColor(getResources().getColor(R.color.red));
                rightTitle.setBackgroundResource(R.drawable.instant_preferent_top_background);
                if (reAdapter != null) {
                    updateCondition(rightTabTagDList, typeSelectPosPending);
                    recyclerView.scrollToPosition(lastPendingPosition);
                }
                break;
            default:
                break;
        }
        // Logs a click for the tab just shown.
        if (position == 0) {
            TBSUtil.ctrlClicked(InstantPreferentialActivity.this, "TabNow", new Properties());
        } else if (position == 1) {
            TBSUtil.ctrlClicked(InstantPreferentialActivity.this, "TabLater", new Properties());
        }
    }

    public int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds to the nearest pixel; 10dp at density 2.75 gives 27.5
        // + 0.5 = 28.0, which becomes 28.
        return (int) (0.5F + dpValue * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Shows the strip only for a non-empty list, copies the list into the displayed taglist, marks
     * typePos as the selected id and refreshes the adapter.
     */
    private void updateCondition(List<TagInfo> tags, long typePos) {
        if (!tags.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
        taglist.clear();
        taglist.addAll(tags);
        reAdapter.setSelectedTag(typePos);
        reAdapter.notifyDataSetChanged();
    }
}
