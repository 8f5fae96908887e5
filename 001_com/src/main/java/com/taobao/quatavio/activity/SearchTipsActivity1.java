/*
 * Runs a search screen: while the box is empty it shows hot searches and saved search history, and
 * once text is typed it searches shops and feeds for that text and lists up to three of each.
 * onCreate reads the launch extras, starts a category query whose reply arrives on mHandle to fill
 * the hot-search grid, builds the views, loads history and wires listeners. Every text change asks
 * the presenter for both searches, and the presenter answers through searchShopSuccess and
 * searchFreshSuccess. These two callbacks share canSearchShop and canSearchFresh to decide whether
 * to show the "no result" text or the section views. The "find more" rows open
 * FindMoreShopOrFreshActivity with the keyword and mall extras.
 */
package com.taobao.quatavio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.MtopTaobaoTaojieQryPoiCategoriesResponseData;
import com.taobao.quatavio.business.QueryCategoryBusiness;
import com.taobao.quatavio.business.datamanager.SearchFreshService;
import com.taobao.quatavio.business.datamanager.SearchShopService;
import com.taobao.shoppingstreets.business.datatype.FreshInfo;
import com.taobao.quatavio.business.datatype.HotSearchStoreInfo;
import com.taobao.quatavio.business.datatype.NewSearchTipParam;
import com.taobao.quatavio.business.datatype.ShopInfo;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.listeners.FreshClickListener;
import com.taobao.quatavio.listeners.ShopClickListener;
import com.taobao.quatavio.listeners.ShopNaviListener;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.presenter.SearchFreshPresenter;
import com.taobao.quatavio.presenter.SearchTipsActivityPresenterContract;
import com.quanoto.android.common.permisson.commonview.HorizontalLineView;
import com.taobao.quatavio.ui.view.InsideGridView;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.Util;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.gaode.LocationUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import com.taobao.shoppingstreets.activity.FindMoreShopOrFreshActivity;
import com.taobao.shoppingstreets.activity.ScrollActivity;
import com.taobao.shoppingstreets.activity.ShopDetailActivity;

/**
 * Serves as the presenter's view and as the click listener for its own fixed buttons; onClick
 * tells those buttons apart by view id.
 */
public class SearchTipsActivity1 extends ScrollActivity implements SearchTipsActivityPresenterContract.View, View.OnClickListener {

    public final static String TAG = SearchTipsActivity1.class.getSimpleName();

    /**
     * Caps on how many rows each result list builds inline; a reply with more items than the cap
     * also shows that list's "find more" row.
     */
    public final static int ITEM_COUNT_SHOPS = 3;
    public final static int ITEM_COUNT_FRESH = 3;

    /**
     * Read from the "search_origin" extra and null when it is absent. It picks tag or distance
     * display in shop rows and is passed to ShopNaviListener and to the find-more-shops screen.
     */
    public SearchOrigin searchOrigin;
    /**
     * 0 when the "mall_id_key" extra is absent; a value of 0 makes a hot-search tap fill the box
     * instead of opening shop details.
     */
    public long mallId;
    public String gdMallId;

    public TextView searchHintTv;
    public EditText searchEt;
    public RelativeLayout delImgRl;
    public TextView cancelTv;

    public LinearLayout hotSearchLl;
    public List<HotSearchStoreInfo> hotSearchStoreInfos = new ArrayList<HotSearchStoreInfo>();
    public InsideGridView hotSearchGv;
    public HotSearchGvAdapter hotSearchGvAdapter;

    public LinearLayout historyLl;
    public List<String> historyInfos = new ArrayList<String>();
    public InsideGridView historyGv;
    public HistoryGvAdapter historyGvAdapter;
    public TextView clearHistoryKeyword;
	public NoticeDialog clearHistoryDialog;

    public LinearLayout shopsLl;
    public LinearLayout shopsListLl;
    public LinearLayout findMoreShopsLl;
    public TextView noShopDescTv;

    public LinearLayout feedsLl;
    public LinearLayout feedsListLl;
    public LinearLayout findMoreFeedsLl;
    public TextView feedLlTitle;
    public TextView noFeedDescTv;

    public TextView searchResultDesc;
    public TextView shopLlTitle;
    public ScrollView hotSearchAndHistorySclVi;
    public ScrollView shopsAndFeedSclVi;

    /**
     * One instance of each listener is shared by every result row; each row's view tag carries the
     * ShopInfo or FreshInfo to act on.
     */
    public ShopClickListener shopClickListener;
    public ShopNaviListener shopNaviListener;
    public FreshClickListener freshClickListener;

    public int screenWidth;

    /**
     * Each flag is set by the latest reply of its own search, and each success callback reads the
     * other flag to choose between the "no result" text and showing a section. Both start false.
     */
    public boolean canSearchShop = false;
    public boolean canSearchFresh = false;

    /**
     * Kept so a pending category query can be destroyed on pause and before a new query is
     * started.
     */
    public QueryCategoryBusiness mQueryCategoryBusiness;

    public SearchTipsActivityPresenterContract.Presenter mPresenter;

    public enum SearchOrigin {
        FROM_MALL_LIST,    // 商场列表
        FROM_MALL_HOME;    // 商场首页
    }

    /**
     * Handler created with the activity on the main thread, so category replies are handled where
     * views may be touched.
     */
    public Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 61037: categories loaded, 61038: request failed, 61039: no categories, 39313: no network
            if (msg.what == 61037) {
                MtopTaobaoTaojieQryPoiCategoriesResponseData responseData = (MtopTaobaoTaojieQryPoiCategoriesResponseData) msg.obj;
                // The hot-search list is cleared before refilling so a second reply replaces
                // entries instead of appending duplicates; an empty list hides the whole section.
                List<HotSearchStoreInfo> tempList = responseData.hotSearchStore;
                hotSearchStoreInfos.clear();
                if (tempList.size() > 0) {
                    hotSearchLl.setVisibility(View.VISIBLE);
                    hotSearchStoreInfos.addAll(tempList);
                } else {
                    hotSearchLl.setVisibility(View.GONE);
                }
                hotSearchGvAdapter.notifyDataSetChanged();
            } else if (msg.what == 61038) {
                hotSearchLl.setVisibility(View.GONE);
                ViewUtil.showToast(getString(R.string.mall_get_select_category_list_failed));
            } else if (msg.what == 61039) {
                hotSearchLl.setVisibility(View.GONE);
                ViewUtil.showToast(getString(R.string.mall_not_category_list_failed));
            }else if(msg.what == 39313){
                ViewUtil.showToast(getString(R.string.no_net));
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_tips1);
        // Opens the soft keyboard on entry so the user can type at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // handleIntent must run first: queryCategory in initData sends mallId, and initView builds
        // listeners that take mallId, gdMallId and searchOrigin.
        handleIntent();
        initData();
        initView();
        if (isImmersed()) {
            LinearLayout topBar = (LinearLayout) findViewById(R.id.top_bar);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)topBar.getLayoutParams();
            // In immersive mode the top bar is pushed below the status bar: top margin = status
            // bar height + 5 dp, written into the existing params object.
            params.topMargin = UIUtils.getStatusBarHeight(this) + UIUtils.dip2px(this, 5);
            setStatusBarDark(true);
        }
        // History can only load after initView, because it notifies historyGvAdapter.
        refreshSearchHistoryGv();
        addListenerForViews();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the stored one, but its extras are not read here, so mallId,
        // gdMallId and searchOrigin keep their first values.
        setIntent(intent);
        hideShopsAndFeedSclVi();
        // Clearing the box also fires afterTextChanged with empty text, which resets the screen to
        // the hot-search and history pane.
        searchEt.setText("");
    }

    @Override
    public void onPause() {
        super.onPause();
        // queryCategory is only called from initData, so a query destroyed here is not sent again
        // on resume.
        if (mQueryCategoryBusiness != null) {
            mQueryCategoryBusiness.destroy();
            mQueryCategoryBusiness = null;
        }
        Util.hideSoftKeyboard(SearchTipsActivity1.this, cancelTv);
    }

    @Override
    public void onResume() {
        super.onResume();
        Properties properties = new Properties();
        // The page property is the decimal mallId, "0" when no extra was given.
        properties.setProperty("mallId", "" + mallId);
        TBSUtil.updatePageProperties(this,properties);
    }

    private void handleIntent() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras the three fields keep their defaults: searchOrigin and gdMallId null,
        // mallId 0.
        if (bundle == null) {
            return;
        }
        searchOrigin = (SearchOrigin) bundle.getSerializable("search_origin");
        mallId = bundle.getLong("mall_id_key", 0);
        gdMallId = bundle.getString("GD_MALL_ID_KEY");
    }

    private void initData() {
        queryCategory();
        // screenWidth is later used to size shop names in the result rows.
        screenWidth = (int) UIUtils.getScreenWidth(this);
    }

    private void initView() {
        searchHintTv = (TextView) findViewById(R.id.search_hint_text_view);
        searchEt = (EditText) findViewById(R.id.e_search_header_center_edit);
        delImgRl = (RelativeLayout) findViewById(R.id.delete_input_text_layout);
        cancelTv = (TextView) findViewById(R.id.cancel_text_view);

        hotSearchLl = (LinearLayout) findViewById(R.id.hot_search_layout);
        hotSearchGv = (InsideGridView) findViewById(R.id.hot_search_grid_view);
        hotSearchGvAdapter = new HotSearchGvAdapter(this);
        hotSearchGv.setAdapter(hotSearchGvAdapter);

        historyLl = (LinearLayout) findViewById(R.id.search_history_layout);
        historyGv = (InsideGridView) findViewById(R.id.search_history_grid_view);
        clearHistoryKeyword = (TextView) findViewById(R.id.clear_search_history);
        historyGvAdapter = new HistoryGvAdapter(this, historyInfos);
        historyGv.setAdapter(historyGvAdapter);

        shopsLl = (LinearLayout) findViewById(R.id.shop_layout);
        shopsListLl = (LinearLayout) findViewById(R.id.shops_list_layout);
        findMoreShopsLl = (LinearLayout) findViewById(R.id.find_more_shops_layout);
        noShopDescTv = (TextView) findViewById(R.id.no_shop_des);
        shopLlTitle = (TextView) findViewById(R.id.shop_title);

        feedsLl = (LinearLayout) findViewById(R.id.miaobu_layout);
        feedsListLl = (LinearLayout) findViewById(R.id.miaobu_list_layout);
        findMoreFeedsLl = (LinearLayout) findViewById(R.id.find_more_miaobu_layout);
        noFeedDescTv = (TextView) findViewById(R.id.no_fresh_des);
        feedLlTitle = (TextView) findViewById(R.id.miaobu_titile);

        searchResultDesc = (TextView) findViewById(R.id.search_result_desc);

        hotSearchAndHistorySclVi = (ScrollView) findViewById(R.id.hot_search_and_history_layout);
        shopsAndFeedSclVi = (ScrollView) findViewById(R.id.shop_and_miaobu_list_layout);

        shopClickListener = new ShopClickListener(this, mallId);
        shopNaviListener = new ShopNaviListener(this, gdMallId, mallId, searchOrigin);
        freshClickListener = new FreshClickListener(this, mallId);

        // The presenter is given this activity as its view; the search helpers skip their calls
        // while mPresenter is null.
        setPresenter(new SearchFreshPresenter(this));
    }

    private void addListenerForViews() {
        delImgRl.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        clearHistoryKeyword.setOnClickListener(this);
        findMoreShopsLl.setOnClickListener(this);
        findMoreFeedsLl.setOnClickListener(this);

        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                // The keyboard's search action is consumed and does nothing else, because
                // searching is driven by text changes.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    return true;
                }
                return false;
            }
        });
        searchEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count,
                    final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before,
                    final int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Runs on every edit, including setText calls from history and hot-search taps, so
                // each of those also fires both searches and a tracking event.
                String keyWord = s.toString();
                if (!TextUtils.isEmpty(keyWord)) {
                    delImgRl.setVisibility(View.VISIBLE);
                    searchHintTv.setVisibility(View.GONE);
                    // Clears every part of the result pane first, so nothing from an earlier
                    // keyword shows until the new replies arrive.
                    showShopsAndFeedSclVi();
                    initSearchShopsAsyncTask(keyWord);
                    initSearchFeedsAsyncTask(keyWord);
                    Properties properties = new Properties();
                    properties.put("mallId", ""+mallId);
                    properties.put("keyWord", keyWord);
                    TBSUtil.ctrlClicked(SearchTipsActivity1.this, "Search", properties);
                } else {
                    delImgRl.setVisibility(View.GONE);
                    searchHintTv.setVisibility(View.VISIBLE);
                    hideShopsAndFeedSclVi();
                }
            }
        });

        hotSearchGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view,
                    final int position, final long id) {
                // Guards against a tap position outside the current hot-search list.
                if (hotSearchStoreInfos.size() > 0 && position <= hotSearchStoreInfos.size() - 1) {
                    // With no mall (mallId 0) the store name becomes the query, and the text
                    // watcher then runs the search. Otherwise the tap opens that store's detail
                    // page directly.
                    if (0 == mallId) {
                        searchEt.setText(hotSearchStoreInfos.get(position).name);
                        // Moves the cursor to the end of the inserted text.
                        searchEt.setSelection(searchEt.length());
                        Properties properties = new Properties();
                        properties.put("mallId", ""+mallId);
                        properties.put("shopName", "" + hotSearchStoreInfos.get(position).name);
                        properties.put("keyWord", getInputText());
                        properties.put("total", "" + hotSearchStoreInfos.size());
                        properties.put("pos", "" + position);
                        sendUserTrack("SearchHotEnter", properties);
                    } else {
                        Properties properties = new Properties();
                        properties.put("mallId", ""+mallId);
                        properties.put("shopId", "" + hotSearchStoreInfos.get(position).storeId);
                        properties.put("shopName", "" + hotSearchStoreInfos.get(position).name);
                        properties.put("total", "" + hotSearchStoreInfos.size());
                        properties.put("pos", "" + position);
                        sendUserTrack("SearchHotEnter", properties);
                        Bundle bundle = new Bundle();
                        bundle.putLong("mall_id_key", mallId);
                        bundle.putLong("shop_id_key", Long.valueOf(hotSearchStoreInfos.get(position).storeId));
                        startActivity(ShopDetailActivity.class, bundle, true);
                    }
                }
            }
        });

        historyGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, final View view,
                    final int position, final long id) {
                // Putting the history word into the box triggers both searches through the text
                // watcher.
                searchEt.setText((String) historyGvAdapter.getItem(position));
                searchEt.setSelection(searchEt.length());
                Properties properties = new Properties();
                properties.put("mallId", ""+mallId);
                properties.put("keyWord", ""+historyGvAdapter.getItem(position));
                properties.put("total", ""+historyGvAdapter.getCount());
                properties.put("pos", ""+position);
                TBSUtil.ctrlClicked(SearchTipsActivity1.this, "SearchHistoryEnter", properties);
            }
        });
    }

    /**
     * Sends a named control event with its properties to TBSUtil under this activity.
     */
    private void sendUserTrack(String controlName, Properties properties) {
        TBSUtil.ctrlClicked(this, controlName, properties);
    }

    /**
     * Switches from the hot-search/history pane to the result pane, with every section hidden; the
     * success callbacks turn on only the parts their data needs.
     */
    private void showShopsAndFeedSclVi() {
        hotSearchAndHistorySclVi.setVisibility(View.GONE);
        shopsAndFeedSclVi.setVisibility(View.VISIBLE);

        shopsLl.setVisibility(View.GONE);
        feedsLl.setVisibility(View.GONE);

        shopsListLl.setVisibility(View.GONE);
        feedsListLl.setVisibility(View.GONE);

        findMoreShopsLl.setVisibility(View.GONE);
        findMoreFeedsLl.setVisibility(View.GONE);

        shopLlTitle.setVisibility(View.GONE);
        feedLlTitle.setVisibility(View.GONE);

        noShopDescTv.setVisibility(View.GONE);
        noFeedDescTv.setVisibility(View.GONE);
    }

    /**
     * Switches back to the hot-search/history pane and reloads history so words saved since the
     * last load appear.
     */
    private void hideShopsAndFeedSclVi() {
        hotSearchAndHistorySclVi.setVisibility(View.VISIBLE);
        shopsAndFeedSclVi.setVisibility(View.GONE);
        refreshSearchHistoryGv();
    }

    /**
     * Builds the category request from mallId, the last selected city and the current user id as a
     * decimal string; the reply goes to mHandle.
     */
    private void queryCategory() {
        NewSearchTipParam newSearchTipParam = new NewSearchTipParam();
        newSearchTipParam.mallId = mallId;
        String cityName = PersonalModel.getInstance().getLastSelectCityName();
        String userId = String.valueOf(PersonalModel.getInstance().getCurrentUserId());
        if (!TextUtils.isEmpty(userId)) {
            newSearchTipParam.userId = userId;
        }
        newSearchTipParam.cityCodeOrName = cityName;
        // Any earlier request is destroyed before its replacement is created, so only one is held
        // at a time.
        if (mQueryCategoryBusiness != null) {
            mQueryCategoryBusiness.destroy();
            mQueryCategoryBusiness =null;
        }
        mQueryCategoryBusiness = new QueryCategoryBusiness(mHandle, this);
        mQueryCategoryBusiness.query(newSearchTipParam);
    }

    /**
     * Reads saved words from SharePreferenceHelper and passes them through CommonUtil.reverseList
     * before display. A null or empty result hides the section and empties the grid.
     */
    private void refreshSearchHistoryGv() {
        List<String> temp = SharePreferenceHelper.getInstance().getHistorySearchWords();
        if (null != temp && temp.size() != 0) {
            temp = CommonUtil.reverseList(temp);
            // historyInfos is the same list object historyGvAdapter holds, so it is changed in
            // place (clear and addAll) rather than replaced.
            historyInfos.clear();
            historyInfos.addAll(temp);
            historyLl.setVisibility(View.VISIBLE);
            historyGvAdapter.notifyDataSetChanged();
        } else {
            historyLl.setVisibility(View.GONE);
            historyInfos.clear();
            historyGvAdapter.notifyDataSetChanged();
        }
    }

	/**
	 * Shows a confirm dialog for clearing all history, cancelling any earlier one first. Position
	 * 0 is the first button added below; choosing it empties saved history, reloads the grid and
	 * sends a tracking event.
	 */
	private void clearHistoryKeyword() {
		if (clearHistoryDialog != null){
			clearHistoryDialog.cancel();
		}
		clearHistoryDialog = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {
			@Override
			public void onClick(View v, int position) {
				switch (position){
					case 0:
						SharePreferenceHelper.getInstance().clearHistorySearch();
						refreshSearchHistoryGv();
						Properties properties = new Properties();
						properties.put("mallId", ""+mallId);
						TBSUtil.ctrlClicked(SearchTipsActivity1.this, "SearchHistoryClear", properties);
						break;
				}
			}
		});
		clearHistoryDialog.setNoticeText("确认删除全部历史记录?");
		clearHistoryDialog.addNoticeButton("确认");
		clearHistoryDialog.addNoticeButton("取消");
		clearHistoryDialog.show();

	}

    /**
     * Inflates one row per feed item, up to ITEM_COUNT_FRESH, and adds a divider after each. The
     * caller clears feedsListLl first, so rows from the last keyword are not kept.
     */
    private void addFreshIntoLl(List<FreshInfo> data) {
        int dataCount = Math.min(ITEM_COUNT_FRESH, data.size());
        for (int i = 0; i < dataCount; ++i) {
            final FreshInfo info = data.get(i);
            View freshLl = LayoutInflater.from(this).inflate(
                    R.layout.item_search_fresh, feedsListLl, false);
            CircleImageView userLogo = (CircleImageView) freshLl.findViewById(R.id.user_logo);
            TextView userName = (TextView) freshLl.findViewById(R.id.user_name);
            LinearLayout freshInShopName = (LinearLayout) freshLl.findViewById(R.id.shop_name_ll);
            TextView shopName = (TextView) freshLl.findViewById(R.id.fresh_in_shop_name);
            final TextView freshInfoName = (TextView) freshLl.findViewById(R.id.fresh_content);
            // Logo and nickname are set only when userDO and the field are present, otherwise the
            // layout's defaults stay.
            if (info.userDO != null && !TextUtils.isEmpty(info.userDO.logoUrl)) {
                userLogo.setImageUrl(info.userDO.logoUrl);
            }
            if (info.userDO != null && !TextUtils.isEmpty(info.userDO.tjNick)) {
                userName.setText(info.userDO.tjNick);
            }
            // The shop line shows only when the item's shop name contains the typed text, as
            // Util.indexOfIgnoreCase reports; otherwise it is hidden.
            if (info.poiInfo != null && !TextUtils.isEmpty(info.poiInfo.name)
                    && Util.indexOfIgnoreCase(info.poiInfo.name, getInputText()) != -1) {
                freshInShopName.setVisibility(View.VISIBLE);
                shopName.setText(info.poiInfo.name);
            } else {
                freshInShopName.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(info.feedDesc)) {
				// Highlighting needs the text view's real width, which is 0 before layout, so it
				// waits for the first global layout. The listener then removes itself so it runs
				// once. API 16 and above use the renamed removal method.
				freshInfoName.getViewTreeObserver().addOnGlobalLayoutListener(new
                                                                                      ViewTreeObserver
                                                                                      .OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							int maxWidth = freshInfoName.getWidth();
                            Util.searchKeywordAndHighLight(freshInfoName, info.feedDesc,
                                                           getInputText(), maxWidth,
                                                           getResources().getColor(
                                                                   R.color.red), 3);
                            if (Build.VERSION.SDK_INT >= 16) {
								freshInfoName.getViewTreeObserver().removeOnGlobalLayoutListener
                                        (this);
                            } else {
								freshInfoName.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                        }
                    });
            }
            // The tag lets the shared freshClickListener know which item the row shows.
            freshLl.setTag(info);
            freshLl.setOnClickListener(freshClickListener);
            feedsListLl.addView(freshLl);

            // Divider under each row, full width except for the common left margin.
            HorizontalLineView lineView = new HorizontalLineView(SearchTipsActivity1.this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins((int) getResources().getDimension(R.dimen.common_search_item_margin_left), 0, 0, 0);
            feedsListLl.addView(lineView, params);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clearing the text also returns the screen to history and hot searches through the text
        // watcher.
        if (id == R.id.delete_input_text_layout) {
            searchEt.setText("");
            delImgRl.setVisibility(View.GONE);
        } else if (id == R.id.cancel_text_view) {
            this.finish();
        } else if (id == R.id.clear_search_history) {
            clearHistoryKeyword();
        } else if (id == R.id.find_more_shops_layout) {
            // Opens the full shop search for the current text. Unlike the feed branch below, it
            // also passes searchOrigin.
            Bundle bundle = new Bundle();
            String keyword = getInputText();
            bundle.putString("KEYWORD", keyword);
            bundle.putLong("mall_id_key", mallId);
            bundle.putString("GD_MALL_ID_KEY", gdMallId);
            bundle.putSerializable("SEARCH_TYPE", FindMoreShopOrFreshActivity.SearchType.SEARCH_SHOP);
            bundle.putSerializable("search_origin",searchOrigin);
            Intent intent = new Intent(SearchTipsActivity1.this,FindMoreShopOrFreshActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            Properties properties = new Properties();
            properties.put("mallId", ""+mallId);
            properties.put("keyWord", keyword);
            TBSUtil.ctrlClicked(this, "ShopsEnter", properties);
        } else if (id == R.id.find_more_miaobu_layout) {
            Bundle bundle = new Bundle();
            String keyword = getInputText();
            bundle.putString("KEYWORD", keyword);
            bundle.putLong("mall_id_key", mallId);
            bundle.putString("GD_MALL_ID_KEY", gdMallId);
            bundle.putSerializable("SEARCH_TYPE", FindMoreShopOrFreshActivity.SearchType.SEARCH_FRESH);
            Intent intent = new Intent(SearchTipsActivity1.this,FindMoreShopOrFreshActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            Properties properties = new Properties();
            properties.put("mallId", ""+mallId);
            properties.put("keyWord", keyword);
            TBSUtil.ctrlClicked(this, "FeedsEnter", properties);
        }
    }

    /**
     * Returns null only before initView has found the edit box.
     */
    @Override
    public String getInputText() {
        if (null != searchEt) {
            return searchEt.getText().toString();
        }
        return null;
    }

    /**
     * True when the reply, its list or the list's contents are missing.
     */
    private boolean isFreshDataListEmpty(SearchFreshService.SearchFreshData data) {
        return data != null && data.data != null && data.data.size() > 0 ? false : true;
    }

    /**
     * An empty reply always marks feeds as absent. A reply with data is applied only if its
     * request still equals the box text. For example, typing "ab" quickly makes a late reply for
     * "a" change nothing.
     */
    @Override public void searchFreshSuccess(SearchFreshService.SearchFreshData data,String request) {
        if (isFreshDataListEmpty(data)) {
            canSearchFresh = false;
            // With no shops either, only the "no result" text shows and both sections hide; with
            // shops present, the feed section stays visible showing its "no feed" text.
            if (!canSearchShop) {
                searchResultDesc.setVisibility(View.VISIBLE);
                feedsLl.setVisibility(View.GONE);
                shopsLl.setVisibility(View.GONE);
            } else {
                searchResultDesc.setVisibility(View.GONE);
                feedsLl.setVisibility(View.VISIBLE);
            }
            feedLlTitle.setVisibility(View.VISIBLE);
            feedsListLl.setVisibility(View.GONE);
            findMoreFeedsLl.setVisibility(View.GONE);
            noFeedDescTv.setVisibility(View.VISIBLE);
        } else {
            if(getInputText().equals(request)) {
                canSearchFresh = true;
                feedsLl.setVisibility(View.VISIBLE);
                feedsListLl.setVisibility(View.VISIBLE);
                // The shop section is shown as well, so its title or "no shop" text set by the
                // shop reply stays visible.
                shopsLl.setVisibility(View.VISIBLE);
                feedLlTitle.setVisibility(View.VISIBLE);
                searchResultDesc.setVisibility(View.GONE);
                // Example: 4 feed items give 3 rows plus the "find more" row; 3 items give 3 rows
                // and no "find more" row.
                if (data.data.size() > ITEM_COUNT_FRESH) {
                    findMoreFeedsLl.setVisibility(View.VISIBLE);
                } else {
                    findMoreFeedsLl.setVisibility(View.GONE);
                }
                noFeedDescTv.setVisibility(View.GONE);
                // Old rows are removed before new ones are added, so rows from an earlier reply
                // are not kept.
                if (feedsListLl.getChildCount() > 0) {
                    feedsListLl.removeAllViews();
                }
                addFreshIntoLl(data.data);
            }
        }
        LogUtil.logD(TAG,"Fresh...");
    }

    private void initSearchFeedsAsyncTask(String keyword) {
        // Empty text sends no request; the presenter gets the keyword and ids as they are.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        if (mPresenter != null) {
            long currentUserId = PersonalModel.getInstance().getCurrentUserId();
            String currentCityName = PersonalModel.getInstance().getLastSelectCityName();
            mPresenter.searchFresh(currentUserId,currentCityName,mallId,keyword,0,4,0);
        }
    }

    @Override
    public void NetWorkUnAvailable() {
        ViewUtil.showToast(getString(R.string.no_net));
    }

    @Override
    public void searchFreshFailed() {
        ViewUtil.showToast(getString(R.string.loading_failed));
    }

    @Override
    public void searchShopSuccess(SearchShopService.SearchShopData data,String request) {
        if (data.queryResult != null && data.queryResult.size() > 0 && getInputText().equals(request)) {
                canSearchShop = true;
                shopsLl.setVisibility(View.VISIBLE);
                shopsListLl.setVisibility(View.VISIBLE);
                // When feeds found nothing, their list parts stay hidden while feedsLl remains
                // visible, so its "no feed" text can still show.
                if (!canSearchFresh) {
                    feedLlTitle.setVisibility(View.GONE);
                    feedsListLl.setVisibility(View.GONE);
                    findMoreFeedsLl.setVisibility(View.GONE);
                }
                feedsLl.setVisibility(View.VISIBLE);
                searchResultDesc.setVisibility(View.GONE);
                shopLlTitle.setVisibility(View.VISIBLE);
                // More shops than ITEM_COUNT_SHOPS shows "find more"; only the first
                // ITEM_COUNT_SHOPS are built as rows below.
                if (data.queryResult.size() > ITEM_COUNT_SHOPS) {
                    findMoreShopsLl.setVisibility(View.VISIBLE);
                } else {
                    findMoreShopsLl.setVisibility(View.GONE);
                }
                noShopDescTv.setVisibility(View.GONE);
                if(shopsListLl.getChildCount() > 0){
                    shopsListLl.removeAllViews();
                }
                int dataCount = Math.min(ITEM_COUNT_SHOPS, data.queryResult.size());
                for (int i = 0; i < dataCount; ++i) {
                    final ShopInfo info = data.queryResult.get(i);
                    View shopLl = LayoutInflater.from(this).inflate(
                        R.layout.item_search_shop, shopsListLl, false);
                    LinearLayout leftPartLl = (LinearLayout) shopLl.findViewById(R.id.left_part_shop_info);
                    LinearLayout shopNameLl = (LinearLayout) shopLl.findViewById(R.id.shop_name_layout);
                    LinearLayout rightPartLl = (LinearLayout) shopLl.findViewById(R.id.right_part_shop_navi);
                    ImageView shopNavLogo = (ImageView) shopLl.findViewById(R.id.shop_navi_logo);
                    CircleImageView shopLogo = (CircleImageView) shopLl.findViewById(R.id.shop_logo);
                    TextView shopName = (TextView) shopLl.findViewById(R.id.shop_name);
                    TextView shopTag = (TextView) shopLl.findViewById(R.id.shop_tag);
                    TextView shopDistance = (TextView) shopLl.findViewById(R.id.distance);
                    if (!TextUtils.isEmpty(info.logoUrl)) {
                        shopLogo.setImageUrl(info.logoUrl);
                    }
                    // The origin decides the secondary text: category tag on a mall home, distance
                    // on a mall list. A null origin leaves both as the layout sets them.
                    if (searchOrigin != null) switch (searchOrigin) {
                        case FROM_MALL_HOME:
                            if (!TextUtils.isEmpty(info.categoryName)) {
                                shopTag.setVisibility(View.VISIBLE);
                                shopTag.setText(info.categoryName);
                            }
                            shopDistance.setVisibility(View.GONE);
                            break;
                        case FROM_MALL_LIST:
                            shopTag.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(info.distanceStr)) {
                                shopDistance.setVisibility(View.VISIBLE);
                                shopDistance.setText(info.distanceStr);
                            }
                            break;
                    }
                    // The navigation icon and its click are set up only when the shop has an
                    // indoor or outdoor navigation tool; otherwise the right part gets no
                    // listener.
                    if (Util.hasShopIndoorNaviTool(info) || Util.hasShopOutdoorNaviTool(info)) {
                        shopNavLogo.setVisibility(View.VISIBLE);
                        rightPartLl.setTag(info);
                        rightPartLl.setOnClickListener(shopNaviListener);
                    } else {
                        shopNavLogo.setVisibility(View.GONE);
                    }

                    // Unlike feed rows, the name width is worked out at once by
                    // Util.getShopNameTvWidth from screenWidth and this row's views, not after
                    // layout.
                    int maxWidth = Util.getShopNameTvWidth(screenWidth, shopLogo, shopNameLl, rightPartLl);
                    if (!TextUtils.isEmpty(info.name)) {
                        Util.searchKeywordAndHighLight(shopName, info.name, getInputText(),
                                                       maxWidth, getResources().getColor(R.color.red), 3);
                    }
                    // Tapping the left part opens the shop through shopClickListener, which reads
                    // the ShopInfo from the tag.
                    leftPartLl.setTag(info);
                    leftPartLl.setOnClickListener(shopClickListener);
                    shopsListLl.addView(shopLl);

                    HorizontalLineView lineView = new HorizontalLineView(SearchTipsActivity1.this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins((int) getResources().getDimension(R.dimen.common_search_item_margin_left), 0, 0, 0);
                    shopsListLl.addView(lineView, params);
                }
        } else {
            canSearchShop = false;
            // Mirrors the feed callback: if feeds also found nothing, only the "no result" text
            // shows; otherwise the shop section stays up with its "no shop" text.
            if (!canSearchFresh) {
                searchResultDesc.setVisibility(View.VISIBLE);
                feedsLl.setVisibility(View.GONE);
                shopsLl.setVisibility(View.GONE);
            } else {
                searchResultDesc.setVisibility(View.GONE);
                shopsLl.setVisibility(View.VISIBLE);
            }
            shopLlTitle.setVisibility(View.VISIBLE);
            shopsListLl.setVisibility(View.GONE);
            findMoreShopsLl.setVisibility(View.GONE);
            noShopDescTv.setVisibility(View.VISIBLE);
        }
        LogUtil.logD(TAG,"Shop...");
    }

    private void initSearchShopsAsyncTask(String keyword) {
        // Empty text sends no request. LocationUtils is called with "0" as its default argument
        // for both longitude and latitude.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        if(mPresenter != null) {
            long currentUserId = PersonalModel.getInstance().getCurrentUserId();
            String currentCityName = PersonalModel.getInstance().getLastSelectCityName();
            String currentLon = LocationUtils.getLng("0");
            String currentLat = LocationUtils.getLat("0");
            mPresenter.searchShop(currentUserId, currentCityName, mallId, keyword, currentLon,
                                  currentLat, 0, 4);
        }
    }

    @Override
    public void searchShopFailed() {
        ViewUtil.showToast(getString(R.string.loading_failed));
    }

	@Override
	public void setPresenter(SearchTipsActivityPresenterContract.Presenter presenter) {
		mPresenter = presenter;
	}

    /**
     * Reads the activity's hotSearchStoreInfos directly, so the handler's clear and addAll
     * followed by notifyDataSetChanged is enough to refresh it.
     */
    public class HotSearchGvAdapter extends BaseAdapter {

        public LayoutInflater mInflater;

        public HotSearchGvAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return hotSearchStoreInfos != null ? hotSearchStoreInfos.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return hotSearchStoreInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell when one is given, keeping its TextView in the tag so
            // findViewById runs once per cell.
            final HotSearchStoreInfo info = hotSearchStoreInfos.get(position);
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.hotsearch_grid_item, null);
                viewHolder.hotSearch = (TextView) convertView.findViewById(R.id.tv_item);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.hotSearch.setText(info.name);
            return convertView;
        }

    }

    /**
     * Holds the list it was given, which is the activity's historyInfos, so in-place edits there
     * show after notifyDataSetChanged.
     */
    public class HistoryGvAdapter extends BaseAdapter {

        public LayoutInflater mInflater;
        public List<String> data;

        public HistoryGvAdapter(Context context, List<String> data) {
            mInflater = LayoutInflater.from(context);
            this.data = data;
        }

        @Override
        public int getCount() {
            return data != null ? data.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final String historyInfo = data.get(position);
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Uses the same cell layout as the hot-search grid, so both grids look alike.
                convertView = mInflater.inflate(R.layout.hotsearch_grid_item, null);
                viewHolder.hotSearch = (TextView) convertView.findViewById(R.id.tv_item);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.hotSearch.setText(historyInfo);
            return convertView;
        }

    }

    /**
     * Shared holder for cells in both adapters, which inflate the same layout.
     */
    static class ViewHolder {
        public TextView hotSearch;
    }
}
