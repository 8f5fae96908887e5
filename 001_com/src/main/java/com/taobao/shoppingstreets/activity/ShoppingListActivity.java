/*
 * Shows a pageable list of shops with filter tabs for floor, category, merchant tag and sort
 * order, and lets the user open a shop, navigate to it or join its queue. Every reload or page
 * load goes through getShopListParam, which turns the current filter fields into a
 * NewShopListParam, and through QueryShopListBusiness, which answers through the shared handler.
 * The handler applies the results to shopListInfoList, which backs ShoppingListAdapter; isRefresh
 * and pageNo decide whether a response replaces the list or is appended to it. Queue taps fetch
 * the user's phone first, and "navin" taps may fetch POI data first; both answer through the same
 * handler and then start the next activity. Each business object is destroyed and recreated before
 * each new request, and pause, destroy and a cancelled dialog release them.
 */
package com.taobao.shoppingstreets.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.LatLonPoint;
import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.business.GetPoiInfoBusiness;
import com.taobao.quatavio.business.GetUserPhoneBusiness;
import com.taobao.quatavio.business.MtopTaobaoTaojieGetUserPhoneResponseData;
import com.taobao.quatavio.business.MtopTaobaoTaojieSearchShopsResponseData;
import com.taobao.quatavio.business.QueryShopListBusiness;
import com.taobao.shoppingstreets.business.datatype.MallCategoryInfo;
import com.taobao.quatavio.business.datatype.MallListInfo;
import com.taobao.quatavio.business.datatype.NewShopListParam;
import com.taobao.quatavio.business.datatype.ShopListParam;
import com.taobao.quatavio.business.datatype.ShopListPoiInfo;
import com.taobao.quatavio.business.datatype.ShopListPoiInfoResult;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.ui.interfaces.OnPullDownListener;
import com.taobao.shoppingstreets.ui.view.ExpandListView;
import com.taobao.quatavio.ui.view.ExpandTabMenu;
import com.taobao.quatavio.ui.view.ExpandTabView;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshBase;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshListView;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.UIHelper;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.gaode.LocationUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import com.taobao.quatavio.activity.BindPhoneNumberActivity;
import com.taobao.quatavio.activity.IndoorMapActivity;
import com.taobao.quatavio.activity.MapActivity;
import com.taobao.quatavio.activity.QueueMerchantInfoActivity;
import com.taobao.quatavio.activity.SearchActivity;

/**
 * Activity that owns the filter state, the loaded rows and the request objects; its nested adapter
 * and click listeners read and write these fields directly.
 */
public class ShoppingListActivity extends SearchActivity implements AdapterView.OnItemClickListener, OnPullDownListener, UIHelper.onDialogCancelListener{
    /**
     * Extra key for a merchant-tag value that initData matches against the tag items to preselect
     * one.
     */
    public static final String DEFAULT_TAG_ID = "default_tag_id";
    /**
     * Extra key that lets the floor tab be turned off; it is read with a default of true.
     */
    public static final String SUPPORT_FLOOR = "support_floor";
    /**
     * ALL_ID through MIAOCARD_ID are the merchant-tag values held by queueTag, offered as SortItem
     * values and sent as the query tag.
     */
    public static final String ALL_ID = "0";
    public static final String INSTANT_ID = "1";
    public static final String PAY_BILL_ID = "4";
    public static final String QUEUE_ID = "9";
    public static final String MIAOCARD_ID = "14";
    private PullToRefreshListView shopListView;
    private View mEmptyView;
    private ExpandTabView expandTabView;
    private RelativeLayout dimLayout;
    private ArrayList<View> mExpandViewList;
    private ShoppingListAdapter shoppingListAdapter;
    /**
     * True from the moment a first-page request is sent until its response arrives; while it is
     * set, a success replaces the list instead of appending to it.
     */
    private boolean isRefresh = false;
    private List<ShopListPoiInfo> shopListInfoList =  new ArrayList<ShopListPoiInfo>();
    /**
     * Zero-based page index sent with each request; onMore increments it and a failed load-more
     * decrements it again.
     */
    private long pageNo = 0;
    private String categoryId;
    /**
     * Kept only when the activity is opened with queue_shop_top, so getShopListParam can turn
     * queueShopAtTop back on whenever that category is the one selected again.
     */
    private String categoryIdSave; //排队领号进入时保存的分类ID

    private String averagePriceSort;
    private String distanceSort;
    private long pageSize = 20;
    private String floorNum;
    private String queueTag;
    private String gdMallId;
    private String gdStoreId;
    private String tagId;

    /**
     * Once a query is built with this set, isQueueEnter turns on, and the rows then show queue
     * status in place of coupons.
     */
    private boolean queueShopAtTop = false; // 排队领号进店需要toptrue
    private boolean isQueueEnter = false; //是否是排队进入
    private boolean supportFloor;   //是否需要筛选楼层

    private GetUserPhoneBusiness mGetUserPhoneBusiness;
    private ArrayList<String> defaultPhone = new ArrayList<String>();
    /**
     * Shop whose queue button was tapped; the phone-number response in the handler reads it and
     * then resets it to null.
     */
    private ShopListPoiInfo mShopListPoiInfo = null;

    /**
     * Tracking event name for the filter that last changed; it stays null for the first load.
     */
    private String switchType; //点击筛选按钮
    /**
     * Floor filter items; slot 0 is an item with a null value that clears the floor filter.
     */
    private List<FloorItem> floors;
    private QueryShopListBusiness mQueryShopListBusiness;
    private String categoryName;
    private String categoryNameUseTrack;
    private GetPoiInfoBusiness mGetPoiInfoBusiness;
    private ArrayList<MallCategoryInfo> mMallCategoryInfoList;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, which is
     * the main thread, so every branch may touch views; the progress dialog is dismissed after
     * each message, whatever its code.
     */
    Handler handler = new Handler(){
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            switch (msg.what){
                // Page of shops: on a refresh, the old rows are cleared first, and the new ones
                // are appended either way.
                case 61030:
                    if(isRefresh){
                        shopListInfoList.clear();
                        isRefresh = false;
                    }
                    MtopTaobaoTaojieSearchShopsResponseData shopListInfo = (MtopTaobaoTaojieSearchShopsResponseData) msg.obj;
                    for(ShopListPoiInfo info : shopListInfo.data){
                        shopListInfoList.add(info);
                    }
                    shoppingListAdapter.notifyDataSetChanged();
                    shopListView.onRefreshComplete();
                    break;
                // Load failure. A failed load-more rolls pageNo back so the next pull asks for the
                // same page again; for example, page 2 fails, pageNo becomes 1, and the next
                // onMore asks for 2 again.
                case 61031:
                    ShoppingListActivity.this.toast("加载失败,请稍候再试");
                    if(!isRefresh && pageNo > 0){
                        pageNo --;
                    }
                    isRefresh = false;
                    shopListView.onRefreshComplete();
                    break;
                // Empty page. On a refresh the list is emptied; on a load-more the list is marked
                // as having no more data, and pageNo keeps its incremented value.
                case 61032:
                        if(isRefresh){
                            shopListInfoList.clear();
                            shoppingListAdapter.notifyDataSetChanged();
                        }else{
                            ViewUtil.showToast("没有更多了");
                            shopListView.setNoMoreData(true);
                        }
                        shopListView.onRefreshComplete();
                    break;
                // Phone-number reply for a pending queue tap. The old list is cleared and then
                // replaced by the response list. With at least one number and a pending shop, the
                // merchant queue screen opens with the first number; otherwise, including when no
                // shop is pending, the bind-phone screen opens.
                case 11056:
                    MtopTaobaoTaojieGetUserPhoneResponseData data = (MtopTaobaoTaojieGetUserPhoneResponseData)msg.obj;
                    defaultPhone.clear();
                    defaultPhone = data.data;

                    if(defaultPhone.size() > 0 && mShopListPoiInfo != null){
                        Bundle bundle = new Bundle();
                        bundle.putString("merchant_id", mShopListPoiInfo.id + "");
                        bundle.putString("merchant_name", mShopListPoiInfo.name);
                        bundle.putString("merchant_logourl", mShopListPoiInfo.logoUrl);
                        bundle.putString("user_phone", defaultPhone.get(0));
                        bundle.putLong("mall_id", mallId);
                        startActivity(QueueMerchantInfoActivity.class, bundle, false);
                    }else{
                        Intent intent = new Intent(ShoppingListActivity.this, BindPhoneNumberActivity.class);
                        ShoppingListActivity.this.startActivity(intent);
                    }
                    mShopListPoiInfo = null;
                    break;
                // Phone lookup failed: the pending shop is dropped, so a later phone response
                // cannot act on this tap.
                case 11057:
                    defaultPhone.clear();
                    mShopListPoiInfo = null;
                    ViewUtil.showToast("获取电话号码失败");
                    break;
                // POI details requested by a "navin" tap; navigation starts only when both data
                // and attributes are present.
                case 20000:
                    ShopListPoiInfoResult poiRet = (ShopListPoiInfoResult) msg.obj;
                    if(poiRet.data != null && poiRet.data.attributes != null){
                        navigate(poiRet.data.attributes.gdMallId, poiRet.data.attributes.gdFId, poiRet.data.id, poiRet.data.belong);
                    }

                    break;
            }
            dismissProgressDialog();
        }
    };
    /**
     * Order matters here: initView must create expandTabView before handleIntent sets its
     * visibility, and handleIntent must fill the category list, names, tag and floor flag before
     * initData builds the tabs. onRefresh then sends the first page request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_list);
        initView();
        handleIntent();
        initData();
        setDialogCancelListener(this);
        onRefresh();
        defaultPhone.clear();
    }
    /**
     * Any earlier phone request object is destroyed before the new query for the current user, so
     * only the newest request is kept; its reply arrives as a handler message.
     */
    private void getUserPhone(){
        if(mGetUserPhoneBusiness != null){
            mGetUserPhoneBusiness.destroy();
            mGetUserPhoneBusiness = null;
        }
        mGetUserPhoneBusiness = new GetUserPhoneBusiness(handler, this);
        mGetUserPhoneBusiness.query(PersonalModel.getInstance().getCurrentUserId());
    }
    /**
     * Wires the dim overlay to the tab view's open and close state, sets up the pull-to-refresh
     * list and its adapter, and sets up search.
     */
    private void initView(){
        expandTabView = (ExpandTabView) findViewById(R.id.shopping_list_expandtableview);
        dimLayout = (RelativeLayout) findViewById(R.id.dim_layout);
        // Tapping the dimmed area outside an open dropdown closes it the same way the back key
        // does.
        dimLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandTabView.onPressBack();
            }
        });
        expandTabView.setExpandViewListener(new ExpandTabView.ExpandViewListener() {
            @Override
            public void onShow() {
                dimLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHide() {
                dimLayout.setVisibility(View.GONE);
            }
        });
        shoppingListAdapter = new ShoppingListAdapter(this);
        shopListView = (PullToRefreshListView) findViewById(R.id.l_shopping_list);
        View dummyHeader = new View(this);
        // On older platform versions a ListView only wraps its adapter for headers if a header
        // exists when setAdapter runs; removing this one right away leaves that wrapping without a
        // visible header.
        shopListView.getRefreshableView().addHeaderView(dummyHeader); // 设置适配器前临时添加头部视图，随后移除
        shopListView.setAdapter(shoppingListAdapter);
        shopListView.getRefreshableView().removeHeaderView(dummyHeader);
        // A pull-down repeats onRefresh(): show the dialog, reset to page 0, replace the request
        // and mark the refresh. Pulling up loads the next page through onMore.
        shopListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                showProgressDialog(ShoppingListActivity.this.getString(R.string.is_loding));
                pageNo = 0;
                NewShopListParam param = getShopListParam();
                if (PersonalModel.getInstance().getCurrentUserId() > 0){
                    param.userId = PersonalModel.getInstance().getCurrentUserId();
                }
                if(mQueryShopListBusiness != null){
                    mQueryShopListBusiness.destroy();
                    mQueryShopListBusiness = null;
                }
                mQueryShopListBusiness = new QueryShopListBusiness(handler, ShoppingListActivity.this);
                mQueryShopListBusiness.query(param);
                isRefresh = true;
            }

            @Override
            public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                onMore();
            }
        });
        shopListView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.shopping_list_empty_view, null));
        mEmptyView = findViewById(R.id.l_shopping_list_empty);
        setupSearch();
    }
    @Override
    public void onResume() {
        super.onResume();
        Properties properties = new Properties();
        properties.put("mallId", mallId + "");
        TBSUtil.updatePageProperties(this, properties);
    }
    /**
     * Reads the launch extras; when there are none, every filter field keeps its default.
     */
    private void handleIntent(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            // Bundle.getLong returns 0 for a missing key, so a missing category gives categoryId
            // "0", not null.
            categoryId = bundle.getLong("category_id_key") + "";
            categoryName =  bundle.getString("category_name_key");
            mMallCategoryInfoList = (ArrayList<MallCategoryInfo>) bundle.getSerializable("category_list_key");
            if(mMallCategoryInfoList == null) mMallCategoryInfoList = new ArrayList<MallCategoryInfo>();
            queueShopAtTop = bundle.getBoolean("queue_shop_top");
            // Queue-first entry saves the category for getShopListParam and hides all filter tabs.
            if (queueShopAtTop){
                categoryIdSave = categoryId;
                expandTabView.setVisibility(View.GONE);
            }else{
                expandTabView.setVisibility(View.VISIBLE);
            }
            supportFloor = bundle.getBoolean(SUPPORT_FLOOR,true);
            tagId = bundle.getString(DEFAULT_TAG_ID);
        }
    }
    /**
     * Builds the filter tabs. mViewArray (titles), mMenuViewList and mExpandViewList are filled in
     * the same order, so index i in each refers to the same tab; getPosition and onRefresh(View,
     * item) rely on this.
     */
    private void initData(){
        averagePriceSort = null;
        distanceSort = null;
        queueTag = ALL_ID;
        floors = new ArrayList<FloorItem>();
        // Floors exist only inside a mall. The list starts with the clear-floor item and then adds
        // the floors cached in shared preferences as a JSON array; if parsing fails, only the
        // clear-floor item remains.
        if(mallId != 0){
            floors.add(new FloorItem());
            String data = SharePreferenceHelper.getInstance().getSharedPreferences().getString("MALL_FLOOR_" + mallId,"");
            if (!TextUtils.isEmpty(data)) {
                try {
                    List<MallListInfo.MallItemInfo.Floor> list = JSON.parseArray(data, MallListInfo.MallItemInfo.Floor.class);
                    for (MallListInfo.MallItemInfo.Floor floor: list){
                        floors.add(new FloorItem(floor.num,floor.name));
                    }
                }catch (Exception e){
                }
            }
        }
        // Index of the category that matches categoryId. Because the loop does not break, the last
        // match wins; with no match the first item stays selected.
        int curCategroy = 0;
        ArrayList<MallCategoryInfo> listCategories = mMallCategoryInfoList;
        for(int i = 0; i < listCategories.size(); i ++ ){
            if (("" + listCategories.get(i).categoryId).equals(categoryId)){
                curCategroy = i;
            }
        }
        ArrayList<ExpandTabView.Expandable> mViewArray = new ArrayList<>();
        ArrayList<ExpandTabView.ExpandableMenuView> mMenuViewList = new ArrayList<>();
        mExpandViewList = new ArrayList<>();
        // 筛选楼层
        if(floors.size() > 0 && supportFloor){
            mViewArray.add(new ExpandSortMenu("全部楼层","floor"));
            mMenuViewList.add(new ExpandTabMenu(this));
            ExpandListView listView = new ExpandListView(this);
            ArrayList<ExpandListView.ExpandableItem> items = new ArrayList<ExpandListView.ExpandableItem>();
            items.addAll(floors);
            listView.setItems(items);
            mExpandViewList.add(listView);
            initListener(listView);
        }
        // 筛选分类
        mViewArray.add(new ExpandSortMenu(categoryName,"cat"));

        mMenuViewList.add(new ExpandTabMenu(this));
        ExpandListView categoryListView = new ExpandListView(this);
        ArrayList<ExpandListView.ExpandableItem> items = new ArrayList<ExpandListView.ExpandableItem>();
        for(MallCategoryInfo categoryInfo : mMallCategoryInfoList){
            items.add(new CategoryItem(categoryInfo));
        }
        categoryListView.setItems(items);
        categoryListView.setSelectedPosition(curCategroy);
        mExpandViewList.add(categoryListView);
        initListener(categoryListView);
        // 筛选排队商户
        mMenuViewList.add(new ExpandTabMenu(this));
        ExpandListView queryTagListView = new ExpandListView(this);
        ArrayList<ExpandListView.ExpandableItem> queryTags = new ArrayList<ExpandListView.ExpandableItem>();

        queryTags.add(new SortItem(ALL_ID,"全部商户"));
        queryTags.add(new SortItem(INSTANT_ID,"优惠商户"));
        queryTags.add(new SortItem(PAY_BILL_ID,"喵街支付商户"));
        queryTags.add(new SortItem(QUEUE_ID,"排队领号商户"));
        queryTags.add(new SortItem(MIAOCARD_ID,"喵卡支付商户"));
        queryTagListView.setItems(queryTags);
        // Preselects the merchant tag passed in the extras. For example, tagId "9" matches the
        // fourth item, so queueTag becomes "9" and that item's text is the tab title; an unknown
        // or missing tag keeps ALL_ID and the default title.
        int index = -1;
        if(tagId != null)
        for(int i = 0;i< queryTags.size(); i++){
            if (queryTags.get(i).getValue().toString().equals(tagId)) {
                index = i;
                break;
            }
        }
        if (index != -1){
            queryTagListView.setSelectedPosition(index);
            queueTag = (String) queryTags.get(index).getValue();
            mViewArray.add(new ExpandSortMenu(queryTags.get(index).displayText(),"queryTag"));
        }else{
            mViewArray.add(new ExpandSortMenu("全部商户","queryTag"));
        }
        mExpandViewList.add(queryTagListView);
        initListener(queryTagListView);

        // 排序
        mViewArray.add(new ExpandSortMenu("默认排序","sort"));
        mMenuViewList.add(new ExpandTabMenu(this));
        // Sort options: "distance" clears both sort fields, while "asc" and "desc" sort by average
        // price.
        ExpandListView jiejieListView = new ExpandListView(this);
        ArrayList<ExpandListView.ExpandableItem> coupons = new ArrayList<ExpandListView.ExpandableItem>();
        coupons.add(new SortItem("distance","默认排序"));
        coupons.add(new SortItem("asc","人均从低到高"));
        coupons.add(new SortItem("desc","人均从高到低"));
        jiejieListView.setItems(coupons);
        mExpandViewList.add(jiejieListView);
        initListener(jiejieListView);

        expandTabView.setValue(mViewArray, mExpandViewList, mMenuViewList);
    }
    /**
     * Each dropdown reports a pick with its own view, which lets onRefresh map the pick back to a
     * tab index.
     */
    private void initListener(final ExpandListView expandListView) {
        expandListView.setOnSelectListener(new ExpandListView.OnSelectListener() {
            @Override
            public void getValue(ExpandListView.ExpandableItem item) {
                onRefresh(expandListView,item);
            }
        });
    }

    /**
     * Closes the dropdown, puts the picked text on the tab's title, and routes the pick by tab
     * index. With four tabs, index 0 is the floor tab; with three, index 0 is the category tab, so
     * the same index means different filters.
     */
    private void onRefresh(View view, ExpandListView.ExpandableItem item) {
        expandTabView.onPressBack();
        int position = getPosition(view);
        if (position >= 0 && !expandTabView.getTitle(position).equals(item.displayText())) {
            expandTabView.setTitle(item.displayText(), position);
        }

        if (mExpandViewList.size() == 4) { // floor, category, business, sort
            if (position == 0) {
                updateFloor(item);
            } else if (position == 1) {
                updateCategory(item);
            } else if (position == 2) {
                updateBusiness(item);
            } else if (position == 3) {
                updateSort(item);
            }
        } else if (mExpandViewList.size() == 3) {
            if (position == 0) { // category, business, sort
                updateCategory(item);
            } else if (position == 1) {
                updateBusiness(item);
            } else if (position == 2) {
                updateSort(item);
            }

        }
    }

    /**
     * A null value comes from the clear-floor item and removes the floor filter; any change
     * reloads from page 0.
     */
    private void updateFloor(ExpandListView.ExpandableItem item){
        switchType = "SwitchFloor";
        if(item.getValue() == null){
            floorNum = null;
        } else if(item.getValue() instanceof String){
            floorNum = ((String)item.getValue());
        }
        onRefresh();
    }

    /**
     * Only a MallCategoryInfo value updates the filter and reloads; any other value changes
     * nothing but the tracking name.
     */
    private void updateCategory(ExpandListView.ExpandableItem item){
        switchType = "SwitchCate";
        if(item.getValue() instanceof MallCategoryInfo){
            categoryId =  ((MallCategoryInfo)item.getValue()).categoryId+"";
            categoryNameUseTrack = ((MallCategoryInfo)item.getValue()).categoryName+"";
            onRefresh();
        }
    }

    /**
     * A null value returns before any reload. "distance" clears both sort fields, so the server's
     * default order applies.
     */
    private void updateSort(ExpandListView.ExpandableItem item){
        switchType = "SwitchOrder";
        if (item.getValue() == null) return;
        if(item.getValue() instanceof String){
            String value = item.getValue().toString();
            if(value.equalsIgnoreCase("distance")){
                averagePriceSort = null;
                distanceSort = null;
            }

            if(value.equalsIgnoreCase("asc")){
                averagePriceSort = "asc";
                distanceSort = null;
            }
            if(value.equalsIgnoreCase("desc")){
                averagePriceSort = "desc";
                distanceSort = null;
            }
        }
        onRefresh();
    }
    /**
     * Only the five known tag ids are accepted; any other string keeps the old queueTag but still
     * reloads. A null value returns without reloading.
     */
    private void updateBusiness(ExpandListView.ExpandableItem item){
        switchType = "SwitchType";
        if (item.getValue() == null) return;
        if(item.getValue() instanceof String){
            String value = item.getValue().toString();
            if(value.equalsIgnoreCase(ALL_ID)){
               queueTag = ALL_ID;
            }
            if(value.equalsIgnoreCase(INSTANT_ID)){
                queueTag = INSTANT_ID;
            }
            if(value.equalsIgnoreCase(PAY_BILL_ID)){
                queueTag = PAY_BILL_ID;
            }
            if(value.equalsIgnoreCase(QUEUE_ID)){
                queueTag = QUEUE_ID;
            }
            if(value.equalsIgnoreCase(MIAOCARD_ID)){
                queueTag = MIAOCARD_ID;
            }
        }
        onRefresh();
    }
    /**
     * Finds the tab index by identity, not equals; -1 means the view is not a filter list, and
     * then no title or filter is changed.
     */
    private int getPosition(View tView) {
        for (int i = 0; i < mExpandViewList.size(); i++) {
            if (mExpandViewList.get(i) == tView) {
                return i;
            }
        }
        return -1;
    }
    @Override
    public void onSearchStarted() {
        super.onSearchStarted();
        expandTabView.onPressBack();
    }
    @Override
    public void onPause() {
        super.onPause();
        if(mQueryShopListBusiness != null){
            mQueryShopListBusiness.destroy();
            mQueryShopListBusiness = null;
        }
        if(mGetPoiInfoBusiness != null){
            mGetPoiInfoBusiness.destroy();
            mGetPoiInfoBusiness = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mGetUserPhoneBusiness != null){
            mGetUserPhoneBusiness.destroy();
            mGetUserPhoneBusiness = null;
        }
    }
    /**
     * Tab header; name is the shown title and field is a fixed key such as "floor" or "sort",
     * returned as the tab's value.
     */
    class ExpandSortMenu implements ExpandTabView.Expandable{
        private String name;
        private String field;
        ExpandSortMenu(String name,String field){
            this.name = name;
            this.field = field;
        }
        @Override
        public Object getValue() {
            return field;
        }

        @Override
        public void setValue(Object field) {
            if(field instanceof String)
                this.field = (String)field;
        }

        @Override
        public String displayText() {
            // A null name, possible when no category name was passed in, shows as an empty title.
            if (name != null) {
                return name;
            } else {
                return "";
            }
        }
    }
    /**
     * Floor option: value is the floor number sent as floorNum and floor is the label; the
     * no-argument form has both fields null and shows the all-floors text.
     */
    class  FloorItem implements ExpandListView.ExpandableItem{
        private String floor;
        private String value;

        FloorItem(){

        }
        FloorItem(String value,String floor){
            this.floor = floor;
            this.value = value;
        }

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object value) {
            if(value instanceof String)
                this.value = (String)value;
        }

        @Override
        public String displayText() {
            if(floor == null) return "全部楼层";
            return floor;
        }
    }
    /**
     * Option with a generic value, used for both the merchant tags and the sort modes; a null
     * value always shows the default-sort text.
     */
    class  SortItem implements ExpandListView.ExpandableItem{
        private Object value;
        private String displayText;

        SortItem(){

        }
        SortItem(Object value,String displayText){
            this.value = value;
            this.displayText = displayText;
        }

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public void setValue(Object value) {
          this.value = value;
        }

        @Override
        public String displayText() {
            if(value == null) return "默认排序";
            return displayText;
        }
    }
    /**
     * Category option that hands back the whole MallCategoryInfo, so updateCategory can read both
     * its id and its name.
     */
    class CategoryItem implements ExpandListView.ExpandableItem{
        private MallCategoryInfo categoryInfo;
        CategoryItem(MallCategoryInfo categoryInfo){
            this.categoryInfo = categoryInfo;
        }
        @Override
        public Object getValue() {
            return categoryInfo;
        }

        @Override
        public void setValue(Object value) {
            if(value instanceof MallCategoryInfo)
                categoryInfo = (MallCategoryInfo)value;
        }

        @Override
        public String displayText() {
            return categoryInfo.categoryName;
        }
    }
    @Override
    public void onRefresh() {
        showProgressDialog(this.getString(R.string.is_loding));
        pageNo = 0;
        NewShopListParam param = getShopListParam();
        if (PersonalModel.getInstance().getCurrentUserId() > 0){
            param.userId = PersonalModel.getInstance().getCurrentUserId();
        }
        // The previous list request object is destroyed before a new one is made, so only one list
        // request is held at a time.
        if(mQueryShopListBusiness != null){
            mQueryShopListBusiness.destroy();
            mQueryShopListBusiness = null;
        }
        mQueryShopListBusiness = new QueryShopListBusiness(handler, this);
        mQueryShopListBusiness.query(param);
        isRefresh = true;
    }

    @Override
    public void onMore() {
        pageNo ++;
        NewShopListParam param = getShopListParam();
        if (PersonalModel.getInstance().getCurrentUserId() > 0){
            param.userId = PersonalModel.getInstance().getCurrentUserId();
        }
        if(mQueryShopListBusiness != null){
            mQueryShopListBusiness.destroy();
            mQueryShopListBusiness = null;
        }
        mQueryShopListBusiness = new QueryShopListBusiness(handler, this);
        mQueryShopListBusiness.query(param);
    }

    /**
     * Builds the query from the filter fields and also sends a tracking event named by switchType.
     * It is not free of side effects: it may turn on queueShopAtTop and isQueueEnter.
     */
    private NewShopListParam getShopListParam(){
        NewShopListParam param = new NewShopListParam();
        ShopListParam.ShopListQueryParam shopListQueryParam = new ShopListParam.ShopListQueryParam();
        if (!TextUtils.isEmpty(categoryId)) {
            // Picking the saved queue-entry category again turns queue-first ordering back on;
            // once set, nothing shown here turns it off.
            if (categoryId.equals(categoryIdSave)) queueShopAtTop = true;
            shopListQueryParam.setCatId(categoryId);
        }
        if(mallId != 0){
            shopListQueryParam.setMallId(String.valueOf(mallId));
        }

        if (!TextUtils.isEmpty(floorNum)){
            shopListQueryParam.setFloorNum(floorNum);
        }

        // Page numbers and sizes are sent as strings; with pageSize 20, pageNo 2 asks for the
        // third block of 20 shops.
        shopListQueryParam.setPageNum(String.valueOf(pageNo));
        shopListQueryParam.setPageSize(String.valueOf(pageSize));

        String latitude = LocationUtils.getLat("0");
        String longitude = LocationUtils.getLng("0");
        // posX takes the longitude and posY the latitude; if either is empty, no position is sent.
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)){
                shopListQueryParam.setPosX(longitude);
                shopListQueryParam.setPosY(latitude);
        }
        if (queueShopAtTop) {
            shopListQueryParam.setQueueShopAtTop("true");
            isQueueEnter = true;
        }

        if(!TextUtils.isEmpty(queueTag)) {
            shopListQueryParam.setQueryTag(queueTag);
        }

        param.cityCodeOrId = PersonalModel.getInstance().getLastSelectCityId(); //设置选中的城市code
        param.paramStr = JSON.toJSONString(shopListQueryParam);
        ShopListParam.ShopListSortParam sortParam = new ShopListParam.ShopListSortParam();
        // Outside a mall, at most one sort field is added: the average price when only it is set,
        // or the distance when only it is set. Inside a mall only the average price is sent.
        // sortStr is left unset when there are no fields, so "distance" sends no sort.
        if(mallId == 0){
            if (!TextUtils.isEmpty(averagePriceSort) || !TextUtils.isEmpty(distanceSort)) {
                if (TextUtils.isEmpty(distanceSort) && !TextUtils.isEmpty(averagePriceSort))  {
                    sortParam.addSortField("averagePrice", averagePriceSort);
                } else if (TextUtils.isEmpty(averagePriceSort) && !TextUtils.isEmpty(distanceSort)) {
                    sortParam.addSortField("distance", distanceSort);
                }
            }
        } else{
            if (!TextUtils.isEmpty(averagePriceSort)) {
                sortParam.addSortField("averagePrice", averagePriceSort);
            }
        }
        if(sortParam.getSortFields() != null && sortParam.getSortFields().size() > 0)
            param.sortStr = JSON.toJSONString(sortParam.getSortFields());

        // Tracking data: null floorNum, categoryId or category name become the text "null" through
        // string joining. typeName is added only for the first four tag ids.
        Properties properties = new Properties();
        properties.put("floorName", "" + floorNum);
        properties.put("cateId", "" + categoryId);
        properties.put("cateName", "" + categoryNameUseTrack );
        properties.put("typeId", queueTag );
        if (queueTag.equalsIgnoreCase(ALL_ID))
            properties.put("typeName", "全部商户" );
        else if (queueTag.equalsIgnoreCase(INSTANT_ID))
            properties.put("typeName", "优惠商户" );
        else if (queueTag.equalsIgnoreCase(PAY_BILL_ID))
            properties.put("typeName", "喵街支付商户" );
        else if (queueTag.equalsIgnoreCase(QUEUE_ID))
            properties.put("typeName", "排队领号商户" );

        properties.put("orderName", JSON.toJSONString(sortParam.getSortFields()));
        sendUserTrack(switchType,properties);
        return param;
    }

    /**
     * Adapter over shopListInfoList; rows are recycled through ViewHolder, so getView must reset
     * every view whose visibility depends on the row.
     */
    class ShoppingListAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context context;

        public ShoppingListAdapter(Context context){
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return shopListInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return shopListInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Shop name, logo, address or distance, price, tags, navigation button, coupons or queue
         * status, then click targets, each filled from one ShopListPoiInfo.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            final ShopListPoiInfo info = shopListInfoList.get(position);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.l_shopping_item, null);
                holder = new ViewHolder();
                holder.shopClickDetail = (LinearLayout)convertView.findViewById(R.id.l_shopping_item_click_detail);
                holder.shopImage = (MJUrlImageView)convertView.findViewById(R.id.l_shopping_item_image);
                holder.shopName = (TextView)convertView.findViewById(R.id.l_shopping_item_name);
                holder.bizTagLayout = (LinearLayout)convertView.findViewById(R.id.biztag_layout);
                holder.shopItemSaleDetail = (LinearLayout)convertView.findViewById(R.id.l_shopping_item_sale_detail);
                holder.shopItemSale = (TextView)convertView.findViewById(R.id.l_shopping_item_sale);
                holder.shopPriceAddress = (RelativeLayout)convertView.findViewById(R.id.l_shopping_price_address);
                holder.shopAverageDes = (TextView)convertView.findViewById(R.id.average_des);
                holder.shopPrice = (TextView)convertView.findViewById(R.id.l_shopping_item_price);
                holder.shopAddress = (TextView)convertView.findViewById(R.id.l_shopping_item_address);
                holder.shopNavigateBanner = convertView.findViewById(R.id.navigation_banner);
                holder.shopNavigate = (RelativeLayout) convertView.findViewById(R.id.navigation_tool_area);
                holder.shopToolIcon = (MJUrlImageView)convertView.findViewById(R.id.shop_tool_icon);
                holder.shopListDividerView = convertView.findViewById(R.id.shoplist_divider);
                holder.shopListQueueDividerView = convertView.findViewById(R.id.shoplist_queue_divider);
                holder.shopCouponUpBanner = convertView.findViewById(R.id.coupon_up_banner);
                holder.shopCoupon = (LinearLayout)convertView.findViewById(R.id.shopname_coupon_layout);
                holder.shopCouponDownBanner = convertView.findViewById(R.id.coupon_down_banner);
                holder.shopQueueArea = (RelativeLayout)convertView.findViewById(R.id.shop_queue_area);
                holder.shopQueueIcon = (MJUrlImageView)convertView.findViewById(R.id.queue_start_icon);
                holder.shopQueueDes = (TextView)convertView.findViewById(R.id.queue_des);
                holder.shopQueueStatus = (TextView)convertView.findViewById(R.id.queue_status_des);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The list shows the title field outside a mall and the name field inside one.
            if(mallId == 0){
                holder.shopName.setText(info.title);
            } else{
                holder.shopName.setText(info.name);
            }
            // The tag row is hidden first and refilled only when icons exist, so a recycled row
            // does not keep the previous shop's tags.
            holder.bizTagLayout.setVisibility(View.GONE);
            if(info.attributes != null){
                ArrayList<ShopListPoiInfo.QuanInfo> quanList = info.attributes.quanBizTags;
                if(quanList != null && quanList.size() > 0){
                    holder.bizTagLayout.setVisibility(View.VISIBLE);
                    holder.bizTagLayout.removeAllViews();
                    // Tags without an icon mapping return null and are skipped; getQuanView
                    // inflates a fresh view on each call.
                    for (ShopListPoiInfo.QuanInfo quanInfo: quanList)
                    if (getQuanView(quanInfo) != null)
                    holder.bizTagLayout.addView(getQuanView(quanInfo));
                }
            }

            // A null logo URL is replaced with an empty string in the shop data itself, and the
            // launcher icon is shown instead.
            if(info.logoUrl == null) info.logoUrl = "";
            if(!TextUtils.isEmpty(info.logoUrl))
                holder.shopImage.setImageUrl(info.logoUrl);
            else{
                holder.shopImage.setImageResource(R.drawable.ic_app_launcher);
            }
            if(mallId > 0){
                holder.shopAddress.setText(info.address);
            } else{
                // Outside a mall, the distance from the current location is shown with a "KM"
                // suffix; any exception, such as unboxing a null posX or posY, leaves the text
                // empty.
                try {
                    holder.shopAddress.setText(LocationUtils.getDistanceStringFromCurrentLocation(
                            info.posY.doubleValue(), info.posX.doubleValue()) + "KM");
                }catch (Exception e) {
                    holder.shopAddress.setText("");
                }
            }

            String averagePrice = info.attributes != null ? info.attributes.averagePrice : null;
            String tag = info.attributes != null ? info.attributes.tag : null;

            if(!TextUtils.isEmpty(averagePrice)){
                holder.shopPrice.setText(averagePrice + "元");
            } else{
                holder.shopPrice.setText("--");
            }

            if(!TextUtils.isEmpty(tag)){
                // Commas in the tag string are shown as spaces, so "a,b" is shown as "a b".
                holder.shopItemSale.setText(tag.replace(","," "));
            }else{
                holder.shopItemSale.setText("");
            }

            //find toolTag
            List<String> toolTags = info.attributes != null ? info.attributes.serviceTools : null;
            boolean hasNavigate = false;
            // The navigation button appears when the service tools include "navin" or "navout";
            // the shop is stored in the button's tag for NavigateClickListener.
            if(toolTags != null && (toolTags.contains("navin") || toolTags.contains("navout"))){
                hasNavigate = true;
            }
            if (hasNavigate){
                holder.shopNavigateBanner.setVisibility(View.VISIBLE);
                holder.shopNavigate.setVisibility(View.VISIBLE);
                holder.shopNavigate.setTag(info);
                holder.shopNavigate.setOnClickListener(new NavigateClickListener());
            } else{
                holder.shopNavigateBanner.setVisibility(View.GONE);
                holder.shopNavigate.setVisibility(View.GONE);
            }

            // All coupon and queue parts are hidden first; the branch below shows the coupons for
            // normal entry or the queue area for queue entry, never both.
            holder.shopListDividerView.setVisibility(View.GONE);
            holder.shopCouponUpBanner.setVisibility(View.GONE);
            holder.shopCoupon.setVisibility(View.GONE);
            holder.shopCouponDownBanner.setVisibility(View.GONE);
            holder.shopListQueueDividerView.setVisibility(View.GONE);
            holder.shopQueueArea.setVisibility(View.GONE);
            // find simpleQuan
            if(!isQueueEnter){
                if(info.simpleQuanInfos != null){
                    ArrayList<ShopListPoiInfo.SimpleQuanInfo> couponInProgressList = info.simpleQuanInfos;
                    if(couponInProgressList != null && couponInProgressList.size() > 0){
                        holder.shopListDividerView.setVisibility(View.VISIBLE);
                        holder.shopCouponUpBanner.setVisibility(View.VISIBLE);
                        holder.shopCoupon.setVisibility(View.VISIBLE);
                        holder.shopCouponDownBanner.setVisibility(View.VISIBLE);
                        holder.shopCoupon.removeAllViews();
                        for (ShopListPoiInfo.SimpleQuanInfo SimpleQuanInfo: couponInProgressList){
                        if (getCouponView(SimpleQuanInfo) != null)
                        holder.shopCoupon.addView(getCouponView(SimpleQuanInfo));
                        }
                    }
                }
            } else if(info.attributes != null){ // 排队领号相关信息
                // The queue area appears only for shops with the "qatno" tool. The button text and
                // color are reset to the defaults first, because states 2 and 3 change them to the
                // red ticket number.
                if(toolTags != null &&(toolTags.contains("qatno"))){
                    holder.shopListQueueDividerView.setVisibility(View.VISIBLE);
                    holder.shopQueueArea.setVisibility(View.VISIBLE);
                    holder.shopQueueDes.setText(ShoppingListActivity.this.getString(R.string.queue_button));
                    holder.shopQueueDes.setTextColor(context.getResources().getColor(R.color.tf_D_black));
                    holder.shopQueueStatus.setText("");
                    // Status text depends on isQueue, then on isUserQueue, then on isPoiQueue,
                    // then on state; a state with no mapping leaves the status empty.
                    if(info.attributes.isQueue){
                        if(info.attributes.isUserQueue){
                            if(info.attributes.state == 0){
                                holder.shopQueueStatus.setText("领号失败");
                            } else if(info.attributes.state == 1){
                                holder.shopQueueStatus.setText("取号中");
                            }
                            else if(info.attributes.state == 2 || info.attributes.state == 3){

                                // For states 2 and 3, a non-empty number replaces the button text
                                // with "NO." plus the number in red, and a non-empty wait is shown
                                // as the count of tables ahead.
                                if(!TextUtils.isEmpty(info.attributes.number)) {
                                    String num = "NO." + info.attributes.number;
                                    holder.shopQueueDes.setTextColor(context.getResources().getColor(R.color.red));
                                    holder.shopQueueDes.setText(num);
                                }
                                if(!TextUtils.isEmpty(info.attributes.wait)) {
                                    String place = "前面" + info.attributes.wait + "桌";
                                    holder.shopQueueStatus.setText(place);
                                }
                            } else if(info.attributes.state == 4){
                                holder.shopQueueStatus.setText("叫号");
                            } else if(info.attributes.state == 5){
                                holder.shopQueueStatus.setText("已就餐");
                            } else if(info.attributes.state == 6){
                                holder.shopQueueStatus.setText("已过号");
                            } else if(info.attributes.state == 7){
                                holder.shopQueueStatus.setText("已取消");
                            } else if(info.attributes.state == 11){
                                holder.shopQueueStatus.setText("领号失败");
                            }
                        } else{
                            if(info.attributes.isPoiQueue){
                                if(info.attributes.state == 0){
                                    if(!TextUtils.isEmpty(info.attributes.wait)){
                                        String content = info.attributes.wait + "桌在排队";
                                        holder.shopQueueStatus.setText(content);
                                    }
                                } else if(info.attributes.state == 1){
                                    holder.shopQueueStatus.setText("未营业");
                                } else if(info.attributes.state == 2) {
                                    holder.shopQueueStatus.setText("无需排队");
                                } else if(info.attributes.state == 3){
                                    holder.shopQueueStatus.setText("需要现场取号");
                                }  else if(info.attributes.state == 9){
                                    holder.shopQueueStatus.setText("暂停取号");
                                }
                            } else if(!info.attributes.isPoiQueue){
                                if(info.attributes.state == 1){
                                    holder.shopQueueStatus.setText("未营业");
                                } else if(info.attributes.state == 2){
                                    holder.shopQueueStatus.setText("无需排队");
                                } else if(info.attributes.state == 3){
                                    holder.shopQueueStatus.setText("需要现场取号");
                                } else if(info.attributes.state == 9){
                                    holder.shopQueueStatus.setText("暂停取号");
                                }
                            }
                        }

                    } else{
                        if(info.attributes.state == 1){
                            holder.shopQueueStatus.setText("未营业");
                        } else if(info.attributes.state == 2){
                            holder.shopQueueStatus.setText("无需排队");
                        } else if(info.attributes.state == 3){
                            holder.shopQueueStatus.setText("需现场取号");
                        } else if(info.attributes.state == 9){
                            holder.shopQueueStatus.setText("暂停取号");
                        }

                    }

                }

                // Click targets are assigned whenever isQueueEnter is on and the shop has
                // attributes, even if the area stays
                // hidden. When both flags are true, the isPoiQueue listener replaces the area
                // listener set for the user's own queue. For ended or failed user states, only the
                // description text starts a new queue.
                holder.shopQueueArea.setTag(info);
                // Listeners are cleared first, so a recycled row does not keep a click action that
                // this shop's state does not give it.
                holder.shopQueueArea.setOnClickListener(null);
                holder.shopQueueDes.setOnClickListener(null);
                int state = info.attributes.state;
                if (info.attributes.isUserQueue) {
                    // 用户
                    if (state == 2 || state == 3 || state == 1 || state == 4) {
                        // States 1 through 4 of the user's own queue open the queue record list
                        // from the whole area.
                        holder.shopQueueArea.setOnClickListener(new QueueRecordClickListener());
                    } else if (state == 0 || state == 11 || state == 5 || state == 6 || state == 7) {
                        // States 0, 5, 6, 7 and 11 let the user queue again, through the
                        // description text only.
                        holder.shopQueueDes.setOnClickListener(new QueuingOnClickListener());
                    }
                }
                if (info.attributes.isPoiQueue) {
                    //未排队
                    if (state == 0) {
                        // State 0 lets the user queue from the whole area; any other state shows a
                        // toast that explains why queuing is not possible.
                        holder.shopQueueArea.setOnClickListener(new QueuingOnClickListener());
                    } else {
                        holder.shopQueueArea.setOnClickListener(new QueueNoticeClickListener()); //暂停排队等
                    }
                }
            }
            // Row clicks come only from this detail area, because isEnabled returns false for
            // every list position.
            holder.shopClickDetail.setTag(info);
            holder.shopClickDetail.setOnClickListener(new ShopDetailOnClickListener());
            return convertView;
        }


        /**
         * Turns a bizTag into an icon view, or null when no icon applies. Queue entry maps tags 1
         * to 6 and 9, while normal entry maps only 9 and 4; for example, tag 3 outside queue entry
         * gives null.
         */
        public View getQuanView( ShopListPoiInfo.QuanInfo quanInfo){
            View view = inflater.inflate(R.layout.item_quan_imageview, null);
            ImageView ivQquan = (ImageView) view.findViewById(R.id.quan_iv);
            int quanTagId = quanInfo.bizTag;
            int iconId = 0;
            if (isQueueEnter) {
                if (quanTagId == 1)
                    iconId = R.drawable.ic_quan_instantdiscount; //立减
                else if (quanTagId == 2)
                    iconId = R.drawable.ic_quan_normadiscount;
                else if (quanTagId == 3)
                    iconId = R.drawable.ic_quan_discount;
                else if (quanTagId == 4)
                    iconId = R.drawable.ic_quan_pay;
                else if (quanTagId == 5)
                    iconId = R.drawable.ic_quan_luxury;
                else if (quanTagId == 6)
                    iconId = R.drawable.ic_quan_promotion;
                else if (quanTagId == 9)
                    iconId = R.drawable.ic_quan_queue;
            } else {
                if (quanTagId == 9)
                    iconId = R.drawable.ic_quan_queue;
                else if (quanTagId == 4)
                    iconId = R.drawable.ic_quan_pay;
            }
            if (iconId != 0) {
                ivQquan.setImageResource(iconId);
            } else {
                return null;
            }
            return view;
        }
        /**
         * Coupon line with its text and type icon; types 1, 2, 11, 12 and 13 have icons, and any
         * other type gives null, so the caller drops the line even if it has text.
         */
        public View getCouponView( ShopListPoiInfo.SimpleQuanInfo simpleQuanInfo){
            //update simple coupon
            View view = inflater.inflate(R.layout.item_coupon_view, null);
            MJUrlImageView ivCouponIcon = (MJUrlImageView) view.findViewById(R.id.coupon_iv);
            TextView tvCoupon = (TextView) view.findViewById(R.id.coupon_tv);
            if (!TextUtils.isEmpty(simpleQuanInfo.content)){
                tvCoupon.setText(simpleQuanInfo.content);
            }
            int iconId = 0;
            int type = simpleQuanInfo.type;
            if(type == 1){
                iconId = R.drawable.ic_quan_instantdiscount; //立减
            }
            else if (type == 2){
                iconId = R.drawable.ic_quan_normadiscount;  //折扣
            }
            else if (type == 12){
                iconId = R.drawable.rebate_enable;  //返现
            }
            else if (type == 13){
                iconId = R.drawable.quan_enable; //券
            }
            else if (type == 11){
                iconId = R.drawable.hui_enable;  //惠
            }
            if(iconId != 0) {
                ivCouponIcon.setImageResource(iconId);
            } else {
                return null;
            }

            return view;
        }
        /**
         * Turning off every item also stops the list from firing item clicks, so the listeners set
         * in getView handle all taps.
         */
        @Override
        public boolean isEnabled(int position) { //禁止背景显示press显色
            return false;
        }

        /**
         * Caches the row's child views, found once per inflated row and reused when the row is
         * recycled.
         */
        class ViewHolder{
            LinearLayout shopClickDetail;
            MJUrlImageView shopImage;
            TextView shopName;
            LinearLayout bizTagLayout;
            LinearLayout shopItemSaleDetail;
            TextView shopItemSale;
            RelativeLayout shopPriceAddress;
            TextView shopAverageDes;
            TextView shopPrice;
            TextView shopAddress;
            View shopNavigateBanner;
            RelativeLayout shopNavigate;
            MJUrlImageView shopToolIcon;
            View shopListDividerView;
            View shopListQueueDividerView;
            View shopCouponUpBanner;
            LinearLayout shopCoupon;
            View shopCouponDownBanner;
            RelativeLayout shopQueueArea;
            MJUrlImageView shopQueueIcon;
            TextView shopQueueDes;
            TextView shopQueueStatus;
        }
        class NavigateClickListener implements View.OnClickListener{

            @Override
            public void onClick(View v) {
                ShopListPoiInfo shopListPoiInfo = (ShopListPoiInfo) v.getTag();
                if(shopListPoiInfo.attributes.serviceTools.contains("navin")){
                    if(!TextUtils.isEmpty(gdMallId)  && !TextUtils.isEmpty(gdStoreId)){
                        navigate(gdMallId,gdStoreId,shopListPoiInfo.id,shopListPoiInfo.belong);
                    } else{
                        showProgressDialog("正在获取数据...");
                        if(mGetPoiInfoBusiness != null){
                            mGetPoiInfoBusiness.destroy();
                            mGetPoiInfoBusiness = null;
                        }
                        mGetPoiInfoBusiness = new GetPoiInfoBusiness(handler, ShoppingListActivity.this);
                        mGetPoiInfoBusiness.query(shopListPoiInfo.id);
                    }

                }else if (shopListPoiInfo.attributes.serviceTools.contains("navout")){
                    String name = shopListPoiInfo.name;
                    Double lat = shopListPoiInfo.posY;
                    Double lng = shopListPoiInfo.posX;
                    // posY is used as latitude and posX as longitude, matching getShopListParam;
                    // MapActivity gets the POI, the mall and shop ids, the optional map id and a
                    // map center at the same point.
                    final Poi poi = new Poi(name,new LatLng(lat,lng),"");
                    final Bundle bundle = new Bundle();

                    bundle.putParcelable("POI_POINT", poi);
                    bundle.putLong("MALL_ID",mallId);
                    bundle.putString("SHOP_ID",String.valueOf(shopListPoiInfo.id));

                    if (shopListPoiInfo.attributes != null)
                        bundle.putString("MAP_ID",shopListPoiInfo.attributes.outdoor_table_id);

                    bundle.putParcelable("LOCATION_CENTER",
                            new LatLonPoint(poi.getCoordinate().latitude,poi.getCoordinate().longitude));
                    final Intent intent = new Intent();
                    intent.putExtras(bundle);
                    intent.setClass(ShoppingListActivity.this, MapActivity.class);
                    // CLEAR_TOP reuses an existing MapActivity in the task instead of stacking a
                    // second one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

            }
        };
        class ShopDetailOnClickListener implements View.OnClickListener{

            @Override
            public void onClick(View v) {
                ShopListPoiInfo shopListPoiInfo = (ShopListPoiInfo) v.getTag();
                Properties properties = new Properties();
                properties.put("mallId", shopListPoiInfo.belong + "");
                properties.put("shopId", shopListPoiInfo.id+ "");
                sendUserTrack("ShopEnter",properties);
                NavUrls.jump2Poi(thisActivity,String.valueOf(shopListPoiInfo.id));
            }
        }
        class QueueRecordClickListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                ShopListPoiInfo shopListPoiInfo = (ShopListPoiInfo) v.getTag();

                Properties properties = new Properties();
                properties.put("mallId", shopListPoiInfo.belong + "");
                properties.put("shopId", shopListPoiInfo.id + "");
                sendUserTrack("QueueGo",properties);
                Intent intent = new Intent();
                intent.setClass(context,QueueShopRecordActivity.class);
                startActivity(intent);
            }
        }
        class QueueNoticeClickListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                ShopListPoiInfo shopListPoiInfo = (ShopListPoiInfo) v.getTag();
                Properties properties = new Properties();
                properties.put("mallId", shopListPoiInfo.belong + "");
                properties.put("shopId", shopListPoiInfo.id+ "");
                sendUserTrack("QueueGo",properties);
                if (shopListPoiInfo.attributes.state == 1){
                    ShoppingListActivity.this.toast("本店未营业, 暂时不能领号哦!");
                }
                else if (shopListPoiInfo.attributes.state == 2){
                    ShoppingListActivity.this.toast("不用排队哦,【喵街】喊你赶紧去吃饭!");
                }
                else if (shopListPoiInfo.attributes.state == 3){
                    ShoppingListActivity.this.toast("还未开通线上领号哦!");
                }
                else if (shopListPoiInfo.attributes.state == 9){
                    ShoppingListActivity.this.toast("暂停取号");  //暂停取号
                }
                else if (shopListPoiInfo.attributes.state == -1){
                    ShoppingListActivity.this.toast("抱歉,系统任性了，暂时不能线上领号排队,稍后再试试");
                }
            }
        }

        class QueuingOnClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {

                // The tapped shop must be stored before getUserPhone runs, because the handler's
                // phone branch reads mShopListPoiInfo to build the queue screen.
                mShopListPoiInfo = (ShopListPoiInfo) v.getTag();
                Properties properties = new Properties();
                if (mShopListPoiInfo != null) {
                    properties.put("mallId", mShopListPoiInfo.belong + "");
                    properties.put("shopId", mShopListPoiInfo.id + "");
                    sendUserTrack("QueueGo",properties);
                }
                getUserPhone();
            }
        }
    }


    /**
     * Opens the indoor map for a shop only when both map ids are non-null; empty strings still
     * pass, and the shop id and its belong value are sent to tracking as the shop id and mall id.
     */
    private void navigate(String gaodeMallId, String gaodeStoreId, long queueID, long belong){
        if((gaodeMallId != null)&& (gaodeStoreId != null)){
            Properties properties = new Properties();
            properties.put("mallId", belong + "");
            properties.put("shopId", queueID+ "");
            properties.put("gaodePoiId", gaodeStoreId+ "");
            sendUserTrack("ShopNav",properties);
            //navigate
            Intent intent = new Intent(this,IndoorMapActivity.class);
            intent.putExtra("INDOOR_ALI_MALL_ID", belong);
            intent.putExtra("INDOOR_GAODE_MALL_ID", gaodeMallId);
            intent.putExtra("GAODE_STORE_ID_KEY", gaodeStoreId);
            startActivity(intent);
        }
    }

    @Override
    public void onDialogCancel() {
        if(mGetPoiInfoBusiness != null){
            mGetPoiInfoBusiness.destroy();
            mGetPoiInfoBusiness = null;
        }
        if(mQueryShopListBusiness != null){
            mQueryShopListBusiness.destroy();
            mQueryShopListBusiness = null;
        }
    }
}
