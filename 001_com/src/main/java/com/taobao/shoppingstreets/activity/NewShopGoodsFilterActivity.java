/*
 * Lets the user search one shop's goods by keyword and shows the results in a pull-to-refresh list
 * that loads more pages on demand; tapping a row opens the item's detail page. onCreate reads the
 * mall and shop ids and creates the presenter, which hands itself back through setPresenter. init
 * builds the list and search box; it must run before any search, because every presenter callback
 * writes to the adapter it creates. A search from the keyboard builds a QueryGoodsParam for the
 * presenter. The presenter answers through the NewShopListView callbacks, and each callback starts
 * with refreshComplete so the list is shown and the keyboard hidden. prvKeyword is shared by the
 * text watcher, the search action and click tracking.
 */
package com.taobao.shoppingstreets.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.adapter.NewShopFilterAdapter;
import com.taobao.quatavio.adapter.NewShopFilterAdapter_;
import com.taobao.shoppingstreets.business.datatype.QueryGoodsParam;
import com.taobao.quatavio.business.datatype.RetailItem;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.presenter.NewShopListPresenter;
import com.taobao.quatavio.presenter.NewShopListPresenterImpl;
import com.taobao.quatavio.presenter.NewShopListView;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshBase;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshListView;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.List;
import java.util.Properties;

public class NewShopGoodsFilterActivity extends ScrollActivity implements NewShopListView{

    /**
     * Prefix of the React Native item-detail route; the click handler appends itemId and storeId
     * query parameters.
     */
    public static final String URL_NEWSALE_REACT = "miaojie://newsale/goodsDetail?";
    public NewShopListPresenter presenter;

    public NewShopFilterAdapter goodsAdapter;
    public PullToRefreshListView pullToRefreshListView;
    public ListView listView;
    public View emptyView;
    public TextView emptyViewHint;
    public View statusBar;
    public QueryGoodsParam currentParam;

    public EditText searchEd;
    public View cleanBtn;
    public InputMethodManager imm;
    public ViewGroup searchTips;
    /**
     * Last trimmed keyword typed. It starts empty, so the search key sends nothing until text is
     * entered.
     */
    public String prvKeyword = "";
    /**
     * Both ids stay 0 when the launching intent lacks them.
     */
    public long mallId;
    public long shopId;

    /**
     * Builds a new Properties on each call, holding the ids as strings (mallId 12 becomes "12"),
     * so keys the click handler adds do not leak into page properties.
     */
    private Properties getCommonProperties(){
        Properties properties = new Properties();
        properties.put("mallId",""+this.mallId);
        properties.put("shopId",""+this.shopId);
        return properties;
    }


    private void initListView() {
        listView = pullToRefreshListView.getRefreshableView();

        // Adapter shared by all presenter callbacks; a callback arriving before this line runs
        // would find it null.
        goodsAdapter = NewShopFilterAdapter_.getInstance_(this);
        listView.setAdapter(goodsAdapter);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.detail_tab_line)));
        // Converts a 1dp divider to pixels for the screen density.
        int deviderHeight = UIUtils.dip2px(this, 1);
        listView.setDividerHeight(deviderHeight);

        // The ListView shows emptyView by itself whenever the adapter has no rows.
        listView.setEmptyView(emptyView);

        // Only load-more is handled here; new searches come from the keyboard search action.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                requestMore();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RetailItem item = goodsAdapter.getItem(position);

                // Remote config switch. "0" (also the default when unset), or a system that cannot
                // run React Native, opens the item's detailUrl. "1" opens the React Native route.
                // Any other value opens nothing, but the click is still logged.
                String item_sw = OrangeConfigUtil.getConfig("Open-ItemDetail-React-native-new", "0");
                if(item_sw.equalsIgnoreCase("0")||CommonUtil.isRNNotSupportCurrentSystem()){
                    NavUtil.startWithUrl(parent.getContext(), item.detailUrl);
                } else if(item_sw.equalsIgnoreCase("1")){
                    String url = URL_NEWSALE_REACT + "itemId=" + item.itemId + "&storeId=" + String.valueOf(shopId);
                    NavUtil.startWithUrl(parent.getContext(), url);
                }

                // Click event carries mall, shop, item and the current keyword.
                Properties properties = getCommonProperties();
                properties.put("itemId",""+item.itemId);
                properties.put("keyword",prvKeyword);
                TBSUtil.ctrlClicked(NewShopGoodsFilterActivity.this.getContext(),"ItemEnter",properties);
            }
        });
    }

    /**
     * Shared first step of every presenter callback. It hides the empty view and search tips,
     * shows the list and hides the keyboard; the failure callbacks then show the empty view again.
     */
    private void refreshComplete() {
        emptyView.setVisibility(View.GONE);
        pullToRefreshListView.onRefreshComplete();
        pullToRefreshListView.setVisibility(View.VISIBLE);
        searchTips.setVisibility(View.GONE);
        showKeyBoard(false);
    }

    private void initSearchEd(){
        searchEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                showKeyBoard(hasFocus);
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
                String keyword = searchEd.getText().toString().trim();
                // Skips the update when both keywords are non-empty and equal. For example, adding
                // a trailing space to "shoe" trims back to "shoe". Clearing the box stores "" and
                // hides the clean button.
                if(!TextUtils.isEmpty(prvKeyword) && !TextUtils.isEmpty(keyword) && prvKeyword.trim().equals(keyword.trim())){
                    return;
                }
                prvKeyword = keyword;
                cleanBtn.setVisibility(TextUtils.isEmpty(keyword)?View.GONE:View.VISIBLE);
            }
        });
        searchEd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        // An empty keyword still consumes the search key (returns true) but sends
                        // no request.
                        if(!TextUtils.isEmpty(prvKeyword)){
                            searchEd.clearFocus();
                            // The hint is prepared now so it names the keyword if the search
                            // returns nothing; it is parsed as HTML.
                            emptyViewHint.setText(Html.fromHtml(getString(R.string.no_goods_found_hint,prvKeyword)));
                            requestKey(prvKeyword);
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });

        showKeyBoard(true);
    }
    private void processExtraData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("mallId")) {
                this.mallId = bundle.getLong("mallId");
            }
            if (bundle.containsKey("shopId")) {
                this.shopId = bundle.getLong("shopId");
            }
        }
    }

    private void requestKey(String keyword) {
        QueryGoodsParam param = new QueryGoodsParam().setMallId(mallId).setStoreId(shopId).setKeyWord(keyword);
        // noMoreData sets this flag true, so it is reset for each new keyword to let load-more
        // work again.
        pullToRefreshListView.setNoMoreData(false);
        presenter.refreshShopList(param,true);
    }

    private void requestMore() {
        // The presenter continues paging from the query it last received in refreshShopList.
        presenter.getMoreShopList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on the intent before processExtraData reads its extras.
        NavUrls.handleNavGoodsListIntent(getIntent());
        // the presenter is passed back to this view through setPresenter
        new NewShopListPresenterImpl(this);
        imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        processExtraData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        showKeyBoard(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Page tracking properties are refreshed with the current ids on every resume.
        TBSUtil.updatePageProperties(this, getCommonProperties());
    }

    public void back(){
        finish();
    }

    /**
     * Setting empty text goes through the TextWatcher, which empties prvKeyword and hides the
     * clean button; the view then goes back to search tips.
     */
    public void cleanSearch(){
        searchEd.setText("");
        showKeyBoard(true);
        searchTips.setVisibility(View.VISIBLE);
        pullToRefreshListView.setVisibility(View.GONE);
    }

    /**
     * The status bar placeholder is shown only when the activity is immersed.
     */
    public void init(){
        if(this.isImmersed()) {
            statusBar.setVisibility(View.VISIBLE);
        } else {
            statusBar.setVisibility(View.GONE);
        }

        initListView();
        initSearchEd();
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
    public void setPresenter(NewShopListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * A non-empty message replaces the hint. With null (emptyList) the hint set at search time
     * stays, naming the keyword. Clearing the adapter leaves the list empty.
     */
    private void showDataLoadFailView(String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            emptyViewHint.setText(errorMsg);
        }
        emptyView.setVisibility(View.VISIBLE);
        goodsAdapter.setItemList(null);
        goodsAdapter.notifyDataSetChanged();
    }

    @Override
    public void netWorkError(boolean isPreparePage) {
        refreshComplete();
        showDataLoadFailView(getString(R.string.no_net));
    }

    @Override
    public void emptyList() {
        refreshComplete();
        showDataLoadFailView(null);
    }

    /**
     * Keeps the current rows and only stops further load-more requests.
     */
    @Override
    public void noMoreData() {
        refreshComplete();
        pullToRefreshListView.setNoMoreData(true);
    }

    @Override
    public void refreshList(boolean isPreparePage, List<RetailItem> itemList) {
        refreshComplete();
        goodsAdapter.setItemList(itemList);
        goodsAdapter.notifyDataSetChanged();
    }

    /**
     * Appends the page to the rows already in the adapter.
     */
    @Override
    public void addMoreList(boolean preparePage, List<RetailItem> itemList) {
        refreshComplete();
        goodsAdapter.addItemList(itemList);
    }

    @Override
    public void getListFail(boolean isPreparePage) {
        refreshComplete();
        showDataLoadFailView(getString(R.string.no_goods_hint));
    }

    /**
     * Showing asks the input manager for the search box and also sets the window's soft-input
     * state. Hiding works on whichever view has focus, which may be none, and still sets the
     * window state to hidden.
     */
    private void showKeyBoard(boolean show){
        if(show){
            imm.showSoftInput(searchEd,InputMethodManager.SHOW_IMPLICIT);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }else{
            View view = getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }
}
