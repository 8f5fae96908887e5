/*
 * Shows a two-column, pull-to-refresh grid of goods for one mall and shop, with a search field
 * that can take the place of the top bar. The mall and shop ids come from the intent extras. Each
 * search, refresh or load-more goes to the presenter, which answers through the MiaojieItemView
 * callbacks. Those callbacks fill the adapter and switch the empty view and the "no more" footer,
 * and each of them first runs refreshComplete. prvKeyword, the last trimmed search text, is shared
 * by the text watcher and the keyboard search action. The activity registers with the cart count
 * manager in initTopBar and unregisters in onDestroy, so the cart button badge shows the current
 * count.
 */
package com.taobao.shoppingstreets.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.adapter.MiaojieItemAdapter;
import com.taobao.shoppingstreets.business.datatype.GetItemDetailResponseData;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.presenter.MiaojieItemView;
import com.taobao.quatavio.presenter.MiaojieItemsPresenter;
import com.taobao.quatavio.presenter.MiaojieItemsPresenterImpl;
import com.taobao.shoppingstreets.ui.view.GridViewWithHeaderAndFooter;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshBase;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshGridView;
import com.taobao.quatavio.util.CartItemCountManager;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import com.taobao.quatavio.activity.H5CommonActivity;

/**
 * Acts as the view for MiaojieItemsPresenter and as the listener that receives cart item counts.
 */
public class MiaojieItemsActivity extends ScrollActivity implements MiaojieItemView, CartItemCountManager.UpdateItemCountInCartListener {

    public static final String SHOP_ID_EXTRA = "shopId";
    public static final String MALL_ID_EXTRA = "mallId";
    PullToRefreshGridView pullToRefreshView;
    EditText searchEd;
    TextView emptyViewHint;
    View cleanBtn;
    View footView;
    View statusBar;
    View emptyView;
    private BaseTopBarBusiness tBarBusiness;
    private MiaojieItemAdapter itemAdapter;
    private GridViewWithHeaderAndFooter gridView;

    /**
     * Starts empty, so the first non-empty text is never treated as a repeat, and the keyboard
     * search action does nothing while it stays empty.
     */
    private String prvKeyword = "";
    private MiaojieItemsPresenter presenter;
    private InputMethodManager imm;

    /**
     * Both ids stay 0 when the intent carries no matching extra; they go with every list request
     * and every analytics call.
     */
    long mallId;
    long shopId;
    public static final String URL_NEWSALE_REACT = "miaojie://newsale/goodsDetail?";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before processExtraData and injectExtras read the extras of the same intent.
        NavUrls.handleNavGoodsListIntent(getIntent());
        setContentView(R.layout.activity_miaojie_items);
        // the presenter registers itself through setPresenter
        new MiaojieItemsPresenterImpl(this);
        imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);

        processExtraData();

        // Runs after processExtraData, so when both a "storeId" and a "shopId" extra are present,
        // "shopId" wins; e.g. storeId=5, shopId=7 leaves shopId at 7.
        injectExtras();
        initView();
        // Triggers the first load through requestKey(null), so the presenter must already be set
        // and initView must already have found the grid, search field and top bar.
        switchToSearch(false);
    }

    private void processExtraData() {
        Bundle data = getIntent().getExtras();
        if (null != data) {
            if (data.containsKey(MALL_ID_EXTRA)) {
                mallId = data.getLong(MALL_ID_EXTRA);
            }

            if (data.containsKey("storeId")) {
                shopId = data.getLong("storeId");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        TBSUtil.updatePageProperties(this, getCommonProperties());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the soft keyboard from staying up over the next screen.
        showKeyBoard(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the register call in initTopBar.
        CartItemCountManager.getCartItemCountManager().unRegister(this);
    }

    private void initView() {
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this,
            R.id.top_bar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        pullToRefreshView = (PullToRefreshGridView)findViewById(R.id.pull_refresh_view);
        statusBar = findViewById(R.id.status_bar);
        searchEd = (EditText)findViewById(R.id.e_search_header_center_edit);
        cleanBtn = findViewById(R.id.phone_clear_layout);
        emptyView = findViewById(R.id.empty_view);
        emptyViewHint = (TextView)findViewById(R.id.empty_hint);
        findViewById(R.id.tv_search_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToSearch(false);
            }
        });
        if (this.cleanBtn != null) {
            this.cleanBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cleanSearch();
                }
            });
        }
        // Needs the status bar, grid, search field and top bar found above, because init
        // configures each of them.
        init();
        // Inflated with no parent; setNoMoreView attaches or detaches it as a grid footer and does
        // nothing while it is still null.
        footView = LayoutInflater.from(this).inflate(R.layout.view_miaojie_item_foot,
            null);
    }

    void init() {
        // The status bar placeholder view is shown only when isImmersed reports true.
        if (isImmersed()) {
            statusBar.setVisibility(View.VISIBLE);
        } else {
            statusBar.setVisibility(View.GONE);
        }

        initTopBar();
        initListView();
        initSearchEd();
    }

    private void injectExtras() {
        Bundle data = getIntent().getExtras();
        if (null != data) {
            if (data.containsKey(MALL_ID_EXTRA)) {
                mallId = data.getLong(MALL_ID_EXTRA);
            }

            if (data.containsKey(MiaojieItemsActivity.SHOP_ID_EXTRA)) {
                shopId = data.getLong(MiaojieItemsActivity.SHOP_ID_EXTRA);
            }
        }
    }

    /**
     * Emptying the text also runs the text watcher, which hides this clear button; the grid stays
     * hidden until the next result arrives.
     */
    void cleanSearch() {
        searchEd.setText("");
        showKeyBoard(true);
        pullToRefreshView.setVisibility(View.GONE);
    }

    private void initTopBar() {
        tBarBusiness.setTopBarItemVisible(true,false,false,true,true);
        tBarBusiness.setTitle("精选好货");
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tBarBusiness.setVisibility(View.VISIBLE);
        tBarBusiness.rView.getRightSearchBtn().setIconFont(R.string.topbar_search);
        tBarBusiness.rView.getRightSearchBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchToSearch(true);
            }
        });
        // The cart button logs a click carrying the mall and shop ids as strings, then opens
        // H5CommonActivity with the cart URL for the current API environment plus two extra
        // parameters.
        tBarBusiness.rView.getRightBtn().setIconFont(R.string.topbar_car_icon);
        tBarBusiness.rView.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Properties clickProperties = new Properties();
                clickProperties.put(MALL_ID_EXTRA, mallId + "");
                clickProperties.put(MiaojieItemsActivity.SHOP_ID_EXTRA, shopId + "");
                TBSUtil.ctrlClicked(view.getContext(), "ShoppingCart", clickProperties);
                Intent intent = new Intent(MiaojieItemsActivity.this, H5CommonActivity.class);
                Map<String, String> extraWH5Map = new HashMap<>();
                extraWH5Map.put("__renderHtml", "1");
                extraWH5Map.put("__renderTitle", "购物车");
                intent.putExtra("load_url_key",
                    NavUtil.getUrlWithExtra(CommonUtil.getEnvValue(ApiEnvEnum.SHOPPING_CART_URL, null), extraWH5Map));
                startActivity(intent);
            }
        });
        // From here on, updateItemCountInCart receives cart counts and writes them into this
        // button's badge.
        CartItemCountManager.getCartItemCountManager().register(this);
    }

    /**
     * Both modes hide the grid and clear the text. true hides the top bar and raises the keyboard
     * without requesting anything. false restores the top bar, reloads the list with no keyword
     * and hides the keyboard.
     */
    private void switchToSearch(boolean status) {
        pullToRefreshView.setVisibility(View.GONE);
        searchEd.setText("");
        if (status) {
            tBarBusiness.setVisibility(View.GONE);
            showKeyBoard(true);
        } else {
            tBarBusiness.setVisibility(View.VISIBLE);
            requestKey(null);
            showKeyBoard(false);
        }
    }

    private String getSearchKey() {
        return searchEd.getText().toString();
    }

    private void initListView() {

        gridView = pullToRefreshView.getRefreshableView();
        itemAdapter = new MiaojieItemAdapter(this);
        gridView.setAdapter(itemAdapter);
        gridView.setNumColumns(2);
        gridView.setCacheColorHint(gridView.getResources().getColor(R.color.transparent));
        gridView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        gridView.setFadingEdgeLength(0);
        gridView.setFastScrollEnabled(false);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        // Spacing of 8dp and padding of 15dp left and right, 12dp top and bottom, converted to
        // pixels for this screen's density.
        gridView.setHorizontalSpacing(UIUtils.dip2px(gridView.getContext(), 8f));
        gridView.setVerticalSpacing(UIUtils.dip2px(gridView.getContext(),8f));
        gridView.setPadding(UIUtils.dip2px(gridView.getContext(),15f),UIUtils.dip2px(gridView.getContext(),12f),UIUtils.dip2px(gridView.getContext(),15f),UIUtils.dip2px(gridView.getContext(),12f));
        // Lets items scroll into the padding area instead of being clipped at its edge.
        gridView.setClipToPadding(false);
        // A StateListDrawable with no states draws nothing, so pressed items show no selector
        // highlight.
        gridView.setSelector(new StateListDrawable());

        pullToRefreshView.setAutoLoad(true);
        pullToRefreshView
            .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridViewWithHeaderAndFooter>() {
                @Override
                public void onRefresh(
                    PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
                    // A pull-to-refresh uses the raw current text of the field, not prvKeyword.
                    requestKey(getSearchKey());
                }

                @Override
                public void onLoadMore(
                    PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
                    requestMore();
                }

            });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

            }
        });
    }

    private void initSearchEd() {

        searchEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasfocus) {
                showKeyBoard(hasfocus);
            }
        });
        searchEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so surrounding spaces do not count as a new keyword.
                String searchKey = searchEd
                    .getText().toString().trim();

                // Returns early only when both values are non-empty and equal after trimming; e.g.
                // "shoe" then "shoe " is skipped, while clearing the field stores "" and hides the
                // clear button.
                if(!TextUtils.isEmpty(prvKeyword) && !TextUtils.isEmpty(searchKey) && prvKeyword.trim().equals(searchKey.trim())) return;
                prvKeyword = searchKey;

                cleanBtn.setVisibility(TextUtils.isEmpty(searchKey) ? View.GONE : View.VISIBLE);
            }
        });
        searchEd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Only the keyboard's search action is consumed; any other action returns false
                // and keeps its default handling.
                if (id == EditorInfo.IME_ACTION_SEARCH) {
                    // With no keyword the action is consumed without a request.
                    if(TextUtils.isEmpty(prvKeyword)) return true;
                    // Clearing focus fires the focus listener, which hides the keyboard.
                    searchEd.clearFocus();
                    // The keyword is formatted into the string resource and parsed as HTML; the
                    // resulting text is kept as the hint in case the search comes back empty.
                    emptyViewHint.setText(Html.fromHtml( getString(R.string.no_goods_found_hint, prvKeyword)));
                    requestKey(prvKeyword);
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    private void requestKey(final String input) {
        // input is null when the search closes, and the raw field text on pull-to-refresh.
        presenter.refreshShopList(mallId, shopId, input);
    }

    private void requestMore() {
        // The footer is removed first; the callback for the next page adds it back when hasMore is
        // false.
        setNoMoreView(false);
        presenter.getMoreShopList();
    }

    /**
     * Every presenter result callback runs this first: it hides the empty view, ends the refresh
     * indicator, shows the grid and hides the keyboard.
     */
    private void refreshComplete() {
        emptyView.setVisibility(View.GONE);
        pullToRefreshView.onRefreshComplete();
        pullToRefreshView.setVisibility(View.VISIBLE);
        showKeyBoard(false);
    }

    private void showDataLoadFailView(String hint) {
        // A null or empty hint keeps the text already shown, such as the one set by the last
        // keyboard search.
        if (!TextUtils.isEmpty(hint)) {
            emptyViewHint.setText(hint);
        }
        emptyView.setVisibility(View.VISIBLE);
        // The adapter list is cleared so that old goods do not stay under the empty view.
        itemAdapter.setItemList(null);
        itemAdapter.notifyDataSetChanged();
    }

    private void showKeyBoard(boolean show){

        if (show) {
            // The flag value 1 is InputMethodManager.SHOW_IMPLICIT.
            imm.showSoftInput(searchEd, 1);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        } else {
            // The keyboard is hidden through the window token of the focused view; with no focused
            // view, only the soft input mode changes.
            View view = getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(
                    view.getWindowToken(), 0);
            }
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    @Override
    public void setPresenter(MiaojieItemsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showProgress() {
        showProgressDialog("");
    }

    @Override
    public void dismissProgress() {
        dismissProgressDialog();
    }

    @Override
    public void emptyList() {
        // Passes a null hint, so the empty view keeps the hint built from the searched keyword.
        refreshComplete();
        showDataLoadFailView(null);
    }

    @Override
    public void noMoreData() {
        refreshComplete();
        // Marks the end of the list on the refresh view and shows the footer.
        pullToRefreshView.setNoMoreData(true);
        setNoMoreView(true);
    }


    @Override
    public void refreshList(boolean hasMore, List<GetItemDetailResponseData> list) {
        refreshComplete();
        // Jumps back to the first item before the new list replaces the old one.
        gridView.setSelection(0);
        itemAdapter.setItemList(list);
        itemAdapter.notifyDataSetChanged();
        // When hasMore is false, further loading stops and the footer appears; when it is true,
        // the footer is removed.
        pullToRefreshView.setNoMoreData(!hasMore);
        setNoMoreView(!hasMore);
    }

    @Override
    public void addMoreList(boolean hasMore, List<GetItemDetailResponseData> list) {
        refreshComplete();
        // Appends the page to the items already shown instead of replacing them.
        itemAdapter.addItemList(list);
        pullToRefreshView.setNoMoreData(!hasMore);
        setNoMoreView(!hasMore);
    }

    @Override
    public void getListFail(boolean hasMore) {
        refreshComplete();
        showDataLoadFailView(getString(R.string.no_goods_hint));
    }

    @Override
    public void netWorkError(boolean hasMore) {
        refreshComplete();
        showDataLoadFailView(getString(R.string.no_net));
    }

    /**
     * The getParent checks keep the footer from being added twice or removed when it is not
     * attached.
     */
    private void setNoMoreView(boolean isNoMore) {
        if (footView != null) {
            if (isNoMore) {
                if (footView.getParent() == null) {
                    gridView.addFooterView(footView);
                }
            } else {
                if (footView.getParent() != null) {
                    gridView.removeFooterView(footView);
                }
            }
        }
    }

    /**
     * Ids are sent as decimal strings, "0" when the intent did not supply them.
     */
    private Properties getCommonProperties() {
        Properties pageProperties = new Properties();
        pageProperties.put("mallId", mallId + "");
        pageProperties.put("shopId", shopId + "");
        return pageProperties;
    }

    @Override
    public void updateItemCountInCart(int count) {
        // Writes the count into the message-count text of the cart button in the top bar.
        CartItemCountManager.updateItemCountInCart(tBarBusiness.rView.getRightBtn().getMsgCountTv(), count);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
