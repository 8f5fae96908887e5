/*
 * Builds the shop detail list screen from a layout in one of two modes, fixed by isFresh at
 * construction. Fresh mode shows an auto-loading list inside freshLayout with a post button, while
 * detail mode shows a pull-to-refresh list with a ShopPOIHeaderView header. Either way listView
 * points at the active list and gets a ShopPOIAdapter. The refresh methods push rows into the
 * adapter and loading settings into whichever refresh view is active. Pull and load-more events
 * from either list are forwarded to IPullRefreshCallback with the mode.
 */
package com.taobao.shoppingstreets.view.shoppoi;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.adapter.ShopPOIAdapter;
import com.taobao.quatavio.business.datatype.MallDetailResult;
import com.taobao.quatavio.model.shoppoi.ShopPOIClickType;
import com.taobao.quatavio.presenter.shoppoi.IShopPoiItem;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshBase;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshListView;
import com.taobao.quatavio.utils.ViewHelper;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.view.AutoLoadListView;
import com.taobao.quatavio.view.FreshListHelper;
import com.taobao.quatavio.view.shoppoi.template.ShopPOIHeaderView;

import java.util.ArrayList;

/**
 * 商铺详情列表视图管理类
 */
public class ShopPOIDetailView implements View.OnClickListener, FreshListHelper.FreshPullRefreshView {

    public Context context = null;
    public View rootView = null;
    public PullToRefreshListView pullToRefreshListView = null;
    public AutoLoadListView freshAutoListView = null;
    public LinearLayout freshLayout = null;
    public View postFreshBtn = null;
    public ListView listView = null;
    /**
     * Receives pull-down and load-more events; until it is set those events are ignored.
     */
    public IPullRefreshCallback pullRefreshCallback = null;

    /**
     * Only created in detail mode and stays null in fresh mode.
     */
    public ShopPOIHeaderView headerView = null;
    public View bbsView = null;
    public ShopPOIAdapter adapter = null;
    /**
     * Picks the active list for the object's lifetime and is sent along with every pull event.
     */
    public boolean isFresh = false;

    public ShopPOIDetailView(Context context, boolean isFresh) {
        this.context = context;
        // Must be assigned before initUI, which branches on it.
        this.isFresh = isFresh;
        initUI();
    }

    private void initUI() {
        rootView = (View) ViewHelper.loadView(context, R.layout.layout_shoppoi_detail);

        pullToRefreshListView = (PullToRefreshListView) ViewHelper.getView(R.id.shoppoi_detail_listview, rootView);
        freshAutoListView = (AutoLoadListView) ViewHelper.getView(R.id.shoppoi_fresh_listview, rootView);

        freshLayout = (LinearLayout) ViewHelper.getView(R.id.shoppoi_fresh_layout, rootView);
        postFreshBtn = (View) ViewHelper.getView(R.id.shoppoi_fresh_post, rootView);

        //初始化
        if (isFresh) { //鲜谈、鲜品
            // Both init branches assign listView, which the adapter step below needs.
            initFreshList();
        } else {
            initShopDetailList();
        }

        if (adapter == null) {
            adapter = new ShopPOIAdapter(context);
            listView.setAdapter(adapter);
        }

        // Lets code holding only the root view get back to this object through getTag.
        rootView.setTag(this);
    }

    /**
     * 初始化鲜谈鲜品列表
     */
    private void initFreshList() {
        postFreshBtn.setOnClickListener(this);
        listView = freshAutoListView;
        // Reaching the end of the fresh list counts as a load-more, with isLoadMore set to true.
        freshAutoListView.setLoadMoreListener(new AutoLoadListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                setPullCompleteCallback(true);
            }
        });
        // Only one of the two containers is visible at a time; detail mode does the opposite.
        pullToRefreshListView.setVisibility(View.GONE);
        freshLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化商铺详情列表
     */
    private void initShopDetailList() {
        listView = pullToRefreshListView.getRefreshableView();

        //添加header
        headerView = new ShopPOIHeaderView(context);
        // The header is added before initUI attaches the adapter.
        listView.addHeaderView(headerView.getShopPOISubView());

        // Auto load starts off; refreshSettings can turn it on later.
        pullToRefreshListView.setAutoLoad(false);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                setPullCompleteCallback(true);
            }

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down is a plain refresh, so isLoadMore is false.
                setPullCompleteCallback(false);
            }
        });

        pullToRefreshListView.setVisibility(View.VISIBLE);
        freshLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == postFreshBtn) {
            // Shows the enum constant's name as a toast.
            ViewUtil.showToast(ShopPOIClickType.CLICK_POSTFRESH.toString());
        }
    }

    public View getRootView() {
        return rootView;
    }


    public ListView getListView() {
        return listView;
    }

    public void setFreshListScrollListener(AutoLoadListView.OnScrollListener listener) {
        // Ignored in detail mode.
        if (isFresh) freshAutoListView.setScrollListener(listener);
    }

    /**
     * Both list widgets act as FreshPullRefreshView, so the refresh helpers below work the same
     * way in either mode.
     */
    private FreshListHelper.FreshPullRefreshView getPullRfreshView() {
        if (isFresh) return freshAutoListView;
        return pullToRefreshListView;
    }


    //刷新完成
    public void refreshComplete() {
        FreshListHelper.FreshPullRefreshView freshPullRefreshView = getPullRfreshView();
        if (freshPullRefreshView != null) {
            freshPullRefreshView.refreshComplete();
        }
    }

    public void setNoMoreData(boolean noMoreData) {
        FreshListHelper.FreshPullRefreshView freshPullRefreshView = getPullRfreshView();
        if (freshPullRefreshView != null) {
            freshPullRefreshView.setNoMoreData(noMoreData);
        }
    }

    public void setAutoLoad(boolean autoLoad) {
        FreshListHelper.FreshPullRefreshView freshPullRefreshView = getPullRfreshView();
        if (freshPullRefreshView != null) {
            freshPullRefreshView.setAutoLoad(autoLoad);
        }
    }


    /**
     * Rows are loaded first and the loading settings applied afterwards.
     */
    public void refreshShopDetailList(MallDetailResult mallDetailResult, ArrayList<IShopPoiItem> list, boolean autoLoad, boolean noMoreData) {
        refreshShopDetailList(mallDetailResult, list);
        refreshSettings(autoLoad, noMoreData);
    }

    public void refreshFreshList(ArrayList<IShopPoiItem> list, boolean autoLoad, boolean noMoreData) {
        refreshFreshList(list);
        refreshSettings(autoLoad, noMoreData);
    }

    public void refreshShopDetailList(MallDetailResult mallDetailResult, ArrayList<IShopPoiItem> list) {
        // Skipped in fresh mode, where no header exists.
        if (headerView != null) {
            headerView.refresh(mallDetailResult);
        }
        refreshList(list);
    }

    public void refreshFreshList(ArrayList<IShopPoiItem> list) {
        refreshList(list);
    }


    /**
     * 设置相关属性
     */
    private void refreshSettings(boolean autoLoad, boolean noMoreData) {
        setAutoLoad(autoLoad);
        setNoMoreData(noMoreData);
    }

    private void refreshList(ArrayList<IShopPoiItem> list) {
        // The adapter is always created in initUI, so this call does not meet a null adapter.
        adapter.refresh(list);
    }

    public void setPullToRefreshListViewHeight(int height) {

    }

    public void setPullRefreshCallback(IPullRefreshCallback callback) {
        this.pullRefreshCallback = callback;
    }

    public interface IPullRefreshCallback {
        void onPullRefresh(boolean isLoadMore, boolean isFresh);
    }

    /**
     * Passes the fixed mode along so one callback can serve both lists.
     */
    private void setPullCompleteCallback(boolean isLoadMore) {
        if (pullRefreshCallback != null) {
            pullRefreshCallback.onPullRefresh(isLoadMore, isFresh);
        }
    }
}
