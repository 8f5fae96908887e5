/*
 * Shows one shop's goods in an auto-loading grid, with each instance serving one page kind (main,
 * sort or category) chosen by pageIndex. Queries carry the mall and shop ids from setIds and go
 * through a NewShopListPresenter, and results come back through the NewShopListView callbacks,
 * which replace the list, append to it, or show empty and failure states. The main page can be fed
 * pre-fetched results through bindMainPageData once init has run, while sort and category changes
 * arrive as NewShopGoodsRefreshEvent. Progress display is passed to a weakly held NewShopView, and
 * item taps open a detail page chosen by a remote config switch and are logged with the page tab.
 */
package com.taobao.quatavio.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.adapter.NewShopGoodsAdapter;
import com.taobao.quatavio.adapter.NewShopGoodsAdapter_;
import com.taobao.shoppingstreets.business.datatype.QueryGoodsParam;
import com.taobao.quatavio.business.datatype.RetailItem;
import com.taobao.quatavio.eventbus.NewShopGoodsRefreshEvent;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.presenter.NewShopListPresenter;
import com.taobao.quatavio.presenter.NewShopListPresenterImpl;
import com.taobao.quatavio.presenter.NewShopListView;
import com.taobao.quatavio.presenter.NewShopView;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.AutoLoadGridView;
import com.taobao.quatavio.view.scrollablelayout.ScrollAbleFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Properties;

@EFragment(R.layout.new_shop_goods_list_fragment)
public class NewShopGoodsListFragment extends ScrollAbleFragment implements NewShopListView {

    /**
     * Prefix for the React Native item page; itemClick appends itemId and storeId to it.
     */
    public static final String URL_NEWSALE_REACT = "miaojie://newsale/goodsDetail?";
    /**
     * Values of pageIndex and of NewShopGoodsRefreshEvent.pageKey that select the query filter and
     * the tracking tab a page uses.
     */
    public static final int MAIN_PAGE_KEY = 0;
    public static final int SORT_PAGE_KEY = 1;
    public static final int CATEGORY_PAGE_KEY = 2;

    @Override
    public View getScrollableView() {
        return gridView;
    }

    @ViewById(R.id.gridView)
    AutoLoadGridView gridView;

    @ViewById
    ViewGroup emptyView;

    @ViewById
    TextView emptyTextView;

    /**
     * Which of the three keys this instance serves; both events and main-page binding are filtered
     * against it.
     */
    int pageIndex;
    /**
     * Set only at the end of init, after the adapter exists, so bindMainPageData calls made before
     * view injection do nothing.
     */
    private boolean isInit = false;
    private long mallId;
    private long shopId;
    /**
     * Last query sent, kept so the retry tap in the failure view reruns the same request.
     */
    private QueryGoodsParam currentParam;

    private NewShopGoodsAdapter goodsAdapter;
    private NewShopListPresenter presenter;
    /**
     * Weak so the fragment does not hold the shop screen; the progress methods check for a cleared
     * reference.
     */
    private WeakReference<NewShopView> shopView;

    public NewShopGoodsListFragment setShopView(NewShopView view){
        shopView = new WeakReference<>(view);
        return this;
    }

    /**
     * Must be called before any query is built, since both ids go into every QueryGoodsParam and
     * every tracking property.
     */
    public void setIds(long mallId, long shopId){
        this.shopId = shopId;
        this.mallId = mallId;
    }

    public void bindMainPageData(String paingKey, List<RetailItem> items){
        // Only the main page takes pre-fetched data, and only after init, because refreshList
        // needs the adapter and grid.
        if (pageIndex == MAIN_PAGE_KEY && isInit){
            QueryGoodsParam param = new QueryGoodsParam().setMallId(mallId).setStoreId(shopId).setPagingKey(paingKey);
            param.extraParams = new QueryGoodsParam.ExtraParam();
            param.extraParams.setMainStorePoi();
            // The new instance is not stored here; the presenter field is assigned only through
            // setPresenter.
            if (presenter == null) {
                new NewShopListPresenterImpl(this);
            }
            // The presenter gets the query and paging key, and currentParam keeps the query for
            // retries.
            presenter.setParam(param, paingKey);
            currentParam = param;
            if (items != null && items.size() > 0) {
                // 16 or more items means more may follow; e.g. 10 items turns load-more off at
                // once.
                refreshList(items.size() >= 16, items);
            } else {
                emptyList();
            }
        }
    }

    @AfterViews
    void init() {
        if (presenter == null) {
            new NewShopListPresenterImpl(this);
        }
        goodsAdapter = NewShopGoodsAdapter_.getInstance_(getActivity());
        gridView.setAdapter(goodsAdapter);
        gridView.setLoadMoreListener(new AutoLoadGridView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more is delegated entirely to the presenter, with no paging state kept in
                // this fragment.
                presenter.getMoreShopList();
            }
        });
        isInit = true;
    }

    // 点击商品的回调
    @ItemClick(R.id.gridView)
    void itemClick(RetailItem retailItem) {
        // detailUrl的链接优先判断跳H5
        if (retailItem != null && !TextUtils.isEmpty(retailItem.detailUrl)) {
            // Remote switch with default "0". "0", or a system that cannot run React Native, opens
            // detailUrl; "1" opens the React page; any other value leaves url null, so nothing
            // opens but the click is still logged.
            String orangeConfig = OrangeConfigUtil.getConfig("Open-ItemDetail-React-native-new", "0");
            String url = null;
            if (orangeConfig.equalsIgnoreCase("0") || CommonUtil.isRNNotSupportCurrentSystem()) {
                url = retailItem.detailUrl;
            } else if (orangeConfig.equalsIgnoreCase("1")) {
                url = URL_NEWSALE_REACT + "itemId="+ retailItem.itemId + "&storeId=" + String.valueOf(shopId);
            }
            if (url != null) {
                // The progress dialog shown here is dismissed in onResume when the user returns.
                if (getContext() instanceof BaseActivity) {
                    ((BaseActivity) getContext()).showProgressDialog("");
                }
                NavUtil.startWithUrl(getActivity(), url);
            }
            Properties properties = getCommonProperties();
            properties.put("itemId", retailItem.itemId + "");
            // A pageIndex outside the three keys logs no tab.
            switch (pageIndex){   // 精确到页面
                case MAIN_PAGE_KEY:
                    properties.put("tab","main");
                    break;
                case SORT_PAGE_KEY:
                    properties.put("tab","sort");
                    break;
                case CATEGORY_PAGE_KEY:
                    properties.put("tab","cate");
                    break;
            }
            TBSUtil.ctrlClicked(getContext(), "ItemEnter", properties);

        }
    }

    /**
     * Every instance receives every event and drops those for other keys. The main page uses the
     * store POI, sort passes event.sort, and category sets brand and category ids only when they
     * are present.
     */
    public void onEvent(NewShopGoodsRefreshEvent event) {//标签及排序改变的回调
        if(event.pageKey!=pageIndex){
            return;
        }
        QueryGoodsParam param = new QueryGoodsParam().setMallId(mallId).setStoreId(shopId);
        QueryGoodsParam.ExtraParam extraParams = new QueryGoodsParam.ExtraParam();
        param.extraParams = extraParams;
        if(event.pageKey==MAIN_PAGE_KEY){
            extraParams.setMainStorePoi();
        }else if(event.pageKey==SORT_PAGE_KEY){
            extraParams.setSort(event.sort);
        }else if(event.pageKey==CATEGORY_PAGE_KEY){
            if(event.brand!=null){
                extraParams.setBrand(event.brand.id);
            }
            if(event.tag!=null){
                extraParams.setCat(event.tag.id);
            }
        }
        // presenter must already be set at this point; true is the same force flag that the retry
        // tap passes.
        presenter.refreshShopList(param, true);
        currentParam = param;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes the dialog that itemClick opened before navigating away.
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).dismissProgressDialog();
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void setPresenter(NewShopListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void showProgress() {
        // setShopView must have been called first; only the referent may be cleared, not the
        // reference itself.
        if (shopView.get() != null) {
            shopView.get().showProgress();
        }
    }

    @Override
    public void dismissProgress() {
        if (shopView.get() != null) {
            shopView.get().dismissProgress();
        }
    }

    @Override
    public void refreshList(boolean hasMore, List<RetailItem> items) {
        gridView.setNoMoreData(!hasMore);
        goodsAdapter.setItemList(items);
        goodsAdapter.notifyDataSetChanged();
        loadComplete();
    }

    @Override
    public void addMoreList(boolean hasMore, List<RetailItem> items) {
        gridView.setNoMoreData(!hasMore);
        goodsAdapter.addItemList(items);
        goodsAdapter.notifyDataSetChanged();
        loadComplete();
    }

    @Override
    public void getListFail(boolean force) {
        loadComplete();
        if (!force) {
            ViewUtil.showToast(getString(R.string.new_shop_no_goods_hint));
        } else {
            showDataLoadFailView(getString(R.string.new_shop_no_goods_hint));
        }
    }

    @Override
    public void netWorkError(boolean force) {
        loadComplete();
        if (!force) {
            ViewUtil.showToast(getString(R.string.no_net));
        } else {
            showDataLoadFailView(getString(R.string.no_net));
        }
    }

    /**
     * Passes a null listener, so unlike the failure cases the empty message offers no retry.
     */
    @Override
    public void emptyList() {
        loadComplete();
        showDataLoadFailView(getString(R.string.no_goods_hint), null);
    }

    @Override
    public void noMoreData() {
        loadComplete();
        gridView.setNoMoreData(true);
    }

    /**
     * Hides the grid; loadComplete makes it visible again on the next result.
     */
    private void showDataLoadFailView(String hint, View.OnClickListener clickListener){
        gridView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setOnClickListener(clickListener);
        emptyTextView.setText(hint);
    }

    private void showDataLoadFailView(String hint) {
        showDataLoadFailView(hint, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reruns currentParam, the last query built by bindMainPageData or
                        // onEvent, as a forced refresh.
                        presenter.refreshShopList(currentParam, true);
                    }
                });
    }

    /**
     * Runs first in every presenter callback, so the grid leaves its loading state and is visible
     * before any failure view hides it again.
     */
    private void loadComplete() {
        gridView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        gridView.loadComplete();
    }


    /**
     * Ids are stored as strings, e.g. "7" and "45", and itemClick adds itemId and tab to its own
     * fresh copy.
     */
    private Properties getCommonProperties(){
        Properties p_ = new Properties();
        p_.put("mallId", "" + mallId);
        p_.put("shopId", "" + shopId);
        return p_;
    }
}
