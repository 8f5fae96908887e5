/*
 * Connects a pull-to-refresh list of guess items to a MallGuessPresenter, acting as its view. The
 * constructor creates MallGuessPresenterImpl with this helper, but the presenter field is filled
 * only through setPresenter, so refreshList and loadMore need that call first. refreshList and
 * loadMore pass requests on to the presenter. The presenter's callbacks fill the adapter and call
 * setHasMore, which switches pull-up loading on or off. sid, bucketId and rowNum keep values from
 * the last full load for callers to read.
 */
package com.taobao.shoppingstreets.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.adapter.MallPoiAdapter;
import com.taobao.quatavio.business.QueryGuessService;
import com.taobao.quatavio.presenter.MallGuessPresenter;
import com.taobao.quatavio.presenter.MallGuessPresenterImpl;
import com.taobao.quatavio.presenter.MallGuessView;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshBase;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshListView;

public class MallGuessHelper implements MallGuessView {
    public  MallGuessPresenter presenter;
    public ListView listView;
    public Context context;
    public View footView;
    public PullToRefreshListView pullToRefreshListView;
    public MallPoiAdapter adapter;
    public int rowNum;
    public String sid;
    public String bucketId;
    public long mallId;

    public MallGuessHelper(long mallId,Context context, PullToRefreshListView pullToRefreshListView, MallPoiAdapter adapter) {
        this.context = context;
        this.mallId = mallId;
        // The footer is inflated without a parent; reset removes it only when the list has at
        // least one footer.
        footView = LayoutInflater.from(context).inflate(R.layout.layout_mall_guess_bottom, null);
        this.pullToRefreshListView = pullToRefreshListView;
        listView = pullToRefreshListView.getRefreshableView();
        this.adapter = adapter;
        new MallGuessPresenterImpl(this);
    }

    public void reset() {
        if (listView.getFooterViewsCount() != 0) {
            listView.removeFooterView(footView);
        }
    }


    public void loadMore() {
        //触底回调
        presenter.loadMoreGuessModels();
    }

    public void refreshList() {
        // Asks for the first page for this mall, passing true as the first argument.
        presenter.getGuessModels(true, mallId);
    }


    public int getRowNum() {
        return rowNum;
    }

    @Override
    public void setPresenter(MallGuessPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void refreshEmptyList() {
        adapter.bindGuessEmpty();
        setHasMore(false);
    }

    @Override
    public void loadMoreEmpty() {
        adapter.setNoMore();
        setHasMore(false);
    }

    @Override
    public void dismissProgress() {


    }

    @Override
    public void getListFail() {
        adapter.bindGuessEmpty();
        setHasMore(false);
    }

    @Override
    public void getListSuccess(QueryGuessService.QueryGuessResponse data) {
        sid = data.uuid;
        bucketId = data.bucketId;
        // rowNum counts only the first page; loadMoreListSuccess adds items without changing it.
        rowNum = data.list.size();
        adapter.bindGuessInfo(data);
        setHasMore(true);
    }

    @Override
    public void loadMoreListFail() {
    }

    @Override
    public void loadMoreListSuccess(QueryGuessService.QueryGuessResponse data) {
        adapter.addGuessInfo(data);
        setHasMore(true);
    }

    public String getSid() {
        return sid;
    }

    public String getBucketId() {
        return bucketId;
    }

    @Override
    public void netWorkError() {
        adapter.bindGuessEmpty();
        setHasMore(false);
        //网路问题展示
    }


    @Override
    public void finishLoadMore() {
        //关闭 更多的loadMore
        pullToRefreshListView.refreshComplete();
    }


    public void setHasMore(boolean hasMore) {
        // true allows pulling from both ends with auto-load at the bottom; false allows only
        // pull-from-start, turns off auto-load and shows the no-more-data state.
        if (hasMore) {
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            pullToRefreshListView.setAutoLoad(true);
            pullToRefreshListView.setNoMoreData(false);
        } else {
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            pullToRefreshListView.setAutoLoad(false);
            pullToRefreshListView.setNoMoreData(true);

        }
    }
}
