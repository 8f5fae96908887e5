/*
 * Shows a paged search list of either shops or posts for a mall, using the search type passed in
 * the launching intent to choose the mode. Editing the search box or pulling down calls
 * refreshListView, which asks the presenter for page 0. Scrolling to the end increments pageNo and
 * asks for the next page. The presenter answers through the success and failure callbacks; these
 * drop results for a keyword that no longer matches the box and pass the rest to
 * searchSuccessCallBack, which replaces or appends adapter items. The shared fields onRefresh,
 * hasMore and pageNo decide whether a result replaces the list, whether another page is requested
 * and which page that is.
 */
package com.taobao.shoppingstreets.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.adapter.ListViewAdapter;
import com.taobao.quatavio.business.datamanager.SearchFreshService;
import com.taobao.quatavio.business.datamanager.SearchShopService;
import com.taobao.shoppingstreets.business.datatype.FreshInfo;
import com.taobao.quatavio.business.datatype.ShopInfo;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.listeners.FreshClickListener;
import com.taobao.quatavio.listeners.ShopClickListener;
import com.taobao.quatavio.listeners.ShopNaviListener;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.presenter.SearchFreshPresenter;
import com.taobao.quatavio.presenter.SearchTipsActivityPresenterContract;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshBase;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshListView;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.Util;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.gaode.LocationUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.List;
import java.util.Properties;
import com.taobao.quatavio.activity.SearchTipsActivity1;

/**
 * Serves as the view side of the search contract: onCreate builds a SearchFreshPresenter with this
 * activity, and the presenter's replies come back through the searchShop and searchFresh callbacks
 * below.
 */
public class FindMoreShopOrFreshActivity extends ScrollActivity implements SearchTipsActivityPresenterContract.View, View.OnClickListener {

    public static final String TAG = "FindMoreShopOrFreshActivity";

    /**
     * Extra keys read by handleIntent. KEYWORD prefills the search box. SEARCH_TYPE must hold a
     * SearchType, because initView, the text watcher and onResume all switch on it.
     */
    public static final String KEYWORD = "KEYWORD";
    public static final String SEARCH_TYPE = "SEARCH_TYPE";
    public static enum SearchType {SEARCH_SHOP, SEARCH_FRESH}

    public TextView searchHintTv;
    public EditText searchEt;
    public RelativeLayout delImgRl;
    public TextView cancelTv;

    public PullToRefreshListView pullToRefreshListView;
    public ListView mListView;
    public ListViewAdapter mListAdap;

    public SharedPreferences spf;
    public long userId;
    public String cityCodeOrName;
    public int screenWidth;  //手机屏幕的宽度

    /**
     * Stays 0 when the intent does not carry a mall id. It is passed to every search request and
     * to both click listeners.
     */
    public long mallId = 0;
    public String gdMallId;
    /**
     * Longitude and latitude strings read once in initData. Only shop searches send them.
     */
    public String posX;
    public String posY;
    /**
     * Copy of the search box text. It is re-read before every request so that paging uses the
     * current keyword, and onResume reports it, with null sent as an empty string.
     */
    public String inputText;
    /**
     * Cleared when a page comes back with fewer than PAGE_SIZE items; onLoadMore then stops
     * requesting until refreshListView sets it again.
     */
    public boolean hasMore = true;
    /**
     * True while a fresh search (page 0) is in flight, so its result replaces the list instead of
     * being appended. searchSuccessCallBack resets it once the first page has been applied.
     */
    public boolean onRefresh = false;

    /**
     * Pages are numbered from 0. Example: a keyword's first request asks for page 0 with 10 items,
     * and the first load-more asks for page 1.
     */
    public static final int PAGE_SIZE = 10;
    public int pageNo = 0;

    public SearchType searchType;
    public SearchTipsActivity1.SearchOrigin searchOrigin;

    /**
     * Single-line header row above the results. It shows the highlighted keyword line or a
     * no-result message.
     */
    public TextView headView; //ListView头部显示的View

    public SearchTipsActivityPresenterContract.Presenter mPresenter;

    /**
     * Click handler for list items, chosen in initView by search type. shopNaviListener is built
     * only in shop mode and is attached only to rows whose shop has a navigation tool.
     */
    public View.OnClickListener itemClickListener;  //不同的列表内容点击事件监听器
    public View.OnClickListener shopNaviListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_more_shop_or_fresh);

        handleIntent();

        setPresenter(new SearchFreshPresenter(this));
        initData();
        initView();
        // In immersive mode the top bar is pushed below the status bar: its top margin becomes the
        // status bar height plus 5dp, and dark status bar icons are requested.
        if (isImmersed()) {
            LinearLayout topBar = (LinearLayout) findViewById(R.id.top_bar);
            LinearLayout.LayoutParams parentParams = (LinearLayout.LayoutParams) topBar.getLayoutParams();
            parentParams.topMargin = UIUtils.getStatusBarHeight(this) + UIUtils.dip2px(this, 5.0F);
            setStatusBarDark(true);
        }
        addListenerForViews();
        otherInit();
    }

    /**
     * Without extras the method returns early, so every field it sets keeps its default.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle == null)
            return;
        mallId = bundle.getLong("mall_id_key", 0);
        gdMallId = bundle.getString("GD_MALL_ID_KEY");
        inputText = bundle.getString(KEYWORD);
        searchType = (SearchType) bundle.getSerializable(SEARCH_TYPE);
        searchOrigin = (SearchTipsActivity1.SearchOrigin) bundle.getSerializable("search_origin");
    }

    @Override
    public void setPresenter(SearchTipsActivityPresenterContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void NetWorkUnAvailable() {
    }

    @Override
    public void searchShopSuccess(SearchShopService.SearchShopData searchShopData, String key) {
        // A reply is used only if its keyword still equals the box text. Replies for keywords the
        // user has already typed past are dropped, so they cannot overwrite newer results.
        if (getInputText().equals(key)) {
            searchSuccessCallBack(searchShopData.queryResult);
        }
    }

    @Override
    public void searchShopFailed() {
        ViewUtil.showToast(getString(R.string.loading_failed));
        // A failed load-more undoes its pageNo increment, so the next scroll asks for the same
        // page again. A failed refresh leaves pageNo at 0.
        if (!onRefresh && pageNo > 0) {
            pageNo--;
        }
        // Ends the pull or load indicator in every failure case, including a failed refresh.
        pullToRefreshListView.onRefreshComplete();
    }

    @Override
    public void searchFreshSuccess(SearchFreshService.SearchFreshData data, String key) {
        if (getInputText().equals(key)) {
            searchSuccessCallBack(data.data);
        }
    }

    @Override
    public void searchFreshFailed() {
        ViewUtil.showToast(getString(R.string.loading_failed));
        if (!onRefresh && pageNo > 0) {
            pageNo--;
        }
        pullToRefreshListView.onRefreshComplete();
    }

    @Override
    public String getInputText() {
        if (searchEt != null) {
            return searchEt.getText().toString();
        }
        return null;
    }

    /**
     * Caches the user id, last chosen city, position and screen width. The search requests and the
     * cell width calculations read these later.
     */
    private void initData() {
        spf = SharePreferenceHelper.getInstance().getSharedPreferences();
        userId = PersonalModel.getInstance().getCurrentUserId();
        cityCodeOrName = PersonalModel.getInstance().getLastSelectCityName();
        posX = LocationUtils.getLng("0");
        posY = LocationUtils.getLat("0");
        screenWidth = (int) UIUtils.getScreenWidth(this);
    }

    private void initView() {

        Util.setupUI(this, findViewById(R.id.main_layout));

        searchHintTv = (TextView) findViewById(R.id.search_hint_text_view);
        searchEt = (EditText) findViewById(R.id.e_search_header_center_edit);
        delImgRl = (RelativeLayout) findViewById(R.id.delete_input_text_layout);
        cancelTv = (TextView) findViewById(R.id.cancel_text_view);

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list_container);
        // Pull-down restarts the search from page 0. Reaching the end appends the next page.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshListView();
            }

            @Override
            public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                // Marks the request as an append, so searchSuccessCallBack adds the items and does
                // not clear the list.
                onRefresh = false;

                inputText = searchEt.getText().toString();
                // Nothing is requested for an empty keyword or after a short page; the loading
                // indicator is closed right away.
                if (TextUtils.isEmpty(inputText) || !hasMore) {
                    pullToRefreshListView.onRefreshComplete();
                    return;
                }

                // pageNo is incremented before the request; searchShopFailed and searchFreshFailed
                // decrement it again if the request fails.
                pageNo++;
                switch (searchType) {
                    case SEARCH_SHOP:
                        mPresenter.searchShop(userId, cityCodeOrName, mallId, inputText, posX, posY, pageNo, PAGE_SIZE);
                        break;
                    case SEARCH_FRESH:
                        mPresenter.searchFresh(userId, cityCodeOrName, mallId, inputText, pageNo, PAGE_SIZE, 0);
                        break;
                }

            }
        });

        mListView = pullToRefreshListView.getRefreshableView();

        // Search type picks the item listener and an adapter whose cells match the row layout for
        // shops or for posts.
        switch (searchType) {
            case SEARCH_SHOP:
                itemClickListener = new ShopClickListener(this, mallId);

                shopNaviListener = new ShopNaviListener(this, gdMallId, mallId, searchOrigin);

                mListAdap = new ListViewAdapter<ShopInfo>() {

                    @Override
                    public View initListCell(int position, View convertView, ViewGroup parent) {
                        View view;
                        ShopViewHolder viewHolder;
                        // View holder pattern: a new row is inflated and its child views are
                        // looked up once, then stored in the row's tag. Recycled rows reuse that
                        // holder.
                        if (convertView == null) {
                            viewHolder = new ShopViewHolder();
                            view = getLayoutInflater().inflate(R.layout.item_search_shop, mListView, false);

                            viewHolder.leftPart = (LinearLayout) view.findViewById(R.id.left_part_shop_info);

                            viewHolder.shopNameLl = (LinearLayout) view.findViewById(R.id.shop_name_layout);

                            viewHolder.rightPart = (LinearLayout) view.findViewById(R.id.right_part_shop_navi);
                            viewHolder.shopNaviLogo = (ImageView) view.findViewById(R.id.shop_navi_logo);

                            viewHolder.shopLogo = (CircleImageView) view.findViewById(R.id.shop_logo);

                            viewHolder.shopName = (TextView) view.findViewById(R.id.shop_name);

                            viewHolder.shopTag = (TextView) view.findViewById(R.id.shop_tag);

                            viewHolder.distance = (TextView) view.findViewById(R.id.distance);


                            view.setTag(viewHolder);
                        } else {
                            view = convertView;
                            viewHolder = (ShopViewHolder) convertView.getTag();
                        }

                        ShopInfo shopInfo = this.getItem(position);

                        // Every branch sets the logo explicitly, so a recycled row never keeps the
                        // previous shop's image.
                        if (!TextUtils.isEmpty(shopInfo.logoUrl)) {
                            viewHolder.shopLogo.setImageUrl(shopInfo.logoUrl);
                        } else {
                            viewHolder.shopLogo.setImageResource(R.drawable.icon_default_brand_logo);
                        }

                        // Coming from a mall home page, the row shows the shop's category and
                        // hides the distance. Coming from the mall list, it hides the category and
                        // shows the distance when one is given. Any other origin leaves both views
                        // as the recycled row had them.
                        switch (searchOrigin) {
                            case FROM_MALL_HOME:
                                if (!TextUtils.isEmpty(shopInfo.categoryName)) {
                                    viewHolder.shopTag.setVisibility(View.VISIBLE);
                                    viewHolder.shopTag.setText(shopInfo.categoryName);
                                } else {
                                    viewHolder.shopTag.setVisibility(View.GONE);
                                }

                                viewHolder.distance.setVisibility(View.GONE);
                                break;
                            case FROM_MALL_LIST:
                                viewHolder.shopTag.setVisibility(View.GONE);

                                if (!TextUtils.isEmpty(shopInfo.distanceStr)) {
                                    viewHolder.distance.setVisibility(View.VISIBLE);
                                    viewHolder.distance.setText(shopInfo.distanceStr);
                                } else {
                                    viewHolder.distance.setVisibility(View.GONE);
                                }
                                break;
                        }

                        // The navigation area is clickable only when the shop has an indoor or
                        // outdoor navigation tool. In the other branch the tag and listener are
                        // cleared, because a recycled row may still carry them from a shop that
                        // had one.
                        if (Util.hasShopIndoorNaviTool(shopInfo) || Util.hasShopOutdoorNaviTool(shopInfo)) {
                            viewHolder.shopNaviLogo.setVisibility(View.VISIBLE);
                            viewHolder.rightPart.setTag(shopInfo);
                            viewHolder.rightPart.setOnClickListener(shopNaviListener);
                        } else {
                            viewHolder.shopNaviLogo.setVisibility(View.GONE);
                            viewHolder.rightPart.setTag(null);
                            viewHolder.rightPart.setOnClickListener(null);
                        }

                        // The name gets whatever width is left after the logo and navigation
                        // parts. The keyword inside the name is highlighted in red within that
                        // width.
                        int remindWidth = Util.getShopNameTvWidth(screenWidth, viewHolder.shopLogo, viewHolder.shopNameLl, viewHolder.rightPart);
                        if (!TextUtils.isEmpty(shopInfo.name)) {
                            Util.searchKeywordAndHighLight(viewHolder.shopName, shopInfo.name, getInputText(), remindWidth, getResources().getColor(R.color.red), 3);
                        }

                        // The shop rides in the left part's tag, where the shop click listener can
                        // read it.
                        viewHolder.leftPart.setTag(shopInfo);
                        viewHolder.leftPart.setOnClickListener(itemClickListener);

                        return view;
                    }
                };
                break;
            case SEARCH_FRESH:
                itemClickListener = new FreshClickListener(this, mallId);

                // Post rows keep their holder under the R.id.viewHolder_tag key because the row's
                // plain tag is later set to the FreshInfo for the click listener; using the plain
                // tag for both would make them overwrite each other.
                mListAdap = new ListViewAdapter<FreshInfo>() {

                    @Override
                    public View initListCell(int position, View convertView, ViewGroup parent) {
                        View view;
                        FreshViewHolder viewHolder;
                        if (convertView == null) {
                            viewHolder = new FreshViewHolder();
                            view = getLayoutInflater().inflate(R.layout.item_search_fresh, mListView, false);
                            viewHolder.userLogo = (CircleImageView) view.findViewById(R.id.user_logo);
                            viewHolder.rightPart = (LinearLayout) view.findViewById(R.id.right_part);
                            viewHolder.userName = (TextView) view.findViewById(R.id.user_name);
                            viewHolder.shopNameLl = (LinearLayout) view.findViewById(R.id.shop_name_ll);
                            viewHolder.shopName = (TextView) view.findViewById(R.id.fresh_in_shop_name);
                            viewHolder.freshContent = (TextView) view.findViewById(R.id.fresh_content);

                            view.setTag(R.id.viewHolder_tag, viewHolder);
                        } else {
                            view = convertView;
                            viewHolder = (FreshViewHolder) convertView.getTag(R.id.viewHolder_tag);
                        }

                        FreshInfo freshInfo = this.getItem(position);

                        // Missing author data falls back to the default logo and an empty name, so
                        // recycled rows do not show stale values.
                        if (freshInfo.userDO != null && !TextUtils.isEmpty(freshInfo.userDO.logoUrl)) {
                            viewHolder.userLogo.setImageUrl(freshInfo.userDO.logoUrl);
                        } else {
                            viewHolder.userLogo.setImageResource(R.drawable.icon_default_brand_logo);
                        }

                        if (freshInfo.userDO != null && !TextUtils.isEmpty(freshInfo.userDO.tjNick)) {
                            viewHolder.userName.setText(freshInfo.userDO.tjNick);
                        } else {
                            viewHolder.userName.setText("");
                        }

                        // The shop line appears only when the post's shop name contains the
                        // keyword, ignoring case.
                        if (freshInfo.poiInfo != null && !TextUtils.isEmpty(freshInfo.poiInfo.name)
                                && Util.indexOfIgnoreCase(freshInfo.poiInfo.name, getInputText()) != -1) {
                            viewHolder.shopNameLl.setVisibility(View.VISIBLE);
                            viewHolder.shopName.setText(freshInfo.poiInfo.name);
                        } else {
                            viewHolder.shopNameLl.setVisibility(View.GONE);
                        }


                        // measure(0, 0) measures with unspecified size, giving each view its
                        // natural width before the row is laid out.
                        viewHolder.userLogo.measure(0, 0); // 测量视图的尺寸
                        int headWidth = viewHolder.userLogo.getMeasuredWidth();
                        int headMarginLeft = ((LinearLayout.LayoutParams)viewHolder.userLogo.getLayoutParams()).leftMargin;

                        viewHolder.rightPart.measure(0, 0); // 测量视图的尺寸
                        int paddingLeft = viewHolder.rightPart.getPaddingLeft();
                        int paddingRight = viewHolder.rightPart.getPaddingRight();

                        viewHolder.shopNameLl.measure(0, 0);
                        int nameWidth = viewHolder.shopNameLl.getMeasuredWidth();
                        // The post text gets the width left over. Example: screen 1080, margin 30,
                        // logo 120, shop name 200, paddings 20 and 20 give 1080 - 30 - 120 - 200 -
                        // 20 - 20 = 690 pixels. When the shop line is hidden, nameWidth is
                        // measured on a GONE view.
                        int contentWidth = screenWidth - headMarginLeft - headWidth - nameWidth -
                                paddingLeft - paddingRight;

                        LogUtil.logD(TAG, "头像MeasuredWidth: " + headWidth);
                        LogUtil.logD(TAG, "marginLeft: " + headMarginLeft);
                        LogUtil.logD(TAG, "右边MeasuredWidth: " + viewHolder.rightPart.getMeasuredWidth());
                        LogUtil.logD(TAG, "leftPadding: " + paddingLeft);
                        LogUtil.logD(TAG, "店铺名MeasuredWidth: " + nameWidth);
                        LogUtil.logD(TAG, "新鲜事内容MeasuredWidth: " + contentWidth);
                        if (!TextUtils.isEmpty(freshInfo.feedDesc)) {

                            Util.searchKeywordAndHighLight(viewHolder.freshContent, freshInfo.feedDesc, getInputText(),
                                    contentWidth, getResources().getColor(R.color.red), 3);
                        } else {
                            viewHolder.freshContent.setText("");
                        }

                        // The whole row is clickable and carries its FreshInfo in the plain tag
                        // for FreshClickListener.
                        view.setTag(freshInfo);
                        view.setOnClickListener(itemClickListener);

                        return view;
                    }
                };
                break;
        }


        // Header row sized and styled like a search item, single line and ellipsized at the end.
        // Its text is set only after a search returns.
        headView = new TextView(this);
        AbsListView.LayoutParams headViewParam = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.common_search_item_height));
        headView.setLayoutParams(headViewParam);
        headView.setPadding((int) getResources().getDimension(R.dimen.common_search_item_margin_left),
                0, (int) getResources().getDimension(R.dimen.common_search_item_padding_right), 0);
        headView.setGravity(Gravity.CENTER_VERTICAL);
        headView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.top_bar_common_title_text_size));
        headView.setTextColor(getResources().getColor(R.color.top_bar_common_title_text_color));
        headView.setSingleLine();
        headView.setEllipsize(TextUtils.TruncateAt.END);
        // The header is added before setAdapter. Older ListView versions reject addHeaderView once
        // an adapter is set.
        mListView.addHeaderView(headView);

        mListView.setAdapter(mListAdap);
    }

    private void otherInit() {
        // Setting the passed keyword fires the text watcher, which starts the first search. The
        // cursor is then moved to the end of the text.
        if (!TextUtils.isEmpty(inputText)) {
            searchEt.setText(inputText);
            searchEt.setSelection(searchEt.length());
        }
    }
    /**
     * Cancel closes the screen. Delete clears the box, which fires the text watcher; the watcher
     * empties and hides the list.
     */
    public void onClick(View v) {

        if(v.getId() == R.id.cancel_text_view) {
            finish();
        } else if(v.getId() == R.id.delete_input_text_layout) {
            searchEt.setText("");
            delImgRl.setVisibility(View.GONE);
        }
    }

    private void addListenerForViews() {

        // Consumes the keyboard's search action without doing anything else, since searching
        // already follows every text change. Other actions are left to the default handling.
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return actionId == EditorInfo.IME_ACTION_SEARCH;
            }
        });

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                inputText = searchEt.getText().toString();
                if (TextUtils.isEmpty(inputText)) {
                    switch (searchType) {
                        case SEARCH_SHOP:
                            searchHintTv.setText("搜索店铺");
                            break;
                        case SEARCH_FRESH:
                            searchHintTv.setText("搜索帖子");
                            break;
                    }
                    searchHintTv.setVisibility(View.VISIBLE);
                    delImgRl.setVisibility(View.GONE);

                    mListAdap.clear();
                    mListAdap.notifyDataSetChanged();
                    mListView.setVisibility(View.GONE);

                } else {
                    searchHintTv.setVisibility(View.GONE);
                    delImgRl.setVisibility(View.VISIBLE);

                    refreshListView();

                }
            }
        });

        cancelTv.setOnClickListener(this);
        delImgRl.setOnClickListener(this);
    }

    /**
     * Resets the paging state before every new search. The request itself is skipped when the
     * keyword is empty or no presenter is set yet.
     */
    private void refreshListView() {
        //输入关键词变化或者下拉刷新，都会调用这个函数
        onRefresh = true;
        hasMore = true;
        // A previous short page turned auto-load off and set no-more-data; a new search undoes
        // both.
        pullToRefreshListView.setNoMoreData(false);
        pullToRefreshListView.setAutoLoad(true);
        inputText = searchEt.getText().toString();
        if (mPresenter==null || TextUtils.isEmpty(inputText)) {
            LogUtil.logD(TAG, "inputText is empty or mPresenter is null");
            return;
        }
        LogUtil.logD(TAG, "onRefresh is called..."); //Debug log
        // A new search always starts again from the first page.
        pageNo = 0;
        switch (searchType) {
            case SEARCH_SHOP:
                mPresenter.searchShop(userId, cityCodeOrName, mallId, inputText, posX, posY, pageNo, PAGE_SIZE);
                break;
            case SEARCH_FRESH:
                mPresenter.searchFresh(userId, cityCodeOrName, mallId, inputText, pageNo, PAGE_SIZE, 0);
                break;
        }

    }

    /**
     * Raw list because the same method receives shop and post results; the adapter's item type
     * matches the search type chosen in initView.
     */
    private void searchSuccessCallBack(List datas) {
        // Shows the list again after the watcher hid it for an empty box.
        if (mListView.getVisibility() == View.GONE) {
            mListView.setVisibility(View.VISIBLE);
        }

        // The first page replaces the old items and sets the header text. Later pages skip this
        // block and are only appended.
        if(onRefresh) {
            mListAdap.clear();
            if (datas.size() > 0) {
                String headViewText=null;
                switch (searchType) {
                    case SEARCH_SHOP:
                        headViewText = "搜索\"" + inputText + "\"的店铺";
                        break;
                    case SEARCH_FRESH:
                        headViewText = "搜索\"" + inputText + "\"的帖子";
                        break;
                    default:
                        headViewText = "搜索结果";
                }

                // Header text may use the screen width minus its own left and right padding. The
                // keyword inside it is highlighted in red.
                int remindWidth = screenWidth - headView.getPaddingLeft() - headView.getPaddingRight();
                Util.searchKeywordAndHighLight(headView, headViewText, getInputText(), remindWidth, getResources().getColor(R.color.red), 3);

            } else {
                switch (searchType) {
                    case SEARCH_SHOP:
                        headView.setText(getResources().getString(R.string.only_no_shop_result));
                        break;
                    case SEARCH_FRESH:
                        headView.setText(getResources().getString(R.string.only_no_fresh_result));
                        break;
                }

            }
            // Cleared here so that the next pages of this keyword are appended.
            onRefresh = false;

        }

        mListAdap.addAll(datas);
        mListAdap.notifyDataSetChanged();

        // A page shorter than PAGE_SIZE means the end of the results: auto-load is turned off, "no
        // more data" is shown and onLoadMore stops asking. Example: 10 items, then 4 items, ends
        // after the second page.
        if (datas.size() < PAGE_SIZE) {
            pullToRefreshListView.setNoMoreData(true);
            pullToRefreshListView.setAutoLoad(false);
            hasMore = false;
        }

        // Closes the pull or load indicator after a successful reply, for both refresh and
        // load-more.
        pullToRefreshListView.onRefreshComplete();
    }

    /**
     * Sends page properties on every resume: the mall id, the current keyword and a page type that
     * depends on whether shops or posts are searched.
     */
    @Override
    public void onResume() {
        super.onResume();
        Properties properties=new Properties();
        properties.put("mallId",""+mallId);
        properties.put("keyWord",inputText == null ? "" : inputText);
        switch (searchType){
            case SEARCH_SHOP:
                properties.put("type","Page_SearchShopsResult");
                break;
            case SEARCH_FRESH:
                properties.put("type","Page_SearchFeedsResult");
                break;
        }
        TBSUtil.updatePageProperties(this,properties);
    }

    /**
     * Child views of one shop row, looked up once when the row is inflated. The left part and the
     * right navigation part are the two click targets.
     */
    private class ShopViewHolder {
        public LinearLayout leftPart;      //左边,店铺信息
        public LinearLayout shopNameLl;    //店铺名
        public LinearLayout rightPart;     //右边,有导航界面
        public ImageView shopNaviLogo;
        public CircleImageView shopLogo;
        public TextView shopName;
        public TextView shopTag;
        public TextView distance;
    }

    /**
     * Child views of one post row, kept under a keyed tag so the row's plain tag stays free for
     * its FreshInfo.
     */
    private class FreshViewHolder {
        public CircleImageView userLogo;
        public LinearLayout rightPart;
        public TextView userName;
        public LinearLayout shopNameLl;
        public TextView shopName;
        public TextView freshContent;
    }
}
