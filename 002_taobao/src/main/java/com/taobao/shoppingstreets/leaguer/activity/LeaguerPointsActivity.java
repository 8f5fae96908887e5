/*
 * Shows a member's points history for one mall as a pull-to-refresh list with a points summary
 * header. The mallId from the intent is read in onCreate, the list and top bar are set up once in
 * initViews, and each load goes to the presenter with that mallId. The presenter answers through
 * the view callbacks: refreshList and refreshListEmpty replace the rows, addList appends a page,
 * and refreshNoMore and refreshListEmpty stop paging. getDataError shows a tappable retry text.
 * The isNoMore flag links those callbacks to onLoadMore.
 */
package com.taobao.shoppingstreets.leaguer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.shoppingstreets.activity.ScrollActivity;
import com.taobao.shoppingstreets.leaguer.R;
import com.taobao.quatavio.leaguer.adapter.LeaguerPointsAdapter;
import com.taobao.quatavio.leaguer.business.datamanager.QueryPointsDetailService;
import com.taobao.quatavio.leaguer.nav.LeaguerNavUrls;
import com.taobao.quatavio.leaguer.presenter.LeaguerPointsPresenter;
import com.taobao.quatavio.leaguer.presenter.LeaguerPointsPresenterImpl;
import com.taobao.quatavio.leaguer.presenter.LeaguerPointsView;
import com.taobao.quatavio.leaguer.view.LeaguerPoinsHeaderLayout;
import com.taobao.quatavio.leaguer.view.LeaguerPoinsHeaderLayout_;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshBase;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshListView;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class LeaguerPointsActivity extends ScrollActivity implements LeaguerPointsView {

    public static final String MALL_ID = "mallId";

    TopBar mTopBar;
    TextView mBlankView;
    PullToRefreshListView mListRefreshView;
    long mallId;

    ListView mListView;
    LeaguerPointsAdapter mPointsAdapter;

    LeaguerPointsPresenter mPresenter;

    /**
     * Set true by refreshListEmpty or refreshNoMore and set false again by refreshList or addList;
     * onLoadMore reads it to choose between asking the presenter for more and stopping.
     */
    boolean isNoMore = false;
    LeaguerPoinsHeaderLayout mHeaderLayout;
    /**
     * Guards initViews, which runs each time the content view is set; without it the header would
     * be added twice and a second first load would start.
     */
    boolean hasInit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before processExtraData, so the extras are read only after the navigation helper
        // has handled the intent.
        LeaguerNavUrls.handleLeaguerPointsIntent(getIntent());
        processExtraData();
        // The presenter is created but not stored here; mPresenter is only assigned in
        // setPresenter, and initViews calls it.
        new LeaguerPointsPresenterImpl(this);
    }

    private void processExtraData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey(MALL_ID)) {
                // Without the key, mallId keeps its default of 0, and that value goes to every
                // presenter call.
                mallId = extras.getLong(MALL_ID);
            }
        }
    }

    void initViews() {
        if (!hasInit) {
            // initPullRefresh has to run first because it creates mHeaderLayout, which the later
            // view callbacks show, hide and bind.
            initPullRefresh();
            initTopBar();
            mPresenter.refresh(mallId);
            hasInit = true;
        }
    }

    private void refresh() {
        // Auto-load is turned back on because refreshListEmpty and refreshNoMore switch it off.
        mListRefreshView.setAutoLoad(true);
        mPresenter.refresh(mallId);
    }

    private void initTopBar() {
        mTopBar.setTopBarItemVisible(true, false, false, false, false);
        mTopBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTopBar.setTitle("积分明细");
    }

    private void initPullRefresh() {
        mListView = mListRefreshView.getRefreshableView();
        // The 45dp bottom padding leaves empty scroll room below the last row; with padding
        // clipping off, rows are still drawn in that area while scrolling.
        mListView.setClipToPadding(false);
        mListView.setPadding(0, 0, 0, UIUtils.dip2px(this, 45));
        mHeaderLayout = LeaguerPoinsHeaderLayout_.build(this);
        // The header is added before setAdapter, the order ListView requires for header views on
        // older platform levels.
        mListView.addHeaderView(mHeaderLayout);
        mListView.setAdapter(mPointsAdapter);
        mListView.setDivider(null);
        mListRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                // Once paging has ended, the no-more state is set to true here and the pending
                // load-more is completed, so the presenter is not called again.
                if (isNoMore) {
                    toast("没有更多了");
                    mListRefreshView.setNoMoreData(true);
                    mListRefreshView.onRefreshComplete();
                } else {
                    mPresenter.getMore(mallId);
                }
            }
        });

    }

    @Override
    public void setPresenter(LeaguerPointsPresenter impl) {
        mPresenter = impl;
    }

    @Override
    public void getDataError() {
        // On failure the header is hidden and the blank text doubles as a retry button: tapping it
        // calls refresh.
        ViewUtil.showToast(getString(R.string.no_net));
        mListRefreshView.onRefreshComplete();
        mHeaderLayout.setVisibility(View.GONE);
        showBlank(getString(R.string.no_net), true);
    }

    @Override
    public void refreshList(List<QueryPointsDetailService.QueryPoint> queryPoints) {
        // A successful first page resets paging, so load-more can ask for the next page.
        isNoMore = false;
        mListRefreshView.onRefreshComplete();
        mListRefreshView.setAutoLoad(true);
        mPointsAdapter.setPointsList(queryPoints);
        mPointsAdapter.notifyDataSetChanged();
        mBlankView.setVisibility(View.GONE);
        mHeaderLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void addList(List<QueryPointsDetailService.QueryPoint> queryPoints) {
        isNoMore = false;
        mListRefreshView.onRefreshComplete();
        mListRefreshView.setAutoLoad(true);
        mPointsAdapter.addPoints(queryPoints);
        mPointsAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshListEmpty() {
        isNoMore = true;
        mListRefreshView.onRefreshComplete();
        mListRefreshView.setAutoLoad(false);
        mListRefreshView.setNoMoreData(false);
        mPointsAdapter.setPointsList(new ArrayList<QueryPointsDetailService.QueryPoint>());
        mPointsAdapter.notifyDataSetChanged();
        mHeaderLayout.setVisibility(View.VISIBLE);
        // The old rows are cleared. The header stays visible on an empty result, but the blank
        // text is not tappable.
        showBlank(getString(R.string.no_trade_detail), false);
    }

    @Override
    public void refreshNoMore() {
        // Unlike refreshListEmpty, this leaves the current rows and the refresh indicator as they
        // are and only stops paging.
        isNoMore = true;
        mListRefreshView.setAutoLoad(false);
        mListRefreshView.setNoMoreData(false);
    }

    @Override
    public void setPoint(int score, boolean isJuniorScore, int nextScore, String nextLevel) {
        mHeaderLayout.bind(score, isJuniorScore, nextScore, nextLevel);
    }

    @Override
    public void showProgress(boolean isShow) {
        if (isShow) {
            showProgressDialog("");
        } else {
            dismissProgressDialog();
        }
    }

    /**
     * showLink decides whether the text is tappable; passing false also removes a retry listener
     * left over from an earlier getDataError.
     */
    private void showBlank(String msg, boolean showLink) {
        mBlankView.setVisibility(View.VISIBLE);
        mBlankView.setText(msg);
        if (showLink) {
            mBlankView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refresh();
                }
            });
        } else {
            mBlankView.setOnClickListener(null);
        }
    }
}
