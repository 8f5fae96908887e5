/*
 * Shows a mall's stores grouped by floor in a scrolling list, with a floor picker, a grid of
 * facility categories and a keyword search, and opens IndoorMapActivity for whatever the user
 * picks. onCreate builds every view first, then initData starts two loads: indoor map data through
 * IndoorDataManagerEx, whose callback fills the category grids, and a store query whose reply
 * reaches mHandler and is turned into list rows by handleBrandsData. The floor names, floor ids
 * and name-to-row map built there are shared by switchFloor, which scrolls the list to a chosen
 * floor, and by onScroll, which updates the floor label and shows or hides the floating category
 * grid as the list moves. Typing a keyword swaps the brand list for a search result list, and
 * clearing it swaps them back.
 */
package com.taobao.quatavio.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.autonavi.indoor2d.sdk.binary.v3.ClassfyInfo;
import com.autonavi.indoor2d.sdk.model.IndoorBuilding;
import com.autonavi.indoor2d.sdk.model.IndoorSearchResult;
import com.autonavi.indoor2d.sdk.util.IndoorUtility;
import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.adapter.IndoorBrandListAdapter;
import com.taobao.quatavio.business.MtopTaobaoTaojieShowMallStoresResponseData;
import com.taobao.quatavio.business.ShowMallStoresBusiness;
import com.taobao.shoppingstreets.business.datatype.FloorWithStoresInfo;
import com.taobao.quatavio.model.PersonalModel;
import com.quanoto.android.miaojie_alipay_bundle.utils.AnalysisUtils;
import com.taobao.quatavio.utils.IndoorDataManagerEx;
import com.taobao.quatavio.utils.IndoorMapInterfaces;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.gaode.MapPublicGridLayout;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.IndoorEditText;
import com.taobao.quatavio.view.IndoorEditTextWatcherEventListener;
import com.taobao.quatavio.widget.IndoorFloorView;
import com.taobao.quatavio.widget.IndoorSearchListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import com.taobao.shoppingstreets.activity.BaseActivity;

/**
 * Serves as its own click, touch and scroll listener, as the brand adapter's item listener, as the
 * floor picker's switch target and as the listener of both category grids, so all these callbacks
 * read and write the same fields.
 */
public class IndoorBrandWallActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, AbsListView.OnScrollListener, IndoorBrandListAdapter.OnItemClickListener, IndoorMapInterfaces.SwitchFloor, MapPublicGridLayout.OnGridItemClickListener {
    /**
     * Intent extra key for the indoor map id that initData reads into mPoiId; that id is forwarded
     * to IndoorMapActivity under a different key.
     */
    public static final String SEARCH_POIID = "SEARCH_POIID";
    private static final String TAG = "IndoorSearchActivity";
    private boolean mHasInitFloorOnce;
    private IndoorDataManagerEx mIndoorDataManager = null;
    private String mPoiId;
    private TextView mSearchText;
    private ListView mSearchListView;
    private ImageButton mSearchClearBtn;
    private IndoorEditText mSearchEditText;
    private long mallId;
    /**
     * Floor number from the SEARCH_FLOOR extra, 1 when the extra is absent; handleBrandsData turns
     * it into a floor name to pick the starting floor, and a category pick forwards it unchanged.
     */
    private int mCurrentGdFloor;
    private View mHeaderView;
    private LinearLayout mPublicGridOverlayerLayout;
    private LinearLayout mDivider;
    private LinearLayout mBrandListLayout;
    private ListView mBrandListView;
    private IndoorFloorView mFloorExpand;
    private LinearLayout mFloorMin;
    private TextView mCtrlCurrentFloor;
    private IndoorSearchListAdapter mListViewAdapter;
    private IndoorBrandListAdapter mIndoorBrandListAdapter;
    private ShowMallStoresBusiness mShowMallStoresBusiness;
    /**
     * Per-floor brand groups built by handleBrandsData in reverse response order; only used as
     * input to IndoorBrandListAdapter.convertDatas.
     */
    List<IndoorBrandListAdapter.IndoorBrandInfo> mIndoorBrandInfos;
    /**
     * Flat row list shown by the brand list; the adapter is built on this same list, so
     * handleBrandsData clears and refills it in place and then notifies the adapter.
     */
    private List<IndoorBrandListAdapter.IndoorBrandRankItem> mIndoorBrandListData;
    /**
     * Picker ids 0 to n-1 in the order they were added, so each id equals its own index and
     * doubles as a position in mFloorName.
     */
    List<Integer> mFloorId;
    List<String> mFloorName;
    /**
     * Maps a floor name to the data index of that floor's head row; null until brand data arrives,
     * and null again if the rows come back empty.
     */
    private HashMap<String, Integer> mFloorName2IndexMap;
    private ProgressDialog mLoadingDialog;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * the store query's replies run on the UI thread and may touch views directly.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // This message carries the store query response in obj; it is cast and handed to
                // handleBrandsData.
                case 90049:
                    MtopTaobaoTaojieShowMallStoresResponseData response = (MtopTaobaoTaojieShowMallStoresResponseData) msg.obj;
                    IndoorBrandWallActivity.this.handleBrandsData(response);
                    break;
                // Both of these codes take the same path: close the progress dialog and toast that
                // there is no brand data, leaving whatever list is already shown.
                case 90050:
                case 90051:
                    IndoorBrandWallActivity.this.dismissProgressDialog();
                    ViewUtil.showToast(IndoorBrandWallActivity.this.getString(R.string.indoor_no_brands_data));
                    break;
            }
        }
    };
    /**
     * Opens the map for a tapped keyword result, passing the result object, both mall ids and the
     * result's own floor.
     */
    private AdapterView.OnItemClickListener mSearchListItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(IndoorBrandWallActivity.this, IndoorMapActivity.class);
            IndoorSearchResult indoorObj = (IndoorSearchResult) parent.getAdapter().getItem(position);
            // False marks a keyword result; onPublicItemClicked sets true on the objects it builds
            // for a category pick.
            indoorObj.isFromSearchPubBack = false;
            intent.putExtra("INDOOR_ALI_MALL_ID", IndoorBrandWallActivity.this.mallId);
            intent.putExtra("SEARCH_OBJ", indoorObj);
            intent.putExtra("INDOOR_GAODE_MALL_ID", "" + IndoorBrandWallActivity.this.mPoiId);
            intent.putExtra("SEARCH_FLOOR", indoorObj.mFloor);
            IndoorBrandWallActivity.this.startActivity(intent);
            // Puts the screen back into brand-list mode with the compact floor label hidden, so
            // coming back from the map shows the list rather than stale results.
            IndoorBrandWallActivity.this.mSearchListView.setVisibility(View.GONE);
            IndoorBrandWallActivity.this.mBrandListLayout.setVisibility(View.VISIBLE);
            IndoorBrandWallActivity.this.mFloorExpand.setVisibility(View.VISIBLE);
            IndoorBrandWallActivity.this.mDivider.setVisibility(View.VISIBLE);
            IndoorBrandWallActivity.this.mFloorMin.setVisibility(View.GONE);
        }
    };
    /**
     * Index into mFloorName of the floor last shown by onScroll, so the picker and label are only
     * rewritten when it changes.
     */
    private int mLastFloorIndex;
    /**
     * Screen y of the list's first child when it was last used as a baseline; onScroll compares
     * against it to detect a scroll of more than 10 pixels.
     */
    private int mLastItemPosition;
    /**
     * First visible list position seen by the previous onScroll call, including the header at
     * position 0.
     */
    private int mFirstVisibleItem;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mHasInitFloorOnce = false;
        this.mIndoorBrandInfos = new ArrayList();
        this.mIndoorBrandListData = new ArrayList();
        this.mFloorId = new ArrayList();
        this.mFloorName = new ArrayList();
        this.mLastFloorIndex = 0;
        this.mLastItemPosition = 0;
        this.mFirstVisibleItem = 0;
        // The view setup runs before initData because the data callbacks use the adapter, floor
        // views and mHeaderView that initView creates.
        setContentView(R.layout.activity_indoor_brand_wall);
        initSearchTopBar();
        initSearchResultView();
        initView();
        initData();
        // In immersive mode the placeholder status bar view is shown and sized to the status bar
        // height so the content starts below it.
        if (isImmersed()) {
            View statusBarView = findViewById(R.id.status_bar);
            statusBarView.setVisibility(View.VISIBLE);
            statusBarView.getLayoutParams().height = UIUtils.getStatusBarHeight(this);
        }
    }

    /**
     * Reads the mall identifiers from the intent, then starts both loads; either can finish first,
     * and each only touches views that already exist.
     */
    private void initData() {
        Intent intent = getIntent();
        this.mPoiId = intent.getStringExtra(SEARCH_POIID);
        // Mall id defaults to 0 when the extra is missing; it is forwarded to the map and sent in
        // every tracking event.
        this.mallId = intent.getLongExtra("INDOOR_ALI_MALL_ID", 0);
        this.mCurrentGdFloor = intent.getIntExtra("SEARCH_FLOOR", 1);
        this.mIndoorDataManager = IndoorDataManagerEx.CreateDataManager(this.mPoiId, this.mallId);
        // The callback brackets the indoor data load: onStarting shows a blocking dialog and onEnd
        // closes it.
        this.mIndoorDataManager.setMiaoIndoorDataCallback(new IndoorDataManagerEx.MiaoIndoorDataCallback() {
            public void onStarting() {
                // The dialog is not cancelable, so the user cannot back out while the data loads.
                IndoorBrandWallActivity.this.mLoadingDialog = ProgressDialog.show(IndoorBrandWallActivity.this, null, "正在加载搜索数据……");
                IndoorBrandWallActivity.this.mLoadingDialog.setCancelable(false);
                IndoorBrandWallActivity.this.mLoadingDialog.show();
            }

            public void onEnd(int result) {
                // Only a result of 1 fills the category grids; any other value closes the dialog
                // and finishes the activity.
                if (result == 1) {
                    // initPublicView already closes the dialog itself, so the second call below
                    // finds it not showing and does nothing.
                    IndoorBrandWallActivity.this.initPublicView();
                    IndoorBrandWallActivity.this.dismissLoadingDialog();
                    return;
                }
                IndoorBrandWallActivity.this.dismissLoadingDialog();
                IndoorBrandWallActivity.this.finish();
            }
        });
        this.mIndoorDataManager.requestIndoorData(this, this.mPoiId);
        // Any earlier query object is destroyed before a new one is made, so only one query can
        // post to mHandler.
        if (this.mShowMallStoresBusiness != null) {
            this.mShowMallStoresBusiness.destroy();
            this.mShowMallStoresBusiness = null;
        }
        this.mShowMallStoresBusiness = new ShowMallStoresBusiness(this.mHandler, this);
        // The reply comes back through mHandler and ends in handleBrandsData.
        this.mShowMallStoresBusiness.query(this.mPoiId, this.mallId, PersonalModel.getInstance().getCurrentUserId());
    }

    /**
     * Rebuilds every floor list and the brand rows from a store query reply, then picks a starting
     * floor; a null or empty data list leaves the current screen untouched.
     */
    private void handleBrandsData(MtopTaobaoTaojieShowMallStoresResponseData response) {
        List<FloorWithStoresInfo> floorWithStoresInfoList = response.data;
        if (floorWithStoresInfoList != null && floorWithStoresInfoList.size() > 0) {
            this.mIndoorBrandInfos.clear();
            this.mFloorId.clear();
            this.mFloorName.clear();
            // Walks the reply backwards: for floors A, B and C, k runs 2, 1, 0, so brand groups
            // are added as C, B, A while ids become 0, 1, 2 and names are read at index 0, 1, 2,
            // giving A, B, C.
            for (int k = floorWithStoresInfoList.size() - 1; k >= 0; k--) {
                FloorWithStoresInfo info = floorWithStoresInfoList.get(k);
                IndoorBrandListAdapter.IndoorBrandInfo bInfo = new IndoorBrandListAdapter.IndoorBrandInfo();
                bInfo.setFloorName(info.floor);
                List<IndoorBrandListAdapter.IndoorBrandItemInfo> listInfo = new ArrayList<>();
                // A floor with null stores still gets a group, with an empty item list.
                if (info.stores != null) {
                    for (FloorWithStoresInfo.StoreInfo storeInfo : info.stores) {
                        listInfo.add(new IndoorBrandListAdapter.IndoorBrandItemInfo(storeInfo.logoUrl, storeInfo.storeName, storeInfo.gdStoreId));
                    }
                }
                bInfo.setItemInfos(listInfo);
                this.mIndoorBrandInfos.add(bInfo);
                this.mFloorId.add(Integer.valueOf(floorWithStoresInfoList.size() - k - 1));
                this.mFloorName.add(floorWithStoresInfoList.get((floorWithStoresInfoList.size() - k) - 1).floor);
            }
            this.mIndoorBrandListData.clear();
            // Flattens the floor groups into list rows; if that yields null or nothing, the old
            // rows are already cleared and the floor views are not rebuilt.
            List<IndoorBrandListAdapter.IndoorBrandRankItem> listItem = IndoorBrandListAdapter.convertDatas(this.mIndoorBrandInfos);
            if (listItem != null && listItem.size() != 0) {
                for (IndoorBrandListAdapter.IndoorBrandRankItem item : listItem) {
                    this.mIndoorBrandListData.add(item);
                }
                // Built only after the rows are copied in, since its indices must match the
                // adapter positions.
                this.mFloorName2IndexMap = getFloorName2IndexMap(this.mIndoorBrandListData);
                this.mIndoorBrandListAdapter.notifyDataSetChanged();
                this.mFloorExpand.initFloors(this, this.mFloorId, this.mFloorName);
                // The last id and name are selected first as a default; the block below overrides
                // them when the requested floor is found.
                this.mFloorExpand.setSelectFloor(this.mFloorId.get(this.mFloorId.size() - 1).intValue());
                this.mCtrlCurrentFloor.setText(this.mFloorName.get(this.mFloorName.size() - 1));
                // The list starts with the compact floor label rather than the expanded picker.
                this.mFloorExpand.setVisibility(View.GONE);
                this.mFloorMin.setVisibility(View.VISIBLE);
                // Turns the requested floor number into a name; an empty name or a name absent
                // from mFloorName leaves the default floor and scroll position.
                String nonaName = this.mIndoorDataManager.getFloorNonaByFloorId(this.mCurrentGdFloor);
                int position = -1;
                if (!TextUtils.isEmpty(nonaName)) {
                    position = this.mFloorName.indexOf(nonaName);
                }
                // indexOf returns -1 when the name is missing, which this range check rejects; a
                // match is also a valid id because ids equal indices.
                if (position >= 0 && position < this.mFloorId.size()) {
                    this.mFloorExpand.setSelectFloor(this.mFloorId.get(position).intValue());
                    this.mCtrlCurrentFloor.setText(nonaName);
                    // Scrolls the list to the requested floor's head row.
                    switchFloor(position, false);
                }
            }
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    public void onResume() {
        super.onResume();
        Properties properties = new Properties();
        properties.put("mallId", "" + this.mallId);
        TBSUtil.updatePageProperties(this, properties);
    }

    public void onDestroy() {
        super.onDestroy();
        if (this.mShowMallStoresBusiness != null) {
            this.mShowMallStoresBusiness.destroy();
            this.mShowMallStoresBusiness = null;
        }
    }

    /**
     * Closes the loading dialog only if it exists and is showing, so it can be called before
     * onStarting or more than once.
     */
    private void dismissLoadingDialog() {
        if (this.mLoadingDialog != null && this.mLoadingDialog.isShowing()) {
            this.mLoadingDialog.dismiss();
        }
    }

    /**
     * Fills both category grids, the one in the list header and the floating overlay, from the
     * building's public categories; they get the same item list, and either grid's clicks go to
     * onPublicItemClicked.
     */
    private void initPublicView() {
        dismissLoadingDialog();
        MapPublicGridLayout pulicGridLayout1 = (MapPublicGridLayout) this.mHeaderView.findViewById(R.id.public_grid);
        pulicGridLayout1.setOnGridItemClickListener(this);
        // The overlay reference is only assigned here; onScroll returns early while it is still
        // null.
        this.mPublicGridOverlayerLayout = (LinearLayout) findViewById(R.id.public_grid_layout);
        MapPublicGridLayout pulicGridLayout2 = (MapPublicGridLayout) findViewById(R.id.public_grid1);
        pulicGridLayout2.setOnGridItemClickListener(this);
        IndoorBuilding building = this.mIndoorDataManager.getCurrentBuilding();
        // With no building, or no categories, both grids are left empty.
        if (building != null) {
            List<ClassfyInfo> allPubCategory = building.mAllPubCategory;
            if (allPubCategory != null && allPubCategory.size() > 0) {
                List<HashMap<String, Object>> itemList = new ArrayList<>();
                for (int i = 0; i < allPubCategory.size(); i++) {
                    ClassfyInfo classfyInfo = allPubCategory.get(i);
                    // The category type is lowercased to build the drawable name, for example type
                    // X becomes indoor_x.
                    String type = classfyInfo.getClassfyType().toLowerCase();
                    String itemName = classfyInfo.getClassfyName();
                    // Reports the drawable name for every category, before checking whether that
                    // drawable exists.
                    AnalysisUtils.uploadUsefulResource(this.thisActivity, "indoor_" + type);
                    // getIdentifier returns 0 for an unknown name, so categories with no matching
                    // drawable are logged and left out of the grid.
                    int resId = getResources().getIdentifier("indoor_" + type, "drawable", getPackageName());
                    if (resId > 0) {
                        // The keys icon, name and type are the ones onPublicItemClicked reads back
                        // from the grid adapter.
                        HashMap<String, Object> item = new HashMap<>();
                        item.put("icon", Integer.valueOf(resId));
                        item.put("name", itemName);
                        item.put("type", type);
                        itemList.add(item);
                    } else {
                        Log.e(TAG, "Can't find resource for " + type);
                    }
                }
                pulicGridLayout2.setData(itemList);
                pulicGridLayout1.setData(itemList);
            }
        }
    }

    /**
     * Sets up the brand list with a header holding the first category grid and a non-selectable
     * footer, and hides both floor controls until brand data arrives.
     */
    private void initView() {
        findViewById(R.id.indoor_search_map_btn).setOnClickListener(this);
        this.mBrandListLayout = (LinearLayout) findViewById(R.id.brand_list_layout);
        this.mBrandListView = (ListView) findViewById(R.id.indoor_brand_list);
        this.mFloorExpand = (IndoorFloorView) findViewById(R.id.indoor_floor_expand);
        this.mFloorMin = (LinearLayout) findViewById(R.id.indoor_floor_min);
        this.mFloorMin.setOnClickListener(this);
        this.mCtrlCurrentFloor = (TextView) findViewById(R.id.indoor_floor_current);
        this.mDivider = (LinearLayout) findViewById(R.id.divider);
        this.mBrandListView.setDividerHeight(0);
        this.mBrandListView.setSelected(true);
        this.mBrandListView.setOnScrollListener(this);
        this.mBrandListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mHeaderView = inflator.inflate(R.layout.indoor_brand_list_header, null);
        // The header shifts every adapter row down by one list position, which switchFloor and
        // onScroll allow for.
        this.mBrandListView.addHeaderView(this.mHeaderView);
        View footer = inflator.inflate(R.layout.list_indoor_brand_footer, null);
        // Passing false for isSelectable keeps the footer from reacting to taps.
        this.mBrandListView.addFooterView(footer, null, false);
        // The adapter is given mIndoorBrandListData itself, which starts empty; later refills show
        // up after notifyDataSetChanged.
        this.mIndoorBrandListAdapter = new IndoorBrandListAdapter(this, this.mIndoorBrandListData);
        this.mIndoorBrandListAdapter.setOnItemClickListener(this);
        this.mBrandListView.setAdapter(this.mIndoorBrandListAdapter);
        this.mIndoorBrandListAdapter.notifyDataSetChanged();
        this.mFloorExpand.setVisibility(View.GONE);
        this.mFloorMin.setVisibility(View.GONE);
    }

    private void initSearchTopBar() {
        findViewById(R.id.indoor_search_category_btn_back).setOnClickListener(this);
    }

    /**
     * Wires the search box, its clear button and the result list; the result list is hidden and
     * shown by the search code below.
     */
    private void initSearchResultView() {
        this.mSearchEditText = (IndoorEditText) findViewById(R.id.indoor_search_edittext);
        setEditTextEventListener();
        this.mSearchClearBtn = (ImageButton) findViewById(R.id.indoor_search_edittext_clear_btn);
        this.mSearchClearBtn.setOnClickListener(this);
        this.mSearchListView = (ListView) findViewById(R.id.indoor_search_result_list);
        // Touch on the result list hides the keyboard, so the user can scroll results without it
        // in the way.
        this.mSearchListView.setOnTouchListener(this);
        this.mSearchListView.setOnItemClickListener(this.mSearchListItemClickListener);
        this.mListViewAdapter = new IndoorSearchListAdapter(this, true);
        this.mSearchListView.setAdapter(this.mListViewAdapter);
    }

    private void setEditTextEventListener() {
        this.mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other actions fall through to default handling. A blank query still consumes the
                // search action.
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }
                // Runs the search on the trimmed text and hides the keyboard only when something
                // is left after trimming.
                if (!TextUtils.isEmpty(IndoorBrandWallActivity.this.mSearchEditText.getText().toString().trim())) {
                    IndoorBrandWallActivity.this.loadSearchListByKeywords(IndoorBrandWallActivity.this.mSearchEditText.getText().toString().trim());
                    IndoorUtility.hideInputMethod(IndoorBrandWallActivity.this, v);
                }
                return true;
            }
        });
        // Searches as the user types, and toggles the clear button from the text length.
        this.mSearchEditText.setTextWatcherEventListener(new IndoorEditTextWatcherEventListener() {
            private int selectionEnd;
            private int selectionStart;

            public void onTextChanged(View v, CharSequence s, int start, int before, int count) {
                String trimKeywords = s.toString().trim();
                // Changes only act while the box has focus; non-blank text searches, blank text
                // restores the brand list, picker and divider.
                if (!"".equals(trimKeywords)) {
                    if (IndoorBrandWallActivity.this.mSearchEditText.isFocused()) {
                        IndoorBrandWallActivity.this.loadSearchListByKeywords(trimKeywords);
                    }
                } else if (IndoorBrandWallActivity.this.mSearchEditText.isFocused()) {
                    IndoorBrandWallActivity.this.mSearchListView.setVisibility(View.GONE);
                    IndoorBrandWallActivity.this.mBrandListLayout.setVisibility(View.VISIBLE);
                    IndoorBrandWallActivity.this.mFloorExpand.setVisibility(View.VISIBLE);
                    IndoorBrandWallActivity.this.mDivider.setVisibility(View.VISIBLE);
                }
            }

            public void beforeTextChanged(View v, CharSequence s, int start, int count, int after) {
            }

            // Selection bounds are read on every change before the length checks.
            public void afterTextChanged(View v, Editable s) {
                this.selectionStart = IndoorBrandWallActivity.this.mSearchEditText.getSelectionStart();
                this.selectionEnd = IndoorBrandWallActivity.this.mSearchEditText.getSelectionEnd();
                // Any text shows the clear button and empty text hides it.
                if (s.length() > 0) {
                    IndoorBrandWallActivity.this.mSearchClearBtn.setVisibility(View.VISIBLE);
                } else if (s.length() == 0) {
                    IndoorBrandWallActivity.this.mSearchClearBtn.setVisibility(View.GONE);
                } else if (s.length() > 20) {
                    s.delete(this.selectionStart - 1, this.selectionEnd);
                    int tempSelection = this.selectionEnd;
                    IndoorBrandWallActivity.this.mSearchEditText.setText(s);
                    IndoorBrandWallActivity.this.mSearchEditText.setSelection(tempSelection);
                }
            }
        });
    }

    /**
     * Runs a local search of the indoor data and switches the screen between result mode and
     * brand-list mode based on the hit count.
     */
    private void loadSearchListByKeywords(String keywords) {
        List<IndoorSearchResult> list = this.mIndoorDataManager.searchIndoorMap(this.mPoiId, keywords);
        // A null list changes nothing; an empty list is still passed to the adapter before the
        // brand views come back.
        if (list != null) {
            this.mListViewAdapter.notifyListByKeywords(keywords, list);
            // No hits: the result list hides and the brand list, expanded picker, divider and
            // floating grid are shown.
            if (list.size() == 0) {
                this.mSearchListView.setVisibility(View.GONE);
                this.mBrandListLayout.setVisibility(View.VISIBLE);
                this.mFloorExpand.setVisibility(View.VISIBLE);
                this.mDivider.setVisibility(View.VISIBLE);
                this.mPublicGridOverlayerLayout.setVisibility(View.VISIBLE);
                return;
            }
            // One or more hits: the result list replaces the brand list and hides both floor
            // controls and the floating grid.
            this.mSearchListView.setVisibility(View.VISIBLE);
            this.mBrandListLayout.setVisibility(View.GONE);
            this.mFloorExpand.setVisibility(View.GONE);
            this.mFloorMin.setVisibility(View.GONE);
            this.mDivider.setVisibility(View.GONE);
            this.mPublicGridOverlayerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The back button and the map button both hide the keyboard and close the screen; the clear
     * button empties the box; the compact floor label opens the picker.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.indoor_search_category_btn_back || v.getId() == R.id.indoor_search_map_btn) {
            hideInputMethod();
            finish();
        } else if (v.getId() == R.id.indoor_search_edittext_clear_btn) {
            // Setting empty text also fires the text watcher, which restores the brand list if the
            // box has focus.
            this.mSearchEditText.setText("");
            this.mSearchClearBtn.setVisibility(View.GONE);
        } else if (v.getId() == R.id.indoor_floor_min) {
            // INVISIBLE, so the compact label keeps its space while the expanded picker shows.
            this.mFloorMin.setVisibility(View.INVISIBLE);
            this.mFloorExpand.setVisibility(View.VISIBLE);
        }
    }

    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the list still handle the touch.
        if (v.getId() == R.id.indoor_search_result_list && event.getAction() == MotionEvent.ACTION_DOWN) {
            IndoorUtility.hideInputMethod(this, v);
        }
        return false;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Called by the floor picker with a position into mFloorName; isRoute is not read.
     */
    public void switchFloor(int floorIndex, boolean isRoute) {
        String floorName = this.mFloorName.get(floorIndex);
        this.mFloorName2IndexMap.size();
        // Requires the floor's name to be a key in mFloorName2IndexMap; for a head row at data
        // index 5 and one header view the list is set to position 6.
        int targetPosition = this.mFloorName2IndexMap.get(floorName).intValue();
        // The value is an index into the adapter data; the header count is added for setSelection.
        this.mBrandListView.setSelection(targetPosition + this.mBrandListView.getHeaderViewsCount());
        // Picking a floor always shows the floating category grid, since the header grid scrolls
        // out of view.
        this.mPublicGridOverlayerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the floor label in step with the scroll and shows or hides the floating category grid
     * by scroll direction; it does nothing until every floor name has exactly one head row in the
     * map.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int[] location = {0, 0};
        // The equal-size check also fails when two floors share a name, because the map then holds
        // fewer keys than mFloorName has names.
        if (this.mFloorName != null && this.mFloorName.size() != 0 && this.mFloorName2IndexMap != null && this.mFloorName2IndexMap.size() != 0 && this.mFloorName2IndexMap.size() == this.mFloorName.size()) {
            View firstChild = this.mBrandListView.getChildAt(0);
            if (firstChild != null) {
                firstChild.getLocationOnScreen(location);
                // A change of first visible position only records a new baseline y for the first
                // child; direction is judged on later calls with the same first position.
                if (this.mFirstVisibleItem != firstVisibleItem) {
                    this.mFirstVisibleItem = firstVisibleItem;
                    this.mLastItemPosition = location[1];
                } else {
                    int[] gpsOverlayLocation = {0, 0};
                    if (this.mPublicGridOverlayerLayout == null) {
                        return;
                    }
                    this.mPublicGridOverlayerLayout.getLocationOnScreen(gpsOverlayLocation);
                    // At the top of the list, with the first child at or below the overlay, the
                    // header grid is visible, so the floating copy is hidden.
                    if (location[1] >= gpsOverlayLocation[1] && firstVisibleItem == 0) {
                        if (this.mPublicGridOverlayerLayout.getVisibility() != View.GONE) {
                            this.mPublicGridOverlayerLayout.setVisibility(View.GONE);
                        }
                    } else if (location[1] - this.mLastItemPosition > 10) {
                        this.mLastItemPosition = location[1];
                        if (this.mPublicGridOverlayerLayout.getVisibility() != View.VISIBLE) {
                            this.mPublicGridOverlayerLayout.setVisibility(View.VISIBLE);
                        }
                    } else if (location[1] - this.mLastItemPosition < -10) {
                        this.mLastItemPosition = location[1];
                        if (this.mPublicGridOverlayerLayout.getVisibility() != View.GONE) {
                            this.mPublicGridOverlayerLayout.setVisibility(View.GONE);
                        }
                    } else {
                        return;
                    }
                }
                // The loop ends with the lowest name index whose head row lies above the first
                // visible position, or the last index if none does. With heads 0, 5 and 12 for
                // names 0, 1 and 2 and first visible 7, index 2 fails 7 > 12 and index 1 then
                // index 0 pass, leaving 0.
                int targetIndex = this.mFloorName2IndexMap.size() - 1;
                int i = this.mFloorName.size() - 1;
                while (i >= 0) {
                    if (firstVisibleItem > this.mFloorName2IndexMap.get(this.mFloorName.get(i)).intValue()) {
                        targetIndex = i;
                    }
                    i--;
                }
                // For targetIndex above 0, the head row of the floor just before it is checked; if
                // that row is visible and its top is above the middle of the list, that floor
                // becomes the current one.
                if (targetIndex > 0) {
                    int realTargetIndex = this.mFloorName2IndexMap.get(this.mFloorName.get(targetIndex - 1)).intValue();
                    // The threshold is the brand layout's top plus half the list height.
                    int scaleTop = this.mBrandListLayout.getTop() + (this.mBrandListView.getHeight() / 2);
                    if (realTargetIndex >= firstVisibleItem && realTargetIndex < visibleItemCount + firstVisibleItem) {
                        // The +1 skips the list header view
                        View itemView = this.mBrandListView.getChildAt((realTargetIndex - firstVisibleItem) + 1);
                        if (itemView == null) {
                            return;
                        }
                        itemView.getLocationOnScreen(location);
                        if (location[1] < scaleTop) {
                            targetIndex--;
                        }
                    }
                }
                // The picker and label are only rewritten when the computed floor differs from the
                // last one.
                if (this.mLastFloorIndex != targetIndex) {
                    this.mLastFloorIndex = targetIndex;
                    this.mFloorExpand.setSelectFloor(targetIndex);
                    this.mCtrlCurrentFloor.setText(this.mFloorName.get(targetIndex));
                }
                // Every call that gets this far collapses the picker back to the compact label.
                this.mFloorExpand.setVisibility(View.GONE);
                this.mFloorMin.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Opens the map for a facility category: the lowercased type from the grid item is uppercased
     * again and used to select matching places in this mall.
     */
    public void onPublicItemClicked(AdapterView<?> adapterView, int position) {
        HashMap<String, Object> item = (HashMap) adapterView.getAdapter().getItem(position);
        if (item != null && item.get("type") != null) {
            IndoorSearchResult indoorObj = new IndoorSearchResult();
            indoorObj.mSndtType = item.get("type").toString().toUpperCase();
            indoorObj.isFromSearchPubBack = true;
            // The result is cast to ArrayList because putExtra has no List overload; ArrayList is
            // Serializable, which List is not at compile time.
            ArrayList<IndoorSearchResult> list = (ArrayList) this.mIndoorDataManager.selectBySNDTType(String.valueOf(this.mallId), indoorObj.mSndtType);
            Intent intent = new Intent(this, IndoorMapActivity.class);
            intent.putExtra("SELECT_LIST", list);
            intent.putExtra("SEARCH_OBJ", indoorObj);
            intent.putExtra("INDOOR_GAODE_MALL_ID", "" + this.mPoiId);
            intent.putExtra("INDOOR_ALI_MALL_ID", this.mallId);
            // Forwards the floor number this screen was opened with, not the floor currently shown
            // in the list.
            intent.putExtra("SEARCH_FLOOR", this.mCurrentGdFloor);
            startActivity(intent);
            // Brings back the brand list and divider before the map screen covers this one.
            this.mSearchListView.setVisibility(View.GONE);
            this.mBrandListLayout.setVisibility(View.VISIBLE);
            this.mDivider.setVisibility(View.VISIBLE);
            // The tracking event is sent only when the item also has a name.
            if (!(item == null || item.get("type") == null || item.get("name") == null)) {
                Properties properties = new Properties();
                properties.put("mallId", "" + this.mallId);
                properties.put("cateId", "" + item.get("type"));
                properties.put("cateName", item.get("name"));
                sendUserTrack("FacilityNavSearch", properties);
            }
        }
    }

    /**
     * Opens the map focused on a store and sends a tracking event; an empty or null store id is
     * ignored.
     */
    public void onBrandItemClick(String gaodeStoreId) {
        if (!TextUtils.isEmpty(gaodeStoreId)) {
            Intent intent = new Intent(this, IndoorMapActivity.class);
            intent.putExtra("INDOOR_GAODE_MALL_ID", "" + this.mPoiId);
            intent.putExtra("INDOOR_ALI_MALL_ID", this.mallId);
            intent.putExtra("GAODE_STORE_ID_KEY", gaodeStoreId);
            startActivity(intent);
            Properties properties = new Properties();
            properties.put("mallId", "" + this.mallId);
            properties.put("gaodeShopId", "" + gaodeStoreId);
            sendUserTrack("ShopNav", properties);
        }
    }

    /**
     * Records the data index of each head row under its floor name; a repeated name keeps the last
     * index, and empty or null input gives null.
     */
    private HashMap<String, Integer> getFloorName2IndexMap(List<IndoorBrandListAdapter.IndoorBrandRankItem> adapterDatas) {
        if (adapterDatas == null || adapterDatas.size() == 0) {
            return null;
        }
        HashMap<String, Integer> floorName2IndextMap = new HashMap<>();
        for (int i = 0; i < adapterDatas.size(); i++) {
            IndoorBrandListAdapter.IndoorBrandRankItem item = adapterDatas.get(i);
            if (item.isHead()) {
                floorName2IndextMap.put(item.getFloorName(), Integer.valueOf(i));
            }
        }
        return floorName2IndextMap;
    }

    /**
     * Wraps the click tracking call so each event carries this activity as its page.
     */
    private void sendUserTrack(String itemServiceName, Properties properties) {
        TBSUtil.ctrlClicked(this, itemServiceName, properties);
    }

    /**
     * Hides the keyboard from whichever view has focus; nothing happens when no view is focused or
     * the input method is inactive.
     */
    private void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (imm != null && imm.isActive() && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
