/*
 * Shows a paged, two-column list of retail goods for the mall and store named in the launch
 * intent, and lets the user switch into a keyword search and back. Each request goes through
 * QueryGoodsByConditionsBusiness with the shared handler as its callback. On success the handler
 * appends the page to the adapter. When no keyword is set, it also appends the page to cachedGoods
 * and keeps the browse paging key, so leaving a search can restore the browse list without a new
 * request. prvKeyword is the mode switch read almost everywhere: empty means browsing and
 * non-empty means searching. searchAreaIsShow and searchResultIsShow record how deep the user is
 * in search, and back and click handling unwind from them.
 */
package com.taobao.shoppingstreets.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.adapter.ListViewAdapter;
import com.taobao.quatavio.business.MtopTaobaoXlifeGetRetailItemsResponseData;
import com.taobao.quatavio.business.QueryGoodsByConditionsBusiness;
import com.taobao.shoppingstreets.business.datatype.QueryGoodsParam;
import com.taobao.quatavio.business.datatype.RetailItem;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.ui.view.PriceTextView;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshBase;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshListView;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import com.taobao.quatavio.activity.H5CommonActivity;

/**
 * Registers itself as the click listener for the mask, back, cancel, clear-input and empty views,
 * so the onClick method below tells them apart by view id.
 */
public class GoodsFilterActivity extends ScrollActivity {

    /**
     * Extra keys read by both handleIntent and onNewIntent; goodsType also becomes the top bar
     * title.
     */
    public static final String KEY_GOODS_TYPE = "goodsType";
    public static final String KEY_MALL_ID = "mallId";
    public static final String KEY_STORE_ID = "storeId";

    private long mallId;//商场Id
    private long storeId;//门店Id
    private String goodsType;
    /**
     * Browse-mode items collected across pages. It is created in initData, is cleared only when a
     * pull-down refresh succeeds with items, and is shown again by showCachedData.
     */
    private List<RetailItem> cachedGoods;//用于保存缓存数据
    /**
     * Browse-mode paging state. requestGoodsList sends cachedPaginKey whenever the keyword is
     * empty, and onRefresh resets both values to start from the first page.
     */
    private boolean cachedHasNextPage;//缓存的最后一页的hasNextPage
    private String cachedPaginKey = "";
    private View topSearchArea;
    private GoodsItemClick mGoodsItemClickListener = new GoodsItemClick();
    private InputMethodManager imm;
    private EditText inputEt;
    /**
     * Current trimmed keyword. The text watcher updates it on every edit, so it follows what is
     * typed, not only submitted searches, and the handler reads it when a response arrives.
     */
    private String prvKeyword = "";
    private QueryGoodsByConditionsBusiness queryGoodsBusiness;
    private MtopTaobaoXlifeGetRetailItemsResponseData mData;
    private ListViewAdapter<RetailItem> mGoodsListAdap;
    private ListView mGoodsListView;
    private View emptyView;//空页面
    private TextView emptyViewHint;//空页面的提示
    private View clearInputView;
    private View maskLayer;
    private View leftBackView, cancelSearchView;
    /**
     * Last submitted search keyword. It is written back into the input when cancel or the mask is
     * tapped while results are shown, and the text watcher then copies it into prvKeyword again.
     */
    private String keywordBackup = "";
    /**
     * searchResultIsShow becomes true once a non-empty search is submitted; searchAreaIsShow is
     * true while the search bar is on screen. hideSearchArea clears both.
     */
    private boolean searchResultIsShow, searchAreaIsShow;
    private BaseTopBarBusiness tBarBusiness;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setNeedImmerse(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodsfilter);

        // Order matters: handleIntent sets goodsType before initTopbar uses it as the title, and
        // initListView creates the adapter and list view before initData sends a request whose
        // response the handler writes into them.
        handleIntent();
        initTopbar();
        initListView();
        initData();
    }

    /**
     * With no extras, mallId and storeId stay 0 and goodsType stays null.
     */
    private void handleIntent() {
        Bundle intent = getIntent().getExtras();
        if (intent == null) {
            return;
        }
        mallId = intent.getLong(KEY_MALL_ID);
        storeId = intent.getLong(KEY_STORE_ID);
        goodsType = intent.getString(KEY_GOODS_TYPE);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 主动设置getIntent,新Intent中可能有参数啊
        this.setIntent(intent);
        NavUrls.handleNavGoodsListIntent(getIntent());
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        // Missing keys read as 0, so a new intent without ids counts as a different store unless
        // the current ids are also 0.
        long mallIdTemp = bundle.getLong(KEY_MALL_ID);
        long storeIdTemp = bundle.getLong(KEY_STORE_ID);
        goodsType = bundle.getString(KEY_GOODS_TYPE);
        // For the same mall and store, only goodsType is taken over and the page stays as it is.
        if (mallIdTemp == mallId && storeIdTemp == storeId) {
            return;
        }
        mallId = mallIdTemp;
        storeId = storeIdTemp;

        // For a different mall or store, the page restarts with the new intent and no transition animation.
        finish();
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    private void initTopbar() {

        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.topbar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(true, false, false, true, false);
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClicked(GoodsFilterActivity.this, "GoBack", new Properties());
                finish();
            }
        });

        // The header search button focuses the input, raises the keyboard and slides the search
        // bar in. fromButton is true, so the cancel button is shown in place of the left back
        // view.
        tBarBusiness.rView.getRightSearchBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputEt.requestFocus();
                imm.showSoftInput(inputEt, InputMethodManager.SHOW_IMPLICIT);
                TBSUtil.ctrlClicked(GoodsFilterActivity.this, "SearchClick", new Properties());
                showSearchArea(true, true);
            }
        });
        // goodsType may be null here when the activity started without extras.
        tBarBusiness.setTitle(goodsType);
        //顶部搜索框
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        maskLayer = findViewById(R.id.mask_layer);
        maskLayer.setOnClickListener(GoodsFilterActivity.this);

        leftBackView = findViewById(R.id.left_back);
        leftBackView.setOnClickListener(GoodsFilterActivity.this);

        cancelSearchView = findViewById(R.id.cancel_search);
        cancelSearchView.setOnClickListener(GoodsFilterActivity.this);

        inputEt = (EditText) findViewById(R.id.top_search);

        //搜索的左边和右边部分
        topSearchArea = findViewById(R.id.top_search_area);
        clearInputView = findViewById(R.id.search_clear_input);
        clearInputView.setOnClickListener(GoodsFilterActivity.this);
        // A search action with non-empty text starts a fresh search. With empty text it leaves
        // search mode and restores the browse list from the cache.
        inputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    prvKeyword = inputEt.getText().toString().trim();
                    if (!TextUtils.isEmpty(prvKeyword)) {

                        Properties properties = new Properties();
                        properties.put("inputKeyword", prvKeyword + "");
                        TBSUtil.ctrlClicked(GoodsFilterActivity.this, "SearchEnter", properties);

                        // requestGoodsList sends pagingkey whenever a keyword is set, so clearing
                        // it makes this search ask for the first page of results.
                        pagingkey = "";//搜索的时候重置
                        keywordBackup = prvKeyword;
                        searchResultIsShow = true;
                        inputEt.clearFocus();
                        // Not animated, because the bar is already visible. This only swaps cancel
                        // for the left back view and sets searchAreaIsShow.
                        showSearchArea(false, false);

                        // Clears the adapter first, so the results replace the browse list instead
                        // of being appended to it.
                        refreshData();

                        if (null != emptyViewHint) {
                            // Prepares the hint shown if this search returns no items. The keyword
                            // is formatted into an HTML string resource.
                            emptyViewHint.setText(Html.fromHtml(getString(R.string.no_goods_found_hint, prvKeyword)));
                        }
                    } else {
                        pagingkey = "";//重置
                        searchResultIsShow = false;
                        inputEt.clearFocus();
                        hideMaskArea();
                        hideSearchArea();
                        // If nothing has been cached yet, the list keeps whatever it currently
                        // shows.
                        showCachedData();//展示缓存数据
                    }
                    return true;
                }
                return false;
            }
        });
        inputEt.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Hardware Enter key-downs are consumed here so they never reach the view's own
                // key handling; searches start only from the IME search action above.
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                return false;
            }
        });
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyWord = inputEt.getText().toString().trim();
                // A trimmed text equal to the current non-empty keyword is ignored. For example,
                // with prvKeyword "shoes", typing "shoes " changes nothing. Clearing the text
                // still goes through, setting prvKeyword to "" and hiding the clear button.
                if (!TextUtils.isEmpty(prvKeyword) && !TextUtils.isEmpty(keyWord) && prvKeyword.trim().equals(keyWord.trim())) {
                    return;
                }

                prvKeyword = keyWord;
                clearInputView.setVisibility(!TextUtils.isEmpty(prvKeyword) ? View.VISIBLE : View.GONE);
            }
        });

        inputEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The mask covers the list while the input has focus; losing focus also hides the
                // keyboard.
                if (hasFocus) {
                    showMaskArea();
                } else {
                    hideMaskArea();
                }
            }
        });
    }

    /**
     * Unwinds one level per press. If results are shown, it returns to the cached browse list. If
     * only the search bar is open, it closes the bar. Otherwise it leaves the activity. In the
     * first case setText(prvKeyword) does not change prvKeyword, because the text watcher ignores
     * equal text; prvKeyword is only cleared at the end.
     */
    public void onBackPressed() {
        if (searchResultIsShow) {
            inputEt.setText(prvKeyword);
            inputEt.setSelection(prvKeyword.length());
            inputEt.clearFocus();
            hideSearchArea();
            showCachedData();//展示缓存数据
            prvKeyword = "";
        } else {
            if (searchAreaIsShow) {
                prvKeyword = "";
                inputEt.setText("");
                hideSearchArea();
                hideMaskArea();
            } else {
                prvKeyword = "";
                inputEt.setText("");
                super.onBackPressed();
            }
        }
    }

    private void showMaskArea() {
        maskLayer.setVisibility(View.VISIBLE);
    }

    /**
     * clearFocus can fire the focus listener, which calls back into this method once; by then the
     * input no longer has focus, so the nested call does not trigger another callback.
     */
    private void hideMaskArea() {
        inputEt.clearFocus();
        imm.hideSoftInputFromWindow(inputEt.getWindowToken(), 0);
        maskLayer.setVisibility(View.GONE);
    }

    /**
     * fromButton picks the left control: cancel when entered from the header button, back arrow
     * when returning to submitted results. Only the animated path actually shows the bar and hides
     * the top bar; the other path assumes the bar is already visible.
     */
    private void showSearchArea(boolean animated, boolean fromButton) {
        //是否点击了页头的搜索按钮进入搜索模式的
        if (fromButton) {
            cancelSearchView.setVisibility(View.VISIBLE);
            leftBackView.setVisibility(View.GONE);
        } else {
            cancelSearchView.setVisibility(View.GONE);
            leftBackView.setVisibility(View.VISIBLE);
        }
        if (animated) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
            topSearchArea.startAnimation(animation);
            topSearchArea.setVisibility(View.VISIBLE);
            tBarBusiness.setVisibility(View.GONE);
        }
        searchAreaIsShow = true;
    }

    /**
     * The top bar reappears only when the slide-out animation ends, so both bars are never visible
     * together. Both search flags are cleared at once, before the animation finishes.
     */
    private void hideSearchArea() {
        inputEt.clearFocus();
        imm.hideSoftInputFromWindow(inputEt.getWindowToken(), 0);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_right_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tBarBusiness.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        topSearchArea.startAnimation(animation);
        topSearchArea.setVisibility(View.GONE);
        searchResultIsShow = false;
        searchAreaIsShow = false;
    }

    /**
     * Paging key from the last successful response in either mode. Only search-mode requests send
     * it; browse mode uses cachedPaginKey.
     */
    private String pagingkey = "";//用于翻页，正常请求传空字符串
    /**
     * Written on every successful response and read by load-more only in search mode.
     */
    private boolean hasNextPage = false;//是否有下一页
    /**
     * Runs once from onCreate, when prvKeyword is still empty, so the first request is a browse
     * request for the first 20 items. The cache list created here is what later responses append
     * to.
     */
    private void initData() {
        cachedGoods = new ArrayList<>();
        if (queryGoodsBusiness != null) {
            queryGoodsBusiness.destroy();
            queryGoodsBusiness = null;
        }
        QueryGoodsParam param = new QueryGoodsParam();
        param.mallId = mallId;
        param.storeId = storeId;
        param.keyWord = prvKeyword;
        param.pageSize = 20;
        param.pagingKey = "";

        queryGoodsBusiness = new QueryGoodsByConditionsBusiness(handler, this);

        queryGoodsBusiness.query(param);
    }

    /**
     * Created while the activity is constructed, so it is bound to that thread's looper. Both
     * initData and requestGoodsList pass it to the query object.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    // On success, the paging state is always taken from the response. Non-empty
                    // items go to the adapter, and also to the cache when browsing. Empty items
                    // show the empty view on a refresh or during a search; empty items when
                    // browsing without a refresh change nothing.
                    case 80238://请求成功
                        mData = (MtopTaobaoXlifeGetRetailItemsResponseData) msg.obj;
                        // A failed or dataless response leaves the list and paging untouched, but
                        // still ends the refresh state below.
                        if (mData != null && !mData.failed && mData.data != null) {
                            hasNextPage = mData.data.hasNext;
                            pagingkey = mData.data.nextPagingKey;
                            if (mData.data.data != null && mData.data.data.size() > 0) {
                                if (TextUtils.isEmpty(prvKeyword)) {//缓存非搜索状态下的最后的position
                                    cachedHasNextPage = mData.data.hasNext;
                                    cachedPaginKey = mData.data.nextPagingKey;
                                    // A pull-down has already cleared the adapter through
                                    // refreshData; clearing the cache too makes the refresh
                                    // replace the cached pages instead of duplicating them.
                                    if (onRefresh) {
                                        cachedGoods.clear();
                                    }
                                    cachedGoods.addAll(mData.data.data);
                                }
                                // The adapter holds raw items; its getCount turns them into rows
                                // of two.
                                mGoodsListAdap.addAll(mData.data.data);
                                mGoodsListAdap.notifyDataSetChanged();
                            } else if (onRefresh) {
                                onRefresh = false;
                                mGoodsListView.setEmptyView(emptyView);
                            } else if (!TextUtils.isEmpty(prvKeyword)) {
                                mGoodsListView.setEmptyView(emptyView);
                            }
                        }
                        // Resetting here makes later load-more responses append to the cache
                        // instead of clearing it.
                        if (onRefresh) {
                            onRefresh = false;
                        }
                        break;
                    // Both failure codes share one display path and differ only in the hint text.
                    case 39313://请求失败
                        showDataLoadFailView(getString(R.string.no_net));
                        break;
                    case 80239://没有数据
                        showDataLoadFailView(getString(R.string.no_goods_hint));
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * 数据加载错误的提示
     */
    private void showDataLoadFailView(String hint) {
        // If the list the user is looking at is empty (the cache when browsing, the adapter when
        // searching), the hint goes into the empty view. Otherwise the shown items stay and the
        // hint appears as a toast.
        if (TextUtils.isEmpty(prvKeyword)) {
            if (cachedGoods == null || cachedGoods.size() == 0) {
                if (null != emptyViewHint) {
                    emptyViewHint.setText(hint);
                }
                mGoodsListView.setEmptyView(emptyView);
            } else {
                ViewUtil.showToast(hint);
            }
        } else {
            if (mGoodsListAdap == null || mGoodsListAdap.getCount() == 0) {
                if (null != emptyViewHint) {
                    emptyViewHint.setText(hint);
                }
                mGoodsListView.setEmptyView(emptyView);
            } else {
                ViewUtil.showToast(hint);
            }
        }
    }

    private PullToRefreshListView mPullToRefreshListView;
    /**
     * True from a pull-down until the next successful response. It tells the handler to replace
     * the cache instead of appending to it.
     */
    private boolean onRefresh = false;

    private void initListView() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            // Load-more clears the refresh flag so the next page is appended.
            public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                onRefresh = false;
                // More pages are requested if the list being shown has a next page: the cached
                // browse list when browsing, otherwise the search results.
                if (TextUtils.isEmpty(prvKeyword) ? cachedHasNextPage : hasNextPage) {//如果有下一页或者缓存的有下一页
                    requestGoodsList();
                }

                // The loading indicator is dismissed after 500 ms whether or not a request was
                // sent or has returned.
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        mPullToRefreshListView.onRefreshComplete();
                    }
                };
                handler.sendEmptyMessageDelayed(0, 500);
            }

            // Pull-down restarts paging. In browse mode the cache paging is also reset, so
            // requestGoodsList sends an empty key and gets the first page.
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                onRefresh = true;
                pagingkey = "";
                if (TextUtils.isEmpty(prvKeyword)) {//当前不在搜索状态的时候，重置cachePageKey和hasNextPage
                    cachedHasNextPage = false;
                    cachedPaginKey = "";
                }
                refreshData();//下拉刷新

                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        mPullToRefreshListView.onRefreshComplete();
                    }
                };
                handler.sendEmptyMessageDelayed(0, 500);
            }
        });

        mGoodsListView = mPullToRefreshListView.getRefreshableView();
        // Each list row shows two items. Rows as a whole are disabled; taps reach the left and
        // right halves through GoodsItemClick.
        mGoodsListAdap = new ListViewAdapter<RetailItem>() {

            @Override
            public boolean isEnabled(int position) {
                return false;
            }

            @Override
            public int getCount() {
                // Rounds up, so an odd item count still gets a last row. For example, 5 items give
                // (5 + 1) / 2 = 3 rows, and 0 items give 0 rows.
                return (super.getCount() + 1) / 2;
            }

            @Override
            public View initListCell(int position, View cellView, ViewGroup parent) {
                Holder holder;
                if (cellView == null) {
                    holder = new Holder();
                    cellView = View.inflate(GoodsFilterActivity.this, R.layout.l_goods_items, null);
                    ViewGroup left = (ViewGroup) cellView.findViewById(R.id.left_item);
                    ViewGroup right = (ViewGroup) cellView.findViewById(R.id.right_item);
                    holder.left = left;
                    holder.right = right;
                    // One square size, from getFeedImageSize, is shared by both images in a row.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getFeedImageSize(), getFeedImageSize());

                    holder.leftImgView = (MJUrlImageView) left.findViewById(R.id.i_goods_image);
                    holder.leftTitleView = (TextView) left.findViewById(R.id.t_goods_title);
                    holder.leftOldPriceView = (PriceTextView) left.findViewById(R.id.t_old_price);
                    holder.leftNowPriceView = (TextView) left.findViewById(R.id.t_now_price);
                    holder.leftImgView.setLayoutParams(params);
                    holder.leftImgView.requestLayout();

                    holder.rightImgView = (MJUrlImageView) right.findViewById(R.id.i_goods_image);
                    holder.rightTitleView = (TextView) right.findViewById(R.id.t_goods_title);
                    holder.rightOldPriceView = (PriceTextView) right.findViewById(R.id.t_old_price);
                    holder.rightNowPriceView = (TextView) right.findViewById(R.id.t_now_price);
                    holder.rightImgView.setLayoutParams(params);
                    holder.rightImgView.requestLayout();

                    cellView.setTag(holder);
                } else {
                    holder = (Holder) cellView.getTag();
                    holder.leftImgView.needHolder();
                    holder.rightImgView.needHolder();
                }
                // Row 2, for example, shows items 4 and 5.
                int index1 = position * 2;
                int index2 = position * 2 + 1;

                RetailItem feedItem = getItem(index1);
                holder.left.setTag(feedItem);
                holder.left.setOnClickListener(mGoodsItemClickListener);
                if (!TextUtils.isEmpty(feedItem.picUrl)) {
                    holder.leftImgView.setImageUrl(feedItem.picUrl);
                }
                // Assumes name, orgPrice and price are non-null, because each is trimmed before
                // display.
                holder.leftTitleView.setText(feedItem.name.trim());
                holder.leftOldPriceView.setTextViewText(getString(R.string.common_rmb) + feedItem.orgPrice.trim(), true);
                holder.leftNowPriceView.setText(getString(R.string.common_rmb) + feedItem.price.trim());

                // super.getCount is the raw item count. With 5 items, row 2 has index2 = 5, which
                // is not below 5, so the right half is hidden. INVISIBLE keeps its space, so the
                // left item stays half width.
                if (index2 < super.getCount()) {
                    RetailItem feedItem2 = getItem(index2);
                    holder.right.setTag(feedItem2);
                    holder.right.setOnClickListener(mGoodsItemClickListener);
                    if (!TextUtils.isEmpty(feedItem2.picUrl)) {
                        holder.rightImgView.setImageUrl(feedItem2.picUrl);
                    }
                    holder.rightTitleView.setText(feedItem2.name.trim());
                    holder.right.setVisibility(View.VISIBLE);
                    holder.rightOldPriceView.setTextViewText(getString(R.string.common_rmb) + feedItem2.orgPrice.trim(), true);
                    holder.rightNowPriceView.setText(getString(R.string.common_rmb) + feedItem2.price.trim());
                } else {
                    holder.right.setVisibility(View.INVISIBLE);
                }
                return cellView;
            }
        };
        mGoodsListView.setAdapter(mGoodsListAdap);

        //为ListView添加空页面
        emptyView = LayoutInflater.from(this).inflate(R.layout.goodsfilter_empty_view, null);
        emptyViewHint = (TextView) emptyView.findViewById(R.id.empty_hint);
        emptyView.setOnClickListener(this);
    }

    /**
     * The back key is routed through onBackPressed and consumed, so the search unwinding there
     * also applies to the hardware key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The pending query object is destroyed, and every queued message on the shared handler is
     * removed, so no response is handled after the views are gone.
     */
    @Override
    protected void onDestroy() {
        if (queryGoodsBusiness != null) {
            queryGoodsBusiness.destroy();
            queryGoodsBusiness = null;
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Half of the screen width minus a 12 dp margin. If dip2px turns 12 dp into 36 px on a 1080 px
     * screen, each image is (1080 - 36) / 2 = 522 px.
     */
    private int getFeedImageSize() {
        int size = (int) UIUtils.getScreenWidth(this) - UIUtils.dip2px(this, 12);
        return size / 2;
    }

    /**
     * The list stays empty until the handler receives the response.
     */
    private void refreshData() {
        mGoodsListAdap.clear();
        requestGoodsList();
    }

    /**
     * Any previous query object is destroyed before a new one is made. The paging key follows the
     * mode: the browse cache key with no keyword, the search key otherwise.
     */
    private void requestGoodsList() {
        if (queryGoodsBusiness != null) {
            queryGoodsBusiness.destroy();
            queryGoodsBusiness = null;
        }

        QueryGoodsParam param = new QueryGoodsParam();
        param.mallId = mallId;
        param.storeId = storeId;
        param.keyWord = prvKeyword;
        param.pageSize = 20;
        if(TextUtils.isEmpty(param.keyWord)){//非搜索情况
            param.pagingKey = cachedPaginKey;
        }else{//搜索情况
            param.pagingKey = pagingkey;
        }
        queryGoodsBusiness = new QueryGoodsByConditionsBusiness(handler, this);

        queryGoodsBusiness.query(param);
    }

    @Override
    public void onClick(View v) {
        // Empties the input but keeps focus and the keyboard, so the user can type a new keyword
        // at once.
        if (v.getId() == R.id.search_clear_input) {
            if (inputEt != null) {
                inputEt.setText("");
                inputEt.setSelection(0);
                inputEt.requestFocus();
                imm.showSoftInput(inputEt, InputMethodManager.SHOW_IMPLICIT);
            }
        } else if (v.getId() == R.id.mask_layer) {//点中遮罩层
            if (searchResultIsShow) {
                inputEt.setText(keywordBackup);
                inputEt.setSelection(keywordBackup.length());
                inputEt.clearFocus();
                showSearchArea(false, false);
            } else {
                prvKeyword = "";
                inputEt.setText("");
                inputEt.clearFocus();
                hideSearchArea();
            }
        } else if (v.getId() == R.id.cancel_search) {//点击取消按钮
            if (searchResultIsShow) {
                inputEt.setText(keywordBackup);
                inputEt.setSelection(keywordBackup.length());
                inputEt.clearFocus();
                showSearchArea(false, false);
            } else {
                prvKeyword = "";
                inputEt.setText("");
                inputEt.clearFocus();
                hideSearchArea();
            }
        } else if (v.getId() == R.id.bottom_empty_view) {//重新加载
            refreshData();
        }else if(v.getId()==R.id.left_back){//返回按钮
            prvKeyword = "";
            hideSearchArea();
            showCachedData();//展示缓存数据
        }
    }

    /**
     * Does nothing when the cache is empty, so an empty browse result never wipes the current
     * list.
     */
    private void showCachedData() {
        if (cachedGoods != null && cachedGoods.size() > 0) {
            mGoodsListAdap.clear();
            mGoodsListAdap.addAll(cachedGoods);
            mGoodsListAdap.notifyDataSetChanged();
        }
    }

    /**
     * Views of both halves of one row, stored as the cell's tag so a recycled cell skips the view
     * lookups.
     */
    static class Holder {
        private ViewGroup left;
        private ViewGroup right;
        private MJUrlImageView rightImgView;
        private TextView rightTitleView;
        private PriceTextView rightOldPriceView;
        private TextView rightNowPriceView;
        private MJUrlImageView leftImgView;
        private TextView leftTitleView;
        private PriceTextView leftOldPriceView;
        private TextView leftNowPriceView;
    }


    /**
     * Reads the RetailItem that initListCell stored as the tapped half's tag. It logs the click
     * with the item id and the current keyword, then opens the item's detailUrl in
     * H5CommonActivity under the "load_url_key" extra.
     */
    class GoodsItemClick implements View.OnClickListener {

        public void onClick(View v) {

            RetailItem item = (RetailItem) v.getTag();
            Properties propertie = new Properties();
            propertie.put("itemId", item.itemId + "");
            propertie.put("keyWord", prvKeyword + "");
            TBSUtil.ctrlClicked(GoodsFilterActivity.this, "ItemEnter", propertie);
            Bundle bundle = new Bundle();
            bundle.putString("load_url_key", item.detailUrl);
            startActivity(H5CommonActivity.class, bundle, false);
        }

    }

}
