/*
 * Runs a place search around a centre point passed in the launching Intent. When the search box is
 * empty it shows a grid of brands headed by a row of public-service categories. onCreate first
 * reads the extras into fields such as searchCenterPoint, mapId, mallId and searchRadus. It then
 * builds the views and asks two business objects for brands and services, passing them the
 * inherited handler; handleMessage consumes their result codes. Typing starts a cloud search whose
 * converted results fill the list adapter. Tapping a result, a brand or a service category opens
 * MapActivity with FLAG_ACTIVITY_CLEAR_TOP, and most of these launches carry mall id, map id and a
 * map centre.
 */
package com.taobao.quatavio.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.cloud.model.AMapCloudException;
import com.amap.api.cloud.model.CloudItem;
import com.amap.api.cloud.model.CloudItemDetail;
import com.amap.api.cloud.search.CloudResult;
import com.amap.api.cloud.search.CloudSearch;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.taobao.quatavio.R;
import com.taobao.quatavio.adapter.HeaderRecycleViewAdapter;
import com.taobao.quatavio.adapter.OutDoorSearchListAdapter;
import com.taobao.quatavio.business.MtopTaobaoTaojieGetOutdoorInfoResponseData;
import com.taobao.quatavio.business.MtopTaobaoTaojieShowMallStoresOutdoorResponseData;
import com.taobao.quatavio.business.OutDoorInfoBusiness;
import com.taobao.quatavio.business.OutdoorBrandsBusiness;
import com.taobao.shoppingstreets.business.datatype.OutdoorBrandsInfo;
import com.taobao.shoppingstreets.business.datatype.OutdoorInfoPubServiceItem;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.gaode.MapPublicGridLayout;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.IndoorEditText;
import com.taobao.quatavio.view.IndoorEditTextWatcherEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import com.taobao.shoppingstreets.activity.ScrollActivity;

/**
 * Serves as the touch listener for the result list and as the click listener for the back and
 * clear buttons. Both are routed through the single onTouch and onClick methods below.
 */
public class OutDoorSearchActivity extends ScrollActivity implements View.OnTouchListener, View.OnClickListener {
    /**
     * Extra key for the search centre. handleIntent reads the same string as a literal rather than
     * through this constant.
     */
    public static final String LOCATION_POINT = "amap_location_point";
    public static final String MALL_ID = "mj_mall_id";
    public static final String MAP_ID = "amap_map_id";
    /**
     * handleIntent reads this key as the literal "searchtype". queryBrands compares the value it
     * yields against SEARCH_TYPE_KEYWORDS.
     */
    public static final String SEARCH_TYPE = "searchtype";
    public static final String SEARCH_TYPE_BRAND = "BRAND";
    public static final String SEARCH_TYPE_KEYWORDS = "KEYWORDS";
    /**
     * Used when the launching Intent has no radius extra. cloudSearch multiplies the radius by 4,
     * so the default gives a 10000 cloud search bound.
     */
    private static final int DEFAULT_SEARCH_RADIUS = 2500;
    private static final int PAGE_SIZE = 35;
    /**
     * Private extra keys read only by handleIntent; callers inside this class never write them.
     */
    private static final String POI_ID = "amap_poi_id";
    private static final String SEARCH_DEEP = "amap_search_deep";
    private static final String SEARCH_RADUS = "amap_search_radus";
    private static final String TAG = "OutdoorSearchActivity";
    /**
     * Public-service grid inflated once in initRecycleView and given to HeaderRecycleViewAdapter
     * as its header. showPublicBaseServiceView fills it or hides it.
     */
    private MapPublicGridLayout header;

    /**
     * Set true by onPoiSearchCallback on most errors and on empty results. The scroll listener
     * then stops asking for more pages. Nothing in this class sets it back to false.
     */
    private boolean isAllPageLoaded;
    private long mPoiId;
    /**
     * The most recent PoiSearch query. onPoiSearchCallback drops any result whose query is not
     * equal to it, so a reply to an older keyword cannot add items.
     */
    private PoiSearch.Query mQuery;
    private RecyclerView mRecycleView;
    /**
     * The same list instance is handed to HeaderRecycleViewAdapter. handleMessage and queryBrands
     * therefore change it in place with clear and addAll, then notify. Assigning a new list here
     * would leave the adapter showing the old one.
     */
    private ArrayList<OutdoorBrandsInfo> mSearchBrandListData;
    private ImageButton mSearchClearBtn;
    private IndoorEditText mSearchEditText;
    private View mSearchEmptyView;
    private ViewGroup mSearchLayout;
    private ListView mSearchListView;
    /**
     * Opens the map for a tapped search result. It builds a Poi from the item's title and
     * coordinates with an empty snippet and passes the mall, map, shop id and search centre. It
     * also records a ShopNavEnter tracking event.
     */
    private AdapterView.OnItemClickListener mSearchListItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            OutDoorSearchListAdapter.OutDoorSearchResultItem outDoorSearchResultItem = (OutDoorSearchListAdapter.OutDoorSearchResultItem) adapterView.getAdapter().getItem(position);
            Intent intent = new Intent(OutDoorSearchActivity.this, MapActivity.class);
            Poi poi = new Poi(outDoorSearchResultItem.title, new LatLng(outDoorSearchResultItem.lat, outDoorSearchResultItem.lng), "");
            intent.putExtra("POI_POINT", poi);
            intent.putExtra("MALL_ID", OutDoorSearchActivity.this.mallId);
            intent.putExtra("MAP_ID", OutDoorSearchActivity.this.mapId);
            intent.putExtra("SHOP_ID", outDoorSearchResultItem.id);
            intent.putExtra("LOCATION_CENTER", OutDoorSearchActivity.this.searchCenterPoint);
            // If a MapActivity is already in the task, the activities above it are cleared
            // instead of stacking another map.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            OutDoorSearchActivity.this.startActivity(intent);
            Properties properties = new Properties();
            properties.put("mallId", OutDoorSearchActivity.this.mallId + "");
            properties.put("shopId", outDoorSearchResultItem.id + "");
            OutDoorSearchActivity.this.sendUserTrack("ShopNavEnter", properties);
        }
    };
    private OutDoorSearchListAdapter mSearchListViewAdapter;
    private long mallId;
    private String mapId;
    /**
     * Filled from the Intent in handleIntent and may be null. In that case amapSearch and
     * cloudSearch do nothing, and queryPublicService searches without a bound.
     */
    private LatLonPoint searchCenterPoint;
    /**
     * This default is replaced in handleIntent, and it becomes null when the extra is absent. Null
     * does not equal SEARCH_TYPE_KEYWORDS, so queryBrands then requests brands.
     */
    private String searchType = "KEYWORDS";

    /**
     * Replaced in handleIntent by the last city the user selected, so this value is only a
     * fallback before handleIntent runs.
     */
    private String searchCity = "0571";
    private int searchRadus = DEFAULT_SEARCH_RADIUS;
    private String deepType = "";
    /**
     * Reset to 0 by amapSearch before each new keyword query.
     */
    private int currentPage = 0;
    /**
     * Set by the scroll listener before loadNextPage runs, so repeated onScroll calls at the list
     * bottom do not start overlapping loads.
     */
    private boolean isLoading = false;

    /**
     * The call order matters. handleIntent must run before queryBrands, which reads searchType and
     * mallId. initRecycleView must also run before queryBrands, because queryBrands clears
     * mSearchBrandListData and notifies the recycler's adapter, both created there.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_outdoor_search);
        // In immersive mode the placeholder view is shown and given the status bar's height, so
        // the content starts below the system bar.
        if (isImmersed()) {
            View statusBar = findViewById(R.id.status_bar);
            statusBar.setVisibility(View.VISIBLE);
            statusBar.getLayoutParams().height = UIUtils.getStatusBarHeight(this);
        }
        initSearchBar();
        handleIntent();

        initSearchResultView();
        initRecycleView();
        queryBrands();
        queryPubService();
    }

    private void initSearchBar() {
        findViewById(R.id.indoor_search_category_btn_back).setOnClickListener(this);
    }

    /**
     * Builds a four-column grid. The header spans the full width, and each brand takes one cell,
     * so brands appear four to a row.
     */
    private void initRecycleView() {
        this.mSearchLayout = (ViewGroup) findViewById(R.id.seaarchLayout);
        this.mRecycleView = (RecyclerView) findViewById(R.id.recycler_view);
        this.mRecycleView.addItemDecoration(new MarginDecoration(this));
        this.mRecycleView.setHasFixedSize(true);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        this.mRecycleView.setLayoutManager(gridLayoutManager);
        // Inflated against the recycler but not attached, so the header gets layout params suited
        // to the RecyclerView and the adapter adds it itself.
        this.header = (MapPublicGridLayout) getLayoutInflater().inflate(R.layout.outdoor_search_publicservice_view, this.mRecycleView, false);
        this.mSearchBrandListData = new ArrayList<>();
        final HeaderRecycleViewAdapter headerRecycleViewAdapter = new HeaderRecycleViewAdapter(this.header, this.mSearchBrandListData);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            public int getSpanSize(int position) {
                // For example, with a header and six brands the header row takes all 4 spans, the
                // first four brands fill the next row and the last two start a third.
                return headerRecycleViewAdapter.isHeader(position) ? gridLayoutManager.getSpanCount() : 1;
            }
        });
        this.mRecycleView.setAdapter(headerRecycleViewAdapter);
        headerRecycleViewAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The click position is used directly as an index into mSearchBrandListData.
                OutdoorBrandsInfo outdoorBrandsInfo = (OutdoorBrandsInfo) OutDoorSearchActivity.this.mSearchBrandListData.get(position);
                Intent intent = new Intent(OutDoorSearchActivity.this, MapActivity.class);
                intent.putExtra("SHOP_ID", outdoorBrandsInfo.storeId);
                intent.putExtra("LOCATION_CENTER", OutDoorSearchActivity.this.searchCenterPoint);
                intent.putExtra("MALL_ID", OutDoorSearchActivity.this.mallId);
                intent.putExtra("MAP_ID", OutDoorSearchActivity.this.mapId);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                OutDoorSearchActivity.this.startActivity(intent);
                Properties properties = new Properties();
                properties.put("mallId", OutDoorSearchActivity.this.mallId + "");
                properties.put("shopId", outdoorBrandsInfo.storeId + "");
                // Records a ShopNav event, separate from the ShopNavEnter event sent for keyword
                // results.
                OutDoorSearchActivity.this.sendUserTrack("ShopNav", properties);
            }
        });
    }

    /**
     * Wires the search box, clear button and result list, and attaches the list adapter that the
     * search callbacks fill.
     */
    private void initSearchResultView() {
        this.mSearchEmptyView = findViewById(R.id.empty_view);
        this.mSearchEditText = (IndoorEditText) findViewById(R.id.indoor_search_edittext);
        bindEditTextEventListener();
        this.mSearchClearBtn = (ImageButton) findViewById(R.id.indoor_search_edittext_clear_btn);
        this.mSearchClearBtn.setOnClickListener(this);
        this.mSearchListView = (ListView) findViewById(R.id.indoor_search_result_list);
        this.mSearchListView.setOnTouchListener(this);
        this.mSearchListView.setOnItemClickListener(this.mSearchListItemClickListener);
        this.mSearchListViewAdapter = new OutDoorSearchListAdapter(this);
        this.mSearchListView.setAdapter(this.mSearchListViewAdapter);
        this.mSearchListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row becomes visible. For example, first 30, visible 5 and
                // total 35 gives 35 == 35. An empty list (total 0) never triggers it, and neither
                // does a load in progress or a finished search.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount && !OutDoorSearchActivity.this.isLoading && !OutDoorSearchActivity.this.isAllPageLoaded) {
                    OutDoorSearchActivity.this.isLoading = true;
                    OutDoorSearchActivity.this.loadNextPage();
                }
            }
        });
    }

    /**
     * Only clears the flag set by the scroll listener, so the next time the list bottom is reached
     * another load can be requested.
     */
    private void loadNextPage() {
        this.isLoading = false;
    }

    private void bindEditTextEventListener() {
        this.mSearchEditText.setTextWatcherEventListener(new IndoorEditTextWatcherEventListener() {
            // Cursor positions captured on every change and used by the length cap below.
            private int selectionEnd;
            private int selectionStart;

            public void afterTextChanged(View view, Editable editable) {
                this.selectionStart = OutDoorSearchActivity.this.mSearchEditText.getSelectionStart();
                this.selectionEnd = OutDoorSearchActivity.this.mSearchEditText.getSelectionEnd();
                // Caps the text at 20 characters by deleting the character just before the cursor.
                // For example, typing a 21st character with the cursor at 21 deletes the range
                // 20..21. The text is then written back and the cursor put back at the edit
                // point.
                if (editable.length() > 20) {
                    editable.delete(this.selectionStart - 1, this.selectionEnd);
                    OutDoorSearchActivity.this.mSearchEditText.setText(editable);
                    OutDoorSearchActivity.this.mSearchEditText.setSelection(this.selectionStart - 1);
                }
                // Visibility uses the trimmed length, so text that is only spaces counts as empty:
                // the grid comes back and no search is sent.
                String trim = editable.toString().trim();
                OutDoorSearchActivity.this.updateViewVisibilityState(trim.length());
                if (!TextUtils.isEmpty(trim)) {
                    OutDoorSearchActivity outDoorSearchActivity = OutDoorSearchActivity.this;
                    // Each non-empty edit starts its own cloud search around the current centre.
                    // Each reply is checked only against the query that produced it.
                    outDoorSearchActivity.cloudSearch(trim, outDoorSearchActivity.searchCenterPoint, OutDoorSearchActivity.this);
                }
            }

            public void beforeTextChanged(View view, CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(View view, CharSequence charSequence, int start, int before, int count) {
            }
        });
    }

    /**
     * Starts an AMap POI search for the trimmed keyword, using deepType and searchCity, bounded by
     * searchRadus around the centre. It does nothing without a centre. The query is stored in
     * mQuery before sending so that onPoiSearchCallback can match the reply.
     */
    private void amapSearch(String keyword) {
        if (this.searchCenterPoint != null) {
            this.currentPage = 0;
            this.mQuery = new PoiSearch.Query(keyword.trim(), this.deepType, this.searchCity);
            this.mQuery.b(35);
            this.mQuery.a(this.currentPage);
            PoiSearch poiSearch = new PoiSearch(this, this.mQuery);
            poiSearch.a(new PoiSearch.SearchBound(this.searchCenterPoint, this.searchRadus, true));
            poiSearch.a(new PoiSearch.OnPoiSearchListener() {

                public void onPoiItemSearched(PoiItem poiItem, int errorCode) {
                    MJLogUtil.printD("onPoiItemDetailSearched");
                }

                public void onPoiSearched(PoiResult poiResult, int errorCode) {
                    MJLogUtil.printD("onPoiSearched");
                    OutDoorSearchActivity.this.onPoiSearchCallback(poiResult, errorCode);
                }
            });
            // The listener is registered before this call, so the reply is delivered to
            // onPoiSearchCallback.
            poiSearch.c();
        }
    }

    /**
     * Searches the cloud table named by mapId for the keyword within four times searchRadus of the
     * given point. A null point sends nothing. The service-package LatLonPoint is rebuilt as the
     * cloud-model LatLonPoint that CloudSearch.SearchBound needs.
     */
    private void cloudSearch(String keyword, LatLonPoint latLonPoint, Context context) {
        CloudSearch cloudSearch;
        final CloudSearch.Query clouldQuery;
        if (latLonPoint != null) {
            MJLogUtil.printD("onPoiSearched");
            // With the default radius 2500 the bound passed here is 2500 * 4 = 10000.
            CloudSearch.SearchBound searchBound = new CloudSearch.SearchBound(new com.amap.api.cloud.model.LatLonPoint(latLonPoint.getLatitude(), latLonPoint.getLongitude()), this.searchRadus * 4);
            try {
                clouldQuery = new CloudSearch.Query(this.mapId, keyword, searchBound);
                clouldQuery.b(10);
                clouldQuery.a(new CloudSearch.Sortingrules(1));
                cloudSearch = new CloudSearch(context);
                cloudSearch.a(new CloudSearch.OnCloudSearchListener() {

                    public void onCloudItemDetailSearched(CloudItemDetail cloudItemDetail, int errorCode) {
                    }

                    public void onCloudSearched(CloudResult cloudResult, int errorCode) {
                        // A non-zero code, a null result or a result without a query only logs;
                        // the result list is left as it was.
                        if (errorCode != 0) {
                            MJLogUtil.printD("error_network " + errorCode);
                        } else if (cloudResult == null || cloudResult.b() == null) {
                            MJLogUtil.printD("no_result");
                        } else if (cloudResult.b().equals(clouldQuery)) {
                            // Each cloud item is converted with coventCloudData. When there are no
                            // items the empty list still goes to the adapter.
                            ArrayList cloudItems = cloudResult.d();
                            ArrayList arrayList = new ArrayList();
                            if (cloudItems == null || cloudItems.size() <= 0) {
                                MJLogUtil.printD("no_result");
                            } else {
                                Iterator it = cloudItems.iterator();
                                while (it.hasNext()) {
                                    arrayList.add(OutDoorSearchActivity.this.coventCloudData((CloudItem) it.next()));
                                }
                                clouldQuery.e().e().equals("Bound");
                            }
                            OutDoorSearchActivity.this.mSearchListViewAdapter.notifyListByKeywords(clouldQuery.a(), arrayList);
                        }
                    }
                });
                cloudSearch.a(clouldQuery);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies id, title, snippet, distance and coordinates from an AMap POI into a list row. The
     * item must carry a location, since the coordinates are read without a null check.
     */
    private OutDoorSearchListAdapter.OutDoorSearchResultItem coventPoiData(PoiItem poiItem) {
        OutDoorSearchListAdapter.OutDoorSearchResultItem outDoorSearchResultItem = new OutDoorSearchListAdapter.OutDoorSearchResultItem();
        outDoorSearchResultItem.id = poiItem.getPoiId();
        outDoorSearchResultItem.title = poiItem.getTitle();
        outDoorSearchResultItem.address = poiItem.getSnippet();
        outDoorSearchResultItem.distance = poiItem.getDistance();
        outDoorSearchResultItem.lat = poiItem.getLatLonPoint().getLatitude();
        outDoorSearchResultItem.lng = poiItem.getLatLonPoint().getLongitude();
        return outDoorSearchResultItem;
    }

    /**
     * Unlike coventPoiData, the row id comes from the custom field POIID rather than the item's
     * own ID. If that field is missing the row id is null, and the result click listener then
     * passes a null SHOP_ID.
     */
    private OutDoorSearchListAdapter.OutDoorSearchResultItem coventCloudData(CloudItem cloudItem) {
        OutDoorSearchListAdapter.OutDoorSearchResultItem outDoorSearchResultItem = new OutDoorSearchListAdapter.OutDoorSearchResultItem();
        outDoorSearchResultItem.id = (String) cloudItem.getCustomfield().get("POIID");
        outDoorSearchResultItem.title = cloudItem.getTitle();
        outDoorSearchResultItem.address = cloudItem.getSnippet();
        outDoorSearchResultItem.distance = cloudItem.getDistance();
        outDoorSearchResultItem.lat = cloudItem.getLatLonPoint().getLatitude();
        outDoorSearchResultItem.lng = cloudItem.getLatLonPoint().getLongitude();
        return outDoorSearchResultItem;
    }

    /**
     * Handles a POI search reply. Code 27 is logged as a network error and leaves isAllPageLoaded
     * false, so a later scroll can try again. Code 32 and every other non-zero code, a missing
     * result and an empty page all mark the search finished. Matching items are appended through
     * addItemsAndNotify.
     */
    private void onPoiSearchCallback(PoiResult poiResult, int errorCode) {
        if (errorCode != 0) {
            if (errorCode == 27) {
                MJLogUtil.printD("error_network");
            } else if (errorCode != 32) {
                this.isAllPageLoaded = true;
                MJLogUtil.printD("error_other " + errorCode);
            } else {
                this.isAllPageLoaded = true;
                MJLogUtil.printD("error_key");
            }
        } else if (poiResult != null && poiResult.b() != null) {
            // A reply for any query other than mQuery adds nothing, but the empty-view toggle
            // below still runs.
            if (poiResult.b().equals(this.mQuery)) {
                ArrayList poiItems = poiResult.d();
                if (poiItems == null || poiItems.size() <= 0) {
                    if (poiResult.f() == null || poiResult.f().size() <= 0) {
                        this.isAllPageLoaded = true;
                        MJLogUtil.printD("no_result");
                    } else {
                        this.isAllPageLoaded = true;
                        MJLogUtil.printD("no_result");
                    }
                } else {
                    ArrayList arrayList = new ArrayList();
                    Iterator it = poiItems.iterator();
                    while (it.hasNext()) {
                        arrayList.add(coventPoiData((PoiItem) it.next()));
                    }
                    this.mSearchListViewAdapter.addItemsAndNotify(this.mQuery.b(), arrayList);
                }
            }
        } else {
            this.isAllPageLoaded = true;
            MJLogUtil.printD("no_result");
        }
        // Runs after every reply, error or not. If the adapter holds no rows, for example after a
        // first-page error, the empty view replaces the list.
        if (this.mSearchListViewAdapter.getCount() > 0) {
            this.mSearchEmptyView.setVisibility(View.GONE);
            this.mSearchListView.setVisibility(View.VISIBLE);
            return;
        }
        this.mSearchEmptyView.setVisibility(View.VISIBLE);
        this.mSearchListView.setVisibility(View.GONE);
    }

    /**
     * Any positive length hides the brand grid and shows the result area and clear button. Zero
     * reverses this. Lengths come from String.length, so no negative value arrives.
     */
    private void updateViewVisibilityState(int textLength) {
        if (textLength > 0) {
            this.mSearchClearBtn.setVisibility(View.VISIBLE);

            this.mRecycleView.setVisibility(View.GONE);
            this.mSearchLayout.setVisibility(View.VISIBLE);
            return;
        } else if (textLength == 0) {
            this.mSearchClearBtn.setVisibility(View.GONE);

            this.mRecycleView.setVisibility(View.VISIBLE);
            this.mSearchLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the launch extras into fields. A missing mall or POI id becomes 0, a missing map id
     * or search type becomes null, and a missing radius becomes DEFAULT_SEARCH_RADIUS.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        this.mallId = intent.getLongExtra(MALL_ID, 0);
        this.mPoiId = intent.getLongExtra(POI_ID, 0);
        this.searchType = intent.getStringExtra("searchtype");
        this.mapId = intent.getStringExtra(MAP_ID);


        this.searchCenterPoint = (LatLonPoint) intent.getParcelableExtra("amap_location_point");
        this.searchRadus = intent.getIntExtra(SEARCH_RADUS, DEFAULT_SEARCH_RADIUS);
        this.searchCity = PersonalModel.getInstance().getLastSelectCityName();
        this.deepType = intent.getStringExtra(SEARCH_DEEP);
        // PoiSearch.Query is given deepType in amapSearch, so null is turned into an empty string
        // here.
        if (this.deepType == null) {
            this.deepType = "";
        }
    }

    /**
     * Runs a category POI search with an empty keyword in searchCity. It adds the radius bound
     * only when a centre is known, and sends the reply to onPublicGridViewClicked.
     */
    private void queryPublicService(final String category) {
        PoiSearch.Query query = new PoiSearch.Query("", category, this.searchCity);
        query.b(35);
        query.a(0);
        PoiSearch poiSearch = new PoiSearch(this, query);
        LatLonPoint latLonPoint = this.searchCenterPoint;
        if (latLonPoint != null) {
            poiSearch.a(new PoiSearch.SearchBound(latLonPoint, this.searchRadus, true));
        }
        poiSearch.a(new PoiSearch.OnPoiSearchListener() {
            public void onPoiItemSearched(PoiItem poiItem, int errorCode) {
            }

            public void onPoiSearched(PoiResult poiResult, int errorCode) {
                OutDoorSearchActivity.this.onPublicGridViewClicked(poiResult, errorCode);
            }
        });
        poiSearch.c();
    }

    /**
     * Turns a category search reply into a map launch. Every POI becomes a PoiHolder, and the map
     * is centred on the first one. Any error, null result or empty item list falls through to a
     * toast instead.
     */
    private void onPublicGridViewClicked(PoiResult poiResult, int errorCode) {
        ArrayList poiItems;
        boolean found = false;
        if (errorCode == 0 && poiResult != null && poiResult.b() != null && (poiItems = poiResult.d()) != null && poiItems.size() > 0) {
            ArrayList arrayList = new ArrayList();
            Iterator it = poiItems.iterator();
            while (true) {
                // Once the iterator is exhausted, all POIs have been converted. The map is then
                // opened and the loop exits; found stops the toast below.
                if (!it.hasNext()) {
                    Intent intent = new Intent(this, MapActivity.class);
                    intent.putParcelableArrayListExtra("POI_POINT_LIST", arrayList);
                    // arrayList has at least one entry here, because poiItems was checked to be
                    // non-empty and every item is added.
                    intent.putExtra("LOCATION_CENTER", new LatLonPoint(((MapActivity.PoiHolder) arrayList.get(0)).poi.getCoordinate().latitude, ((MapActivity.PoiHolder) arrayList.get(0)).poi.getCoordinate().longitude));
                    intent.putExtra("MAP_ID", this.mapId);
                    intent.putExtra("MALL_ID", this.mallId);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    found = true;
                    break;
                }
                PoiItem poiItem = (PoiItem) it.next();
                MJLogUtil.printD(poiItem.getTitle(), poiItem.getPoiId());
                MapActivity.PoiHolder poiHolder = new MapActivity.PoiHolder();
                poiHolder.poi = new Poi(poiItem.getTitle(), new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude()), "");
                arrayList.add(poiHolder);
            }
        }
        if (!found) {
            ViewUtil.showToast("暂无数据");
        }
    }

    /**
     * A null or empty service list hides only the header, so brands stay visible. Otherwise the
     * grid receives the list and a click handler. custom 0 runs an AMap category search, custom 1
     * runs a cloud keyword search, and any other value only sends the tracking event.
     */
    private void showPublicBaseServiceView(List<OutdoorInfoPubServiceItem> list) {
        if (list == null || list.size() == 0) {
            this.header.setVisibility(View.GONE);
            return;
        }
        this.mRecycleView.setVisibility(View.VISIBLE);
        if (list != null && list.size() > 0) {
            this.header.setPubData(list);
            this.header.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    OutdoorInfoPubServiceItem outdoorInfoPubServiceItem = (OutdoorInfoPubServiceItem) adapterView.getAdapter().getItem(position);
                    if (outdoorInfoPubServiceItem.custom == 0) {
                        OutDoorSearchActivity.this.queryPublicService(outdoorInfoPubServiceItem.psName);
                    } else if (outdoorInfoPubServiceItem.custom == 1) {
                        OutDoorSearchActivity.this.queryPublicFromCloud(outdoorInfoPubServiceItem.psName);
                    }
                    Properties properties = new Properties();
                    properties.put("mallId", OutDoorSearchActivity.this.mallId + "");
                    properties.put("cateId", outdoorInfoPubServiceItem.typeId + "");
                    properties.put("cateName", outdoorInfoPubServiceItem.psName + "");
                    OutDoorSearchActivity.this.sendUserTrack("FacilityNavSearch", properties);
                }
            });
        }
    }

    /**
     * Looks up one store in the cloud table named by mapId, passing the field name POIID with the
     * brand's storeId and using a fixed region string instead of the centre. The map opens only
     * when exactly one item comes back, and it is centred on searchCenterPoint rather than on the
     * item.
     */
    private void queryPoiDetailFromCloud(OutdoorBrandsInfo outdoorBrandsInfo) {
        try {
            CloudSearch.SearchBound searchBound = new CloudSearch.SearchBound("全国");
            final CloudSearch.Query clouldQuery = new CloudSearch.Query(this.mapId, "", searchBound);
            clouldQuery.a("POIID", outdoorBrandsInfo.storeId);
            clouldQuery.b(1);
            clouldQuery.a(0);
            final CloudSearch cloudSearch = new CloudSearch(this);
            cloudSearch.a(new CloudSearch.OnCloudSearchListener() {

                public void onCloudItemDetailSearched(CloudItemDetail cloudItemDetail, int errorCode) {
                }

                public void onCloudSearched(CloudResult cloudResult, int errorCode) {
                    boolean found = false;
                    if (errorCode != 0) {
                        MJLogUtil.printD("error_network " + errorCode);
                    } else if (cloudResult == null || cloudResult.b() == null) {
                        MJLogUtil.printD("no_result");
                    } else if (cloudResult.b().equals(clouldQuery)) {
                        ArrayList cloudItems = cloudResult.d();
                        ArrayList arrayList = new ArrayList();
                        // Zero items and more than one item are both treated as no result and end
                        // in a toast.
                        if (cloudItems == null || cloudItems.size() != 1) {
                            MJLogUtil.printD("no_result");
                        } else {
                            Iterator it = cloudItems.iterator();
                            while (it.hasNext()) {
                                CloudItem cloudItem = (CloudItem) it.next();
                                MJLogUtil.printD(cloudItem.getTitle(), cloudItem.getID(), Integer.valueOf(cloudItem.getCustomfield().size()));
                                Poi poi = new Poi(cloudItem.getTitle(), new LatLng(cloudItem.getLatLonPoint().getLatitude(), cloudItem.getLatLonPoint().getLongitude()), "");
                                MapActivity.PoiHolder poiHolder = new MapActivity.PoiHolder();
                                poiHolder.poi = poi;
                                HashMap customfield = cloudItem.getCustomfield();
                                if (customfield != null) {
                                    poiHolder.id = (String) customfield.get("POIID");
                                }
                                arrayList.add(poiHolder);
                            }
                            MJLogUtil.printD(Integer.valueOf(arrayList.size()));
                            Intent intent = new Intent(OutDoorSearchActivity.this, MapActivity.class);
                            intent.putExtra("POI_POINT_LIST", arrayList);
                            intent.putExtra("LOCATION_CENTER", OutDoorSearchActivity.this.searchCenterPoint);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            OutDoorSearchActivity.this.startActivity(intent);
                            found = true;
                        }
                        MJLogUtil.printD(Integer.valueOf(arrayList.size()));
                    }
                    if (!found) {
                        ViewUtil.showToast("暂无数据");
                    }
                }
            });
            cloudSearch.a(clouldQuery);
        } catch (AMapCloudException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keyword search of the cloud table over a fixed region string, used for public-service
     * entries flagged custom 1. All items go to the map as PoiHolders carrying their POIID, and
     * the map is centred on the first item.
     */
    private void queryPublicFromCloud(String keyword) {
        try {
            CloudSearch.SearchBound searchBound = new CloudSearch.SearchBound("全国");
            final CloudSearch.Query clouldQuery = new CloudSearch.Query(this.mapId, keyword, searchBound);
            clouldQuery.b(35);
            clouldQuery.a(0);
            final CloudSearch cloudSearch = new CloudSearch(this);
            cloudSearch.a(new CloudSearch.OnCloudSearchListener() {

                public void onCloudItemDetailSearched(CloudItemDetail cloudItemDetail, int errorCode) {
                }

                public void onCloudSearched(CloudResult cloudResult, int errorCode) {
                    boolean found = false;
                    if (errorCode != 0) {
                        MJLogUtil.printD("error_network " + errorCode);
                    } else if (cloudResult == null || cloudResult.b() == null) {
                        MJLogUtil.printD("no_result");
                    } else if (cloudResult.b().equals(clouldQuery)) {
                        ArrayList cloudItems = cloudResult.d();
                        ArrayList arrayList = new ArrayList();
                        if (cloudItems == null || cloudItems.size() <= 0) {
                            MJLogUtil.printD("no_result");
                        } else {
                            Iterator it = cloudItems.iterator();
                            while (it.hasNext()) {
                                CloudItem cloudItem = (CloudItem) it.next();
                                MJLogUtil.printD(cloudItem.getTitle(), cloudItem.getID(), Integer.valueOf(cloudItem.getCustomfield().size()));
                                Poi poi = new Poi(cloudItem.getTitle(), new LatLng(cloudItem.getLatLonPoint().getLatitude(), cloudItem.getLatLonPoint().getLongitude()), "");
                                MapActivity.PoiHolder poiHolder = new MapActivity.PoiHolder();
                                poiHolder.poi = poi;
                                HashMap customfield = cloudItem.getCustomfield();
                                if (customfield != null) {
                                    poiHolder.id = (String) customfield.get("POIID");
                                }
                                arrayList.add(poiHolder);
                            }
                            MJLogUtil.printD(Integer.valueOf(arrayList.size()));
                            Intent intent = new Intent(OutDoorSearchActivity.this, MapActivity.class);
                            intent.putParcelableArrayListExtra("POI_POINT_LIST", arrayList);
                            // arrayList is non-empty here, since this branch runs only when
                            // cloudItems had items and each one was added.
                            intent.putExtra("LOCATION_CENTER", new LatLonPoint(((MapActivity.PoiHolder) arrayList.get(0)).poi.getCoordinate().latitude, ((MapActivity.PoiHolder) arrayList.get(0)).poi.getCoordinate().longitude));
                            intent.putExtra("MAP_ID", OutDoorSearchActivity.this.mapId);
                            intent.putExtra("MALL_ID", OutDoorSearchActivity.this.mallId);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            OutDoorSearchActivity.this.startActivity(intent);
                            found = true;
                        }
                        MJLogUtil.printD(Integer.valueOf(arrayList.size()));
                    }
                    if (!found) {
                        ViewUtil.showToast("暂无数据");
                    }
                }
            });
            cloudSearch.a(clouldQuery);
        } catch (AMapCloudException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the public-service list for the current mall and user. The reply arrives in
     * handleMessage as one of the OUT_DOOR_INFO codes.
     */
    private void queryPubService() {
        new OutDoorInfoBusiness(this.handler, this).getOutDoorInfo(this.mallId, PersonalModel.getInstance().getCurrentUserId());
    }

    /**
     * In keyword mode the brand grid is emptied and no request is made. Otherwise brands for the
     * mall are requested, and the reply arrives as one of the OUT_DOOR_BRANDS codes.
     */
    private void queryBrands() {
        if (SEARCH_TYPE_KEYWORDS.equals(this.searchType)) {
            this.mSearchBrandListData.clear();
            this.mRecycleView.getAdapter().notifyDataSetChanged();
            return;
        }
        new OutdoorBrandsBusiness(this.handler, this).getOutdoorBrands(PersonalModel.getInstance().getCurrentUserId(), this.mallId);
    }

    /**
     * Dispatches the replies from the two business requests, matching each code to its log label.
     * Only the two success codes change the screen; the error and no-data codes only log.
     */
    public void handleMessage(Message message) {
        switch (message.what) {
            case 90059:
                MJLogUtil.logD("OUT_DOOR_BRANDS_GET_DATA_ERROR");
                return;
            case 90058:
                MJLogUtil.logD("OUT_DOOR_BRANDS_GET_DATA_SUCCESS");
                List<OutdoorBrandsInfo> list = ((MtopTaobaoTaojieShowMallStoresOutdoorResponseData) message.obj).data;
                // A success with null data leaves the current brand list untouched. Non-null data
                // replaces it in place, keeping the list shared with the adapter.
                if (list != null) {
                    this.mSearchBrandListData.clear();
                    this.mSearchBrandListData.addAll(list);
                    this.mRecycleView.getAdapter().notifyDataSetChanged();
                    return;
                }
                return;
            case 90060:
                MJLogUtil.logD("OUT_DOOR_BRANDS_GET_NOT_DATA");
                return;
            case 90062:
                MJLogUtil.logD("OUT_DOOR_INFO_GET_DATA_ERROR");
                return;
            case 90061:
                MJLogUtil.logD("OUT_DOOR_INFO_GET_DATA_SUCCESS");
                showPublicBaseServiceView(((MtopTaobaoTaojieGetOutdoorInfoResponseData) message.obj).data.outdoor_service);
                return;
            case 90063:
                MJLogUtil.logD("OUT_DOOR_INFO_GET_NOT_DATA");
                return;
            default:
                return;
        }
    }

    /**
     * Back closes the screen. Clear empties the search box and hides its button.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.indoor_search_category_btn_back) {
            finish();
        } else if (view.getId() == R.id.indoor_search_edittext_clear_btn) {
            this.mSearchEditText.setText("");
            this.mSearchClearBtn.setVisibility(View.GONE);
        }
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The keyboard hides as soon as a finger touches the result list. Returning false lets the
        // list still scroll and handle clicks.
        if (view.getId() == R.id.indoor_search_result_list && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return false;
    }

    /**
     * Tags the page with the mall id on every resume, so tracking events sent from this screen
     * carry it.
     */
    public void onResume() {
        super.onResume();
        Properties properties = new Properties();
        properties.put("mallId", this.mallId + "");
        TBSUtil.updatePageProperties(this, properties);
    }

    /**
     * Sends a named click event with its properties through TBSUtil. All tracking calls in this
     * class go through here.
     */
    protected void sendUserTrack(String controlName, Properties properties) {
        TBSUtil.ctrlClicked(this, controlName, properties);
    }

    /**
     * Adds a fixed 1-pixel inset on all four sides of every grid cell, so neighbouring cells end
     * up 2 pixels apart. The context argument is not read.
     */
    public class MarginDecoration extends RecyclerView.ItemDecoration {
        private int margin = 1;

        public MarginDecoration(Context context) {
        }

        public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
            rect.set(this.margin, this.margin, this.margin, this.margin);
        }
    }
}
