/*
 * Screen listing a member's points history for one mall, acting as the view half of a presenter
 * pair. onCreate reads the mall id and constructs LeaguerPointsPresenterImpl, while mPresenter
 * itself is assigned only through setPresenter. The injected views are wired in initViews, which
 * also starts the first refresh. The presenter then reports back through the view callbacks. The
 * isNoMore flag those callbacks set decides whether a pull-up asks the presenter for more rows or
 * just reports the end.
 */
package com.taobao.shoppingstreets.leaguer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.activity.ScrollActivity;
import com.taobao.quatavio.leaguer.adapter.LeaguerPointsAdapter;
import com.taobao.quatavio.leaguer.business.datamanager.QueryPointsDetailService;
import com.taobao.quatavio.leaguer.nav.LeaguerNavUrls;
import com.taobao.quatavio.leaguer.presenter.LeaguerPointsPresenter;
import com.taobao.quatavio.leaguer.presenter.LeaguerPointsPresenterImpl;
import com.taobao.quatavio.leaguer.presenter.LeaguerPointsView;
import com.taobao.quatavio.leaguer.view.LeaguerPoinsHeaderLayout;
import com.taobao.quatavio.leaguer.view.LeaguerPoinsHeaderLayout_;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshBase;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshListView;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

public class LeaguerPointsActivity  extends ScrollActivity implements LeaguerPointsView{

    BaseTopBarBusiness tBarBusiness;
    /**
     * Injected by the annotation processor, which matches the field name to a view id.
     */
    @ViewById
    PullToRefreshListView mListRefreshView;
    LeaguerPoinsHeaderLayout mHeaderLayout;

    ListView mListView;
    @ViewById
    TextView mBlankView;

    long mallId;
    /**
     * Set true by refreshListEmpty and refreshNoMore and false by each list delivery; onLoadMore
     * reads it.
     */
    boolean isNoMore = false;
    boolean hasInit = false;
    LeaguerPointsAdapter mPointsAdapter;

    public static final String MALL_ID = "mallId";

    LeaguerPointsPresenter mPresenter;

    @Override
    public void setPresenter(LeaguerPointsPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeaguerNavUrls.handleLeaguerPointsIntent(this.getIntent());
        processExtraData();
        // The instance is not stored here; mPresenter is only assigned through setPresenter.
        new LeaguerPointsPresenterImpl(this);
    }

    /**
     * Runs after the injected views are bound. hasInit keeps the listener, top bar and first
     * refresh from being set up twice if it runs again.
     */
    @AfterViews
    void initViews(){
        if(!hasInit){
            initPullRefresh();
            initTopBar();
            mPresenter.refresh(mallId);
            hasInit = true;
        }

    }

    private void initPullRefresh(){
        mListView = mListRefreshView.getRefreshableView();
        // A 45 dp bottom padding with clipping off lets the last rows scroll clear of that bottom
        // space; at density 3 this is 135 px.
        mListView.setClipToPadding(false);
        mListView.setPadding(0,0,0, UIUtils.dip2px(this,45));
        mHeaderLayout = LeaguerPoinsHeaderLayout_.build(this);
        // The header is added before setAdapter, which older ListView versions require.
        mListView.addHeaderView(mHeaderLayout);
        mListView.setAdapter(mPointsAdapter);
        mListView.setDivider(null);

        mListRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                // At the end of the data a pull-up only toasts and stops the spinner instead of
                // calling the presenter.
                if (isNoMore) {
                    toast("没有更多了");
                    mListRefreshView.setNoMoreData(true);
                    mListRefreshView.onRefreshComplete();
                } else {
                    mPresenter.getMore(mallId);
                }
            }

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();

            }
        });
    }

    private void initTopBar(){

        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.top_bar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(true,false,false,false,false);
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        tBarBusiness.setTitle("积分明细");
    }

    private void processExtraData(){
        // mallId stays 0 when the extras or the mallId key are absent.
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            if(extras.containsKey(MALL_ID)){
                mallId = extras.getLong(MALL_ID);
            }
        }
    }


    @Override
    public void addList(List<QueryPointsDetailService.QueryPoint> data) {
        // Appends a page and clears isNoMore, so further pull-ups request more.
        isNoMore = false;
        mListRefreshView.onRefreshComplete();
        mListRefreshView.setAutoLoad(true);
        mPointsAdapter.addPoints(data);
        mPointsAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshList(List<QueryPointsDetailService.QueryPoint> data) {
        isNoMore = false;
        mListRefreshView.onRefreshComplete();
        mListRefreshView.setAutoLoad(true);
        mPointsAdapter.setPointsList(data);
        mPointsAdapter.notifyDataSetChanged();
        mBlankView.setVisibility(View.GONE);
        mHeaderLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshListEmpty() {
        // The adapter rows are cleared. The blank text is shown without tap-to-retry.
        isNoMore = true;
        mListRefreshView.onRefreshComplete();
        mListRefreshView.setAutoLoad(false);
        mListRefreshView.setNoMoreData(false);
        mPointsAdapter.setPointsList(new ArrayList<QueryPointsDetailService.QueryPoint>());
        mPointsAdapter.notifyDataSetChanged();
        mHeaderLayout.setVisibility(View.VISIBLE);
        showBlank(getString(R.string.no_trade_detail), false);
    }

    @Override
    public void refreshNoMore() {
        isNoMore = true;
        mListRefreshView.setAutoLoad(false);
        mListRefreshView.setNoMoreData(false);
    }

    @Override
    public void setPoint(int totalIntegral, boolean hasGift, int needIntegral, String detailContent) {
        mHeaderLayout.bind(totalIntegral,hasGift,needIntegral,detailContent);
    }

    @Override
    public void getDataError() {
        ViewUtil.showToast(this.getString(R.string.no_net));
        mListRefreshView.onRefreshComplete();
        mHeaderLayout.setVisibility(View.GONE);
        showBlank(this.getString(R.string.no_net), true);
    }

    @Override
    public void showProgress(boolean show) {
        if (show) {
            showProgressDialog("");
        } else {
            dismissProgressDialog();
        }
    }

    /**
     * Turns auto-load back on, since refreshListEmpty and refreshNoMore switch it off, before
     * asking the presenter for the first page.
     */
    private void refresh(){
        mListRefreshView.setAutoLoad(true);
        mPresenter.refresh(mallId);
    }

    /**
     * With canRefresh false the listener is cleared, so a retry handler left from an earlier error
     * does not linger.
     */
    private void showBlank(String text, boolean canRefresh){
        mBlankView.setVisibility(View.VISIBLE);
        mBlankView.setText(text);
        if (canRefresh){
            mBlankView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    refresh();
                }
            });
        }else{
            mBlankView.setOnClickListener(null);
        }
    }
}
