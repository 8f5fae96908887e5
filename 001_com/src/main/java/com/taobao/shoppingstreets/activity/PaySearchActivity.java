/*
 * Lets the user search shops by keyword and pick one to pay, or jump to barcode or scan payment.
 * Intent extras supply the mall, shop, source and city. Starting the screen, a new intent, each
 * text change and the clear button all call refresh, which resets to page zero and replaces the
 * single QueryShopListBusiness held in mQueryShopListBusiness; pulling up at the list end calls
 * getMore for the next page. Replies arrive through handler, which merges rows into
 * shopListInfoList, using the isRefresh flag to decide whether to clear first, and
 * SearchResultAdapter renders that same list. Tapping a row opens a web page for that store in
 * H5CommonActivity.
 */
package com.taobao.shoppingstreets.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.business.MTopBusiness;
import com.taobao.quatavio.business.MtopTaobaoTaojieSearchShopsResponseData;
import com.taobao.quatavio.business.QueryShopListBusiness;
import com.taobao.quatavio.business.datatype.NewShopListParam;
import com.taobao.quatavio.business.datatype.ShopListParam;
import com.taobao.quatavio.business.datatype.ShopListPoiInfo;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshBase;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshListView;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.gaode.LocationUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import com.taobao.quatavio.activity.H5CommonActivity;
import com.taobao.quatavio.activity.HuoYanActivity;
import com.taobao.quatavio.activity.PayOnsiteNewActivity;

public class PaySearchActivity extends ScrollActivity {
    private RelativeLayout mBackLayout;
    private RelativeLayout mHintLayout;
    private EditText mSearchEditText;
    private LinearLayout mClearLayout;
    private PullToRefreshListView mResultListView;
    private SearchResultAdapter mAdapter;
    /**
     * Current keyword. When it is null or empty no keyword is sent, and refreshListView drops
     * replies tagged with a different key.
     */
    private String searchText = null;
    /**
     * Request code passed to startActivityForResult for the scan screen.
     */
    private static final int requestHuoYanCode = 10;
    /**
     * Zero means no mall filter in getShopListParam; it is also sent as a string in tracking
     * properties.
     */
    private long mallId = 0L;
    private long shopId = 0L;
    private boolean displayFastPay = true;
    /**
     * Source marker from the from_where extra, which defaults to 3 when extras exist but lack it;
     * it is forwarded unchanged to both payment screens.
     */
    private int payfrom = 0;
    private RelativeLayout PayOnsiteLayout;
    private RelativeLayout PayScanLayout;
    /**
     * Zero-based page index: refresh resets it to 0, getMore adds one, and a failed load-more
     * steps it back.
     */
    private long pageNo = 0;
    private long pageSize = 20;
    private String cityCode;
    /**
     * At most one query is held at a time; each new query destroys the previous one first, and
     * onDestroy releases the last.
     */
    private QueryShopListBusiness mQueryShopListBusiness;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_search);

        // initView runs before initData so the list and listeners exist, and initData runs before
        // refresh so the first query uses the intent's mall, shop and city.
        initView();
        initData(getIntent());

        refresh();


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // If the new intent has no extras the previous values stay, but refresh still restarts
        // from page zero.
        initData(intent);

        refresh();
    }

    private void initData(Intent intent) {
        Bundle b = intent.getExtras();

        // Without extras every field keeps its current value, so on a first start cityCode stays
        // null.
        if (null != b) {
            mallId = b.getLong("mall_id_key", 0L);
            shopId = b.getLong("shop_id_key", 0L);
            payfrom = b.getInt("from_where", 3);
            displayFastPay = b.getBoolean("display_fastpay", true);

            searchText = b.getString("search_text");

            cityCode = b.getString("city_code");
            if (TextUtils.isEmpty(cityCode)) {
                cityCode = "0571";//默认杭州
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard so it does not linger when the screen is left.
        hideKeyboard();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reports the current mall and shop ids to page tracking each time the screen returns to
        // the foreground.
        Properties p = new Properties();
        p.put("mallId", "" + mallId);
        p.put("shopId", "" + shopId);
        TBSUtil.updatePageProperties(this, p);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MTopBusiness business = mQueryShopListBusiness;
        if (business != null) {
            business.destroy();
            mQueryShopListBusiness = null;
        }
    }

    private void hideKeyboard() {
        // Acts only when some view has focus, because hideSoftInputFromWindow needs that view's
        // window token.
        View view = getCurrentFocus();
        if (view != null) {
            view.clearFocus();
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void initView() {
        mBackLayout = (RelativeLayout) findViewById(R.id.l_back_main_layout);
        mHintLayout = (RelativeLayout) findViewById(R.id.l_show_search_hint_layout);
        mSearchEditText = (EditText) findViewById(R.id.e_search_header_center_edit);
        mClearLayout = (LinearLayout) findViewById(R.id.l_delete_input_text_layout);
        mResultListView = (PullToRefreshListView) findViewById(R.id.l_shopping_list);
        // Only pull-up at the list end is enabled; onRefresh below is empty, and onLoadMore drives
        // paging through getMore.
        mResultListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mAdapter = new SearchResultAdapter(this);
        mResultListView.requestFocus();
        // The empty header view is added before setAdapter, as older ListView versions require. It
        // shifts ListView positions by one, but row taps use the adapter position captured in
        // getView.
        View mView = new View(this);
        mResultListView.getRefreshableView().addHeaderView(mView);
        mResultListView.getRefreshableView().setAdapter(mAdapter);
        mResultListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                getMore();
            }
        });

        // The empty view appears when the adapter has no rows; the list itself stays invisible
        // until the handler receives the first reply.
        mResultListView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.search_list_empty_view, null));
        mResultListView.setVisibility(View.INVISIBLE);

        mBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tapping the field hides the hint overlay even before anything is typed.
        mSearchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHintLayout.setVisibility(View.GONE);
            }
        });
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Every edit, whether a keystroke or a programmatic setText, starts a new
                // page-zero query; the clear button listener is attached again on each non-empty
                // edit.
                String newSearchText = s.toString();
                if (!TextUtils.isEmpty(newSearchText)) {
                    mClearLayout.setVisibility(View.VISIBLE);
                    mHintLayout.setVisibility(View.GONE);
                    mClearLayout.setOnClickListener(new DeleteInputTextListener());
                } else {
                    mClearLayout.setVisibility(View.GONE);
                    mHintLayout.setVisibility(View.VISIBLE);
                }
                searchText = newSearchText;
                refresh();
            }
        });

        // Opens the barcode payment screen with the current source, fast-pay flag, mall and shop,
        // then calls finishpro. These extras use the keys mall_id and shop_id, not the _key names
        // that initData reads.
        PayOnsiteLayout = (RelativeLayout) findViewById(R.id.payonsite_layout);
        PayOnsiteLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Properties pro = new Properties();
                pro.put("mallId", "" + mallId);
                pro.put("shopId", "" + shopId);
                sendUserTrack("PayBarCode", pro);

                Bundle b = new Bundle();
                b.putInt("from_where", payfrom);
                b.putBoolean("display_fastpay", displayFastPay);
                b.putLong("mall_id", mallId);
                b.putLong("shop_id", shopId);
                startActivity(PayOnsiteNewActivity.class, b, false);
                finishpro();
            }
        });
        PayScanLayout = (RelativeLayout) findViewById(R.id.payscan_layout);
        // Opens the scan screen in payment mode with request code requestHuoYanCode and the same
        // context values, then calls finishpro right after starting it.
        PayScanLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Properties pro = new Properties();
                pro.put("mallId", "" + mallId);
                pro.put("shopId", "" + shopId);

                sendUserTrack("PayScan", pro);

                Intent it = new Intent();
                it.setClass(PaySearchActivity.this, HuoYanActivity.class);
                it.putExtra("scan_mode", 2);
                it.putExtra("scan_pay_flag", true);
                it.putExtra("display_fastpay", displayFastPay);
                it.putExtra("mall_id", mallId);
                it.putExtra("shop_id", shopId);
                it.putExtra("from_where", payfrom);
                startActivityForResult(it, requestHuoYanCode);
                finishpro();
            }
        });
    }

    private void sendUserTrack(String control, Properties p) {
        TBSUtil.ctrlClicked(this, control, p);
    }

    /**
     * Builds one request for page pageNo. Optional filters are set only when present: the mall
     * when mallId is nonzero, the keyword when searchText is non-empty, the user id when positive,
     * and the position only when both latitude and longitude strings are non-empty. Example:
     * mallId 0, searchText "tea" and pageNo 1 give a query for page 1, size 20, keyword tea, with
     * no mall id.
     */
    private NewShopListParam getShopListParam() {
        NewShopListParam newShopListParam = new NewShopListParam();
        ShopListParam.ShopListQueryParam shopListQueryParam = new ShopListParam.ShopListQueryParam();
        if (mallId != 0) {
            shopListQueryParam.setMallId("" + mallId);
        }
        shopListQueryParam.setPageNum("" + pageNo);
        shopListQueryParam.setPageSize("" + pageSize);
        if (!TextUtils.isEmpty(searchText)) {
            shopListQueryParam.setKeyWord(searchText);
        }
        shopListQueryParam.setStoreTag("1410");

        if (PersonalModel.getInstance().getCurrentUserId() > 0) {
            newShopListParam.userId = PersonalModel.getInstance().getCurrentUserId();
        }
        String latStr = LocationUtils.getLat();
        String lonStr = LocationUtils.getLng("0");
        if (!TextUtils.isEmpty(latStr) && !TextUtils.isEmpty(lonStr)) {
            // Longitude goes into PosX and latitude into PosY.
            shopListQueryParam.setPosX(lonStr);
            shopListQueryParam.setPosY(latStr);
        }
        // The query object travels as a JSON string inside paramStr, with the city code set beside
        // it.
        newShopListParam.paramStr = JSON.toJSONString(shopListQueryParam);
        newShopListParam.cityCodeOrId = cityCode;
        return newShopListParam;
    }

    /**
     * Rows shown by the adapter; a refresh reply replaces them and a load-more reply appends to
     * them.
     */
    private ArrayList<ShopListPoiInfo> shopListInfoList = new ArrayList<ShopListPoiInfo>();

    /**
     * Starts a fresh search: shows the progress dialog, resets to page zero and replaces any
     * running query, then marks the next reply as one that replaces the list.
     */
    private void refresh() {
        showProgressDialog(getString(R.string.is_loding));
        pageNo = 0;
        NewShopListParam newShopListParam = getShopListParam();
        MTopBusiness business = mQueryShopListBusiness;
        if (business != null) {
            business.destroy();
            mQueryShopListBusiness = null;
        }
        mQueryShopListBusiness = new QueryShopListBusiness(handler, this, searchText);
        mQueryShopListBusiness.query(newShopListParam);
        isRefresh = true;
    }

    /**
     * Set by refresh and cleared only when refreshListView accepts a reply; getMore leaves it
     * alone, so after a failed or empty refresh the next load-more reply is also handled as a
     * refresh.
     */
    private boolean isRefresh = false;

    /**
     * Requests the next page without the progress dialog that refresh shows. Example: after a
     * refresh pageNo is 0, so the first pull-up asks for page 1 and the second for page 2.
     */
    private void getMore() {
        pageNo++;
        NewShopListParam newShopListParam = getShopListParam();
        MTopBusiness business = mQueryShopListBusiness;
        if (business != null) {
            business.destroy();
            mQueryShopListBusiness = null;
        }
        mQueryShopListBusiness = new QueryShopListBusiness(handler, this, searchText);
        mQueryShopListBusiness.query(newShopListParam);
    }

    class DeleteInputTextListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            shopListInfoList.clear();
            // setText fires afterTextChanged, which already sets searchText to an empty string and
            // refreshes. The lines below then set searchText to null and refresh again, which
            // destroys and replaces that first query.
            mSearchEditText.setText("");
            searchText = null;
            mHintLayout.setVisibility(View.VISIBLE);
            hideKeyboard();
            refresh();
        }

    }

    /**
     * Merges one successful reply into the list.
     */
    private void refreshListView(MtopTaobaoTaojieSearchShopsResponseData mListData) {
        String searchKeyStr = mListData.searchKey;
        // Ignore responses that belong to an outdated search text
        if (searchKeyStr != null) {
            // A null key is always accepted. A non-null key that differs from searchText,
            // including when searchText is null, drops the reply without touching the list or
            // ending the pull-up indicator.
            if (!searchKeyStr.equals(searchText)) {
                return;
            }
        }
        mResultListView.setVisibility(View.VISIBLE);
        // The first accepted reply after refresh clears the old rows and later ones append.
        // Example: page 0 returns 20 rows and page 1 returns 5, giving 25 rows.
        if (isRefresh) {
            shopListInfoList.clear();
            isRefresh = false;
        }
        for (ShopListPoiInfo poiInfo : mListData.data) {
            shopListInfoList.add(poiInfo);
        }
        // The same list instance is passed every time, so after the first call the adapter only
        // calls notifyDataSetChanged.
        mAdapter.refresh(shopListInfoList);
        mResultListView.onRefreshComplete();
    }

    /**
     * Handles replies on the main thread; the progress dialog is dismissed for every message,
     * whatever its code.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            dismissProgressDialog();
            switch (what) {
                case 61030:
                    refreshListView((MtopTaobaoTaojieSearchShopsResponseData) msg.obj);
                    break;
                // Failure: a load-more steps the page back so the next pull-up asks for the same
                // page again. Example: pageNo 2, a pull-up makes it 3, the failure returns it to
                // 2, and the next pull-up asks for 3 again. A failed refresh keeps the old rows.
                case 61031:
                    ViewUtil.showToast("获取数据失败");
                    if (!isRefresh && pageNo > 0) {
                        pageNo--;
                    }
                    mResultListView.onRefreshComplete();
                    break;
                // No data: for a refresh the list is emptied so the empty view shows; for a
                // load-more the old rows stay and the list is marked as having no more data.
                case 61032:
                    mResultListView.setVisibility(View.VISIBLE);
                    if (isRefresh) {
                        shopListInfoList.clear();
                        mAdapter.refresh(null);
                    } else {
                        ViewUtil.showToast("没有更多了");
                        mResultListView.setNoMoreData(true);
                    }
                    mResultListView.onRefreshComplete();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Reads rows directly from the activity's shopListInfoList; the list passed to refresh is
     * stored but only decides which notify calls run.
     */
    class SearchResultAdapter extends BaseAdapter {
        private ArrayList<ShopListPoiInfo> searchList;
        private LayoutInflater inflater;

        public SearchResultAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return shopListInfoList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return shopListInfoList.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        /**
         * Reuses recycled rows through ViewHolder tags. Each field sets its visibility in both
         * branches, so a recycled row never keeps an earlier shop's text or visibility.
         */
        @Override
        public View getView(final int position, View v, ViewGroup arg2) {

            final ShopListPoiInfo shopInfo = shopListInfoList.get(position);
            ViewHolder holder = null;
            if (v == null) {
                v = inflater.inflate(R.layout.item_pay_search, null);
                holder = new ViewHolder();
                holder.shopImage = (CircleImageView) v.findViewById(R.id.iv_icon);
                holder.shopName = (TextView) v.findViewById(R.id.tv_name);
                holder.shopId = (TextView) v.findViewById(R.id.tv_id);
                holder.shopAddress = (TextView) v.findViewById(R.id.tv_address);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            if (!TextUtils.isEmpty(shopInfo.name)) {
                holder.shopName.setVisibility(View.VISIBLE);
                holder.shopName.setText(shopInfo.name);
            } else {
                holder.shopName.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(shopInfo.attributes.pbShopCode)) {
                holder.shopId.setVisibility(View.VISIBLE);
                holder.shopId.setText(getString(R.string.store_outer_id_text, shopInfo.attributes.pbShopCode));
            } else {
                holder.shopId.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(shopInfo.address)) {
                holder.shopAddress.setVisibility(View.VISIBLE);
                holder.shopAddress.setText(getString(R.string.store_address_text, shopInfo.address));
            } else {
                holder.shopAddress.setVisibility(View.GONE);
            }

            // A new listener is set on every bind, and it looks the shop up again by the adapter
            // position it was bound to.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ShopListPoiInfo shopInfo = shopListInfoList.get(position);
                    // Shops with openNewVerFastBuy open the quick-pay page with store id, name and
                    // render flags as URL extras. Other shops open the bill page with only storeId
                    // appended and send a PayEnter click event that carries the shop's belong
                    // value as mallId.
                    if (shopInfo.attributes.openNewVerFastBuy) {
                        Intent it = new Intent(PaySearchActivity.this, H5CommonActivity.class);
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("storeId", Long.valueOf(shopInfo.id).toString());
                        params.put("storeName", shopInfo.name);
                        params.put("__renderHtml", "1");
                        params.put("__renderTitle", shopInfo.name);
                        it.putExtra("load_url_key", NavUtil.getUrlWithExtra(CommonUtil.getEnvValue(ApiEnvEnum.QUICK_PAY_URL, null), params));
                        startActivity(it);
                    }else {

                        String url = CommonUtil.getEnvValue(ApiEnvEnum.PAY_BILL_URL, null)+ "?storeId=" + shopInfo.id;
                        Intent it = new Intent(PaySearchActivity.this, H5CommonActivity.class);
                        it.putExtra("load_url_key", url);

                        Properties p = new Properties();
                        p.put("mallId", "" + shopInfo.belong);
                        p.put("shopId", "" + shopInfo.id);
                        TBSUtil.ctrlClicked(PaySearchActivity.this, "PayEnter", p);

                        startActivity(it);
                    }
                }
            });

            // Shops without a logo URL show the built-in logo, which also replaces any image left
            // on a recycled row.
            if (!TextUtils.isEmpty(shopInfo.logoUrl)) {
                holder.shopImage.setImageUrl(shopInfo.logoUrl);
            } else {
                Drawable d = getResources().getDrawable(R.drawable.logo_160);
                holder.shopImage.setImageDrawable(d);
            }

            return v;
        }

        class ViewHolder {
            public CircleImageView shopImage;
            public TextView shopName;
            public TextView shopId;
            public TextView shopAddress;
        }

        /**
         * A non-null list that differs from the one already held first invalidates and then
         * reports a change; a null list only invalidates. Example: the first call from
         * refreshListView finds nothing held, so it only calls notifyDataSetChanged.
         */
        public void refresh(ArrayList<ShopListPoiInfo> searchList) {
            if (searchList != null) {
                if (this.searchList != null && searchList != this.searchList)
                    notifyDataSetInvalidated();
                this.searchList = searchList;
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

}
