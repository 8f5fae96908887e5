/*
 * Shows one cloud map table as markers on a map, lets the user pick a marker or a base-map point,
 * and fills a bottom panel with shop details or a reverse-geocoded address. onCreate reads the
 * intent, wires the map listeners, then asks for the table in pages of 30. Each page turns its
 * items into BASE markers, and page 0 requests the rest. Once the marker count covers every page,
 * addMultiMarkerFromPublicServices draws the intent's points or focuses the SHOP_ID shop.
 * Selection moves markers through MarkerType states by redrawing them; mLastSelectedMarker,
 * mBottomMarkerHashMap and poiMarkerHashMap hold the shared state. Shop queries go out through
 * QueryShopListBusiness, and handleMessage handles their outcome.
 */
package com.taobao.quatavio.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.cloud.model.CloudItem;
import com.amap.api.cloud.model.CloudItemDetail;
import com.amap.api.cloud.search.CloudResult;
import com.amap.api.cloud.search.CloudSearch;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.model.Text;
import com.amap.api.maps.model.TextOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.taobao.quatavio.R;
import com.taobao.quatavio.business.MtopTaobaoTaojieSearchShopsResponseData;
import com.taobao.quatavio.business.QueryShopListBusiness;
import com.taobao.quatavio.business.datatype.NewShopListParam;
import com.taobao.quatavio.business.datatype.ShopListParam;
import com.taobao.quatavio.business.datatype.ShopListPoiInfo;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.OutdoorLocationManager;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.gaode.AMapEx;
import com.taobao.quatavio.utils.gaode.LocationUtils;
import com.taobao.quatavio.utils.gaode.MapCompassWidget;
import com.taobao.quatavio.utils.gaode.MapPointWidget;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import com.taobao.shoppingstreets.activity.BaseActivity;

/**
 * Map page showing cloud POI markers and shop details.
 */
public class MapActivity extends BaseActivity {

    /**
     * Intent extra keys read by handleIntent: a long mall id, string map and shop ids, a
     * LatLonPoint centre, one Poi, or a list of PoiHolder.
     */
    public static final String MALL_ID = "MALL_ID";
    public static final String MAP_ID = "MAP_ID";
    public static final String SHOP_ID = "SHOP_ID";
    public static final String LOCATION_CENTER = "LOCATION_CENTER";
    public static final String POI_POINT = "POI_POINT";
    public static final String POI_POINT_LIST = "POI_POINT_LIST";

    private View mBackButton;
    private View mPoiListButton;
    private View mSearchButton;
    private ImageButton mLocationBtn;
    private Button mGoThereLBtn;
    private MapCompassWidget mMapCompassWidget;
    /**
     * Set by startLocation and cleared by stopLocation; the location button toggles on it, and
     * onPause and onDestroy stop tracking when it is true.
     */
    private boolean mIsLocating = false;
    private boolean mRouting = false;
    private MapView mMapView;
    private AMap mAmap;
    private UiSettings mUiSettings;

    /**
     * Created in initMap; its listener writes the shortened address into the panel's address view.
     */
    private GeocodeSearch mGeocoderSearch;
    private ViewGroup mPoiDetailLayout;
    /**
     * The point whose shop query is pending; the error and empty handlers in handleMessage
     * reverse-geocode its coordinate.
     */
    private Poi mQueryPoi;
    /**
     * At most one is held: searchPoiDetail destroys the previous one before creating the next.
     */
    private QueryShopListBusiness mQueryShopListBusiness;

    /**
     * 0 when the extra is absent; updateBottomView then shows the shop's title instead of its
     * name.
     */
    private long mallId;
    /**
     * Identifies the cloud table; when it is empty, onCreate finishes the activity before any
     * query.
     */
    private String mapId;
    /**
     * Used only when the intent gives no point list; the cloud marker whose id matches is then
     * focused and selected.
     */
    private String shopId;
    /**
     * Initial camera centre, the fallback view when no shop matches, and an extra passed on to the
     * search screen.
     */
    private LatLonPoint searchCenterPoint;
    private Marker mLocationMarker;//当前定位点的Marker;
    private MapPointWidget pointView;
    private float mAngle;//地图旋转的角度；
    private AMapLocation mAMapLocation;//定位点；

    private View mZoomLarge;
    private View mZoomSmall;

    /**
     * Its callback forwards each new angle to updatePointMarker; sensor rotation is turned on in
     * onResume and off in onPause.
     */
    private AMapEx mapLocationPoint;

    /**
     * Marker drawn in a selected state, or null before the first selection; the route button needs
     * it, and automatic selection is skipped once it is set.
     */
    private Marker mLastSelectedMarker;
    /**
     * Keys are the points from the intent, with null values until addMultiMarkerFromPublicServices
     * draws them. PoiHolder does not override equals, so keys match by identity, and insertion
     * order fixes the iteration order.
     */
    private LinkedHashMap<PoiHolder, Marker> poiMarkerHashMap = new LinkedHashMap<PoiHolder, Marker>();
    /**
     * Every call to addCustomMarker puts its marker here under the holder's Poi, so a redraw
     * replaces the earlier entry. Its size is also the count used to tell when all cloud pages
     * have arrived.
     */
    private LinkedHashMap<Poi, Marker> mBottomMarkerHashMap = new LinkedHashMap<Poi, Marker>();
    /**
     * Name labels keyed by cloud id; filled when zoom passes 19.5 and emptied below 19.0.
     */
    private LinkedHashMap<String, Text> mBottomTextHashMap = new LinkedHashMap<String, Text>();

    /**
     * Zoom used when centring on searchCenterPoint.
     */
    private float mDefaultMapScale = 15.5f;

    /**
     * Zoom for the first location fix and for a single intent point.
     */
    private final float ZOOM_SCALE_AFTER_LOCATED = 17.5F;

    /**
     * Overwritten with the zoom on every camera change.
     */
    private float mZoomScaleAfterLocated = ZOOM_SCALE_AFTER_LOCATED;

    /**
     * Makes only the first location fix move the camera.
     */
    private boolean mHasLocated = false;
    /**
     * Tracks whether labels are shown, so refreshPoiNameView runs only when crossing a threshold.
     */
    private boolean mPoiNameVisible = false;

    /**
     * Last shop loaded into the panel; the detail link and route tracking read it. A reset with
     * null does not clear it.
     */
    private ShopListPoiInfo mCurrentSelectedShopInfo = null;
    private ViewHolder holder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NavUrls.handleMapIntent(getIntent());
        setContentView(R.layout.activity_map);
        mMapView = (MapView) findViewById(R.id.map);
        // The map view gets the saved state before initMap reads its map.
        mMapView.onCreate(savedInstanceState);
        // In immersive mode the top bar is pushed down by the status bar height plus 5 dp so it
        // clears the status bar.
        if (isImmersed()) {
            View topBarView = findViewById(R.id.map_topbar_layout);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topBarView
                    .getLayoutParams();
            layoutParams.topMargin = UIUtils.getStatusBarHeight(this)
                    + UIUtils.dip2px(this, 5f);
            setStatusBarDark(true);
        }
        //初始化地图
        initMap();

        // Fills searchCenterPoint and the point map, which the camera move below and onMapLoaded
        // rely on.
        handleIntent();
        initViews();

        // Moves the camera to the centre at zoom 15.5 before any cloud data arrives.
        if (searchCenterPoint != null) {
            LatLng latLng = new LatLng(searchCenterPoint.getLatitude(), searchCenterPoint.getLongitude());
            mAmap.a(CameraUpdateFactory.a(latLng, mDefaultMapScale));
        }

        // The map and views are already set up; with no map id the activity closes before querying
        // or binding clicks.
        if (TextUtils.isEmpty(mapId)) {
            finish();
            return;
        }
        addAllClouldPoi();
        bindOnclickEvent();

    }

    /**
     * Requests page 0. Only successful replies go on, with index 0, so that page is the one that
     * requests the rest. An error code drops the reply and nothing retries it.
     */
    private void addAllClouldPoi() {
        doCloudQuery(new CloudSearch.OnCloudSearchListener() {
            @Override
            public void onCloudSearched(CloudResult cloudResult, int errorCode) {
                if (errorCode == 0) {
                    handleCloudSearchResult(cloudResult, 0);
                }
            }

            @Override
            public void onCloudItemDetailSearched(CloudItemDetail cloudItemDetail, int i) {

            }
        }, 0);
    }

    /**
     * Queries the whole table of mapId with an empty keyword and a country-wide bound. The 30
     * passed to b must match the 30.0 divisor in handleCloudSearchResult's completion check. Any
     * exception is printed and no reply comes for that page.
     */
    private void doCloudQuery(CloudSearch.OnCloudSearchListener listener, final int index) {
        try {
            CloudSearch.Query query = new CloudSearch.Query(mapId, "", new CloudSearch.SearchBound("全国"));
            query.b(30);
            query.a(index);//设置查询页
            CloudSearch cloudSearch = new CloudSearch(this);
            cloudSearch.a(listener);
            cloudSearch.a(query);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so page replies update the shared marker maps one at a time.
     */
    private synchronized void handleCloudSearchResult(CloudResult cloudResult, final int index) {
        // A null result or a null b() leaves the page uncounted, so the completion check may never
        // pass.
        if (cloudResult == null || cloudResult.b() == null) {
            return;
        }
        ArrayList<CloudItem> items = cloudResult.d();
        if (items != null && items.size() > 0) {
            for (CloudItem item : items) {
                // Each cloud item becomes a Poi with its title and coordinate, drawn as a BASE
                // marker carrying its custom POIID field as id.
                Poi poi = new Poi(item.getTitle(), new LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude()), "");
                // A missing POIID field yields a null id, which getMarkerById and the shop match
                // then never find.
                PoiHolder poiHolder = new PoiHolder(poi, (String) item.getCustomfield().get("POIID"));
                poiHolder.type = MarkerType.BASE;
                addCustomMarker(poiHolder);
            }
        } else {
            MJLogUtil.printD("no_result");
        }
        // Fires once the marker count, in pages of 30, equals a(), the same count the loop below
        // uses to request pages. Example: a() is 3 and 65 items in total: after two pages 60
        // markers give ceil(2.0) = 2, and after the third, 65 give ceil(2.17) = 3, so it fires.
        if (Math.ceil(mBottomMarkerHashMap.size() / 30.0) == cloudResult.a()) {
            //表明请求完毕
            addMultiMarkerFromPublicServices();
        }
        //multipage search
        if (index > 0) {
            // Only page 0 requests the other pages, so each page is asked for once.
            return;
        }
        for (int i = 1; i < cloudResult.a(); i++) {
            // A copy of i, because the anonymous listener needs an effectively final value.
            final int j = i;
            doCloudQuery(new CloudSearch.OnCloudSearchListener() {
                @Override
                public void onCloudSearched(CloudResult cloudResult, int errorCode) {
                    if (errorCode == 0) {
                        handleCloudSearchResult(cloudResult, j);
                    }
                }

                @Override
                public void onCloudItemDetailSearched(CloudItemDetail cloudItemDetail, int i) {

                }
            }, i);
        }
    }

    private void handleIntent() {
        // A missing mall id reads as 0.
        mallId = getIntent().getLongExtra(MALL_ID, 0);
        mapId = getIntent().getStringExtra(MAP_ID);
        shopId = getIntent().getStringExtra(SHOP_ID);
        // Read as a LatLonPoint; null when absent, in which case no initial camera move happens.
        searchCenterPoint = getIntent().getParcelableExtra(LOCATION_CENTER);
        Poi poi = getIntent().getParcelableExtra(POI_POINT);
        // The POI_POINT_LIST extra is read only when no single POI_POINT extra is present. Its
        // holders become keys with null markers until the cloud pages finish. A single POI is
        // listed only without a SHOP_ID; with one, the shop is found among the cloud markers.
        if (poi == null) {
            List<PoiHolder> pl = getIntent().getParcelableArrayListExtra(POI_POINT_LIST);
            if (pl != null) {
                for (PoiHolder ph : pl) {
                    // A null value marks a point not yet drawn.
                    poiMarkerHashMap.put(ph, null);
                }
            }
        } else if (TextUtils.isEmpty(shopId)) {
            poiMarkerHashMap.put(new PoiHolder(poi, ""), null);
        }
    }


    private void initMap() {
        mAmap = mMapView.getMap();
        // Kept for initViews, which configures it.
        mUiSettings = mAmap.n();

        // The location widget's angle changes feed the same marker update as the camera listener.
        mapLocationPoint = new AMapEx(this, new AMapEx.LocationMarkerInterface() {
            @Override
            public void updateLocationMarker(float angle) {
                updatePointMarker(angle);
            }
        });
        //点击地图上poi点的监听
        mAmap.a(new AMap.OnPOIClickListener() {
            @Override
            public void onPOIClick(Poi poi) {

                // With an earlier selection: if it also has an empty id, its marker is dropped
                // through i() and h(), and a selected list point is first redrawn red as
                // ORIGIN_LIST. A plain tapped point is not redrawn and so vanishes. A cloud
                // selection is handled by updateMarker instead, which restores it before drawing
                // the new point.
                if (mLastSelectedMarker != null) {
                    PoiHolder poiHolder = (PoiHolder) mLastSelectedMarker.f();
                    if (poiHolder == null) {
                        // A selected marker with no holder ends the tap with nothing drawn and the
                        // panel unchanged.
                        return;
                    }
                    if ((TextUtils.isEmpty(poiHolder.id))) {
                        mLastSelectedMarker.i();
                        mLastSelectedMarker.h();
                        if (poiHolder.type == MarkerType.ORIGIN_LIST_SELECTED) {
                            poiHolder.type = MarkerType.ORIGIN_LIST;
                            addCustomMarker(poiHolder);
                        }
                        mLastSelectedMarker = addCustomMarker(new PoiHolder(poi, "", MarkerType.ORIGIN_SELECTED));
                    } else {
                        updateMarker(new PoiHolder(poi, "", MarkerType.ORIGIN_SELECTED));
                    }
                } else {
                    mLastSelectedMarker = addCustomMarker(new PoiHolder(poi, "", MarkerType.ORIGIN_SELECTED));
                }
                // false sends the panel to the address path: the name is set, the shop fields are
                // cleared and reverse geocoding starts.
                updateBottomPoiInoLayout(poi, false);
            }
        });
        //底部点击事件
        mAmap.a(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                return performMarkerClick(marker);
            }
        });

        //滑动地图监听
        mAmap.a(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // The compass is rechecked on every camera change.
                mMapCompassWidget.validateCompass();
                mZoomScaleAfterLocated = cameraPosition.zoom;
                if (mAmap.a() != null) {
                    // The angle is seeded from the negated bearing only while it is exactly 0. For
                    // example, bearing 30 gives -30, and later changes keep that value until the
                    // location widget sends a new one.
                    if (mAngle == 0) {
                        mAngle = 0 - mAmap.a().bearing;
                    }
                    updatePointMarker(mAngle);
                }
                // Labels show above 19.5 and hide below 19.0. Between the two nothing changes, so
                // a zoom that hovers near 19.2 does not make labels flicker.
                if (cameraPosition.zoom > 19.5) {
                    if (!mPoiNameVisible) {
                        mPoiNameVisible = true;
                        refreshPoiNameView(mPoiNameVisible);
                    }
                } else if (cameraPosition.zoom < 19.0) {
                    if (mPoiNameVisible) {
                        mPoiNameVisible = false;
                        refreshPoiNameView(mPoiNameVisible);
                    }
                }
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {

            }
        });
        //InfoWindow的click监听事件
        mAmap.a(new AMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                MJLogUtil.printD("onInfoWindowClick");
            }
        });
        //地图加载完成监听
        mAmap.a(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                MJLogUtil.printD("onMapLoaded");

                // Frames the intent's points once the map loads. A single point is centred at zoom
                // 17.5; several are fitted to the bounds built from every coordinate, with 60 as
                // the padding argument. With no points the camera stays where onCreate put it.
                if (poiMarkerHashMap != null && poiMarkerHashMap.size() > 0) {
                    LatLngBounds.Builder bounds = new LatLngBounds.Builder();
                    Iterator it = poiMarkerHashMap.entrySet().iterator();
                    if (poiMarkerHashMap.size() == 1 && it.hasNext()) {
                        Map.Entry<PoiHolder, Marker> entry = (Map.Entry<PoiHolder, Marker>) it.next();
                        PoiHolder ph = entry.getKey();
                        mAmap.a(CameraUpdateFactory.a(ph.poi.getCoordinate(),ZOOM_SCALE_AFTER_LOCATED));
                        return;
                    }
                    while (it.hasNext()) {
                        Map.Entry<PoiHolder, Marker> entry = (Map.Entry<PoiHolder, Marker>) it.next();
                        PoiHolder ph = entry.getKey();
                        bounds.a(ph.poi.getCoordinate());
                    }
                    mAmap.a(CameraUpdateFactory.a(bounds.a(), 60));
                    return;
                }

            }
        });
        mGeocoderSearch = new GeocodeSearch(this);
        mGeocoderSearch.a(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int errorCode) {
                // A failed lookup leaves the address text unchanged.
                if (errorCode != 0) {
                    return;
                }
                String addressName = "";
                if (result != null && result.b() != null) {
                    String address = result.b().getFormatAddress();
                    String province = result.b().getProvince();
                    String city = result.b().getCity();
                    // Strips the province prefix, then the city prefix, by length. For example,
                    // province "Ab", city "Cd" and address "AbCdEf Rd" become "Cd" + "Ef Rd", then
                    // "Ef Rd".
                    String shortAddress = TextUtils.isEmpty(province) ? address : address.substring(province.length(), address.length());
                    // When the city is empty nothing more is stripped. An empty result leaves the
                    // address text as it was.
                    shortAddress = TextUtils.isEmpty(city) ? shortAddress : shortAddress.substring(city.length(), shortAddress.length());
                    addressName = shortAddress;
                }
                if (!TextUtils.isEmpty(addressName)) {
                    holder.shopAddress.setText(addressName);
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
    }

    /**
     * Returns true in every case. A marker without a holder is ignored.
     */
    private boolean performMarkerClick(Marker marker) {
        if (marker == null || marker.f() == null) return true;
        PoiHolder holder = (PoiHolder) marker.f();
        // A marker already in a selected state is not redrawn or queried again.
        if (holder.type == MarkerType.SELECTED ||
                holder.type == MarkerType.ORIGIN_SELECTED ||
                holder.type == MarkerType.LIST_SELECTED ||
                holder.type == MarkerType.ORIGIN_LIST_SELECTED) {
            return true;
        }
        // The holder is changed in place before updateMarker, which picks its redraw path from the
        // new type. ORIGIN_LIST becomes ORIGIN_LIST_SELECTED, LIST becomes LIST_SELECTED and BASE
        // becomes SELECTED.
        if (holder.type == MarkerType.ORIGIN_LIST) {
            holder.type = MarkerType.ORIGIN_LIST_SELECTED;
        } else if (holder.type == MarkerType.LIST) {
            holder.type = MarkerType.LIST_SELECTED;
        } else if (holder.type == MarkerType.BASE) {
            holder.type = MarkerType.SELECTED;
        }
        updateMarker(holder);
        // true sends the panel to the shop query path, which looks the marker up by this Poi.
        updateBottomPoiInoLayout(holder.poi, true);
        return true;
    }

    private void refreshPoiNameView(boolean visible) {
        // The empty-map check keeps repeated show calls from stacking duplicate labels. Markers
        // drawn while labels are shown get none until the labels are hidden and shown again.
        if (visible && mBottomTextHashMap.size() == 0) {
            for (Map.Entry<Poi, Marker> entry : mBottomMarkerHashMap.entrySet()) {
                PoiHolder holder = (PoiHolder) entry.getValue().f();
                // Points with an empty id, which are not cloud points, get no label.
                if (TextUtils.isEmpty(holder.id)) {
                    continue;
                }
                TextOptions options = new TextOptions().position(holder.poi.getCoordinate())
                        .align(32, 8)
                        .fontColor(getResources().getColor(R.color.common_gray_color))
                        .backgroundColor(Color.TRANSPARENT)
                        .fontSize(UIUtils.sp2px(this, 11))
                        .text(holder.poi.getName());
                Text text = mAmap.a(options);
                mBottomTextHashMap.put(holder.id, text);
            }

        } else if (!visible) {
            // Each label gets a() and b() before the map is cleared, so the next show rebuilds
            // every label.
            for (Map.Entry<String, Text> entry : mBottomTextHashMap.entrySet()) {
                entry.getValue().a();
                entry.getValue().b();
            }
            mBottomTextHashMap.clear();
        }

    }

    private void initViews() {

        mZoomLarge = findViewById(R.id.map_zoom_large);
        mZoomSmall = findViewById(R.id.map_zoom_small);
        mUiSettings.b(false);
        mUiSettings.a(true);
        mMapCompassWidget = (MapCompassWidget) findViewById(R.id.compassWidget);
        mMapCompassWidget.setCompassResource(R.drawable.indoor_compass_icon, mAmap);
        mPoiDetailLayout = (ViewGroup) findViewById(R.id.poi_detail_layout);
        // The panel stays hidden until a selection fills it.
        mPoiDetailLayout.setVisibility(View.GONE);
        holder = new ViewHolder();
        holder.shopName = (TextView) mPoiDetailLayout.findViewById(R.id.l_shopping_item_name);
        holder.shopImage = (MJUrlImageView) mPoiDetailLayout.findViewById(R.id.l_shopping_item_image);
        holder.shopAddress = (TextView) mPoiDetailLayout.findViewById(R.id.tv_poi_address);
        holder.shopPriceDetail = (LinearLayout) mPoiDetailLayout.findViewById(R.id.l_shopping_item_price_detail);
        holder.shopPrice = (TextView) mPoiDetailLayout.findViewById(R.id.l_shopping_item_price);
        holder.bizTagLayout = (LinearLayout) mPoiDetailLayout.findViewById(R.id.biztag_layout);
        holder.shopTag = (TextView) mPoiDetailLayout.findViewById(R.id.l_shopping_item_sale);
        // The detail link and the click area are looked up from the activity root, not from the
        // panel.
        holder.shopDetailLink = (LinearLayout) findViewById(R.id.indoor_view_detail_detail);
        holder.detailLayout = (RelativeLayout) findViewById(R.id.l_shopping_item_click_detail);
        holder.shopPriceUnit = findViewById(R.id.l_shopping_item_price_unit);
        mGoThereLBtn = (Button) findViewById(R.id.route_button);
        mBackButton = findViewById(R.id.btn_back);
        mSearchButton = findViewById(R.id.btn_map_search);
        mPoiListButton = findViewById(R.id.topbar_pub_filter);
        mLocationBtn = (ImageButton) findViewById(R.id.btn_location);
    }

    /**
     * Runs once all cloud pages are in. With intent points it draws them and then selects the one
     * nearest a single location fix. Otherwise it focuses the cloud marker whose id equals shopId,
     * or falls back to the search centre.
     */
    private void addMultiMarkerFromPublicServices() {
        if (poiMarkerHashMap.size() > 0) {
            Iterator it = poiMarkerHashMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<PoiHolder, Marker> entry = (Map.Entry<PoiHolder, Marker>) it.next();
                Marker marker;
                PoiHolder holder = entry.getKey();
                // Points with no id get a new red ORIGIN_LIST marker. Points with an id recolour
                // the existing cloud marker as LIST, and the value stays null when no drawn marker
                // has that id.
                if (TextUtils.isEmpty(holder.id)) {
                    holder.type = MarkerType.ORIGIN_LIST;
                    marker = addCustomMarker(holder);
                } else {
                    holder.type = MarkerType.LIST;
                    marker = updateMarker(holder);
                }
                // Replacing the value of an existing key does not change the map's structure, so
                // the iterator stays valid.
                poiMarkerHashMap.put(entry.getKey(), marker);
            }
            // The callback asks for one fix only, since it returns false from isNeedCallMoreTimes.
            OutdoorLocationManager.getInstance().startOutdoorLocating(new OutdoorLocationManager.OutdoorLocatedCallback() {

                @Override
                public void afterLocated(AMapLocation location) {
                    double x = location.getLatitude();//纬度
                    double y = location.getLongitude();//经度
                    double distance1 = Double.MAX_VALUE;
                    double maxX = 0.0;
                    double maxY = 0.0;
                    double minX = Double.MAX_VALUE;
                    double minY = Double.MAX_VALUE;
                    Iterator it = poiMarkerHashMap.entrySet().iterator();
                    PoiHolder tempHolder = null;
                    while (it.hasNext()) {
                        Map.Entry<PoiHolder, Marker> entry = (Map.Entry<PoiHolder, Marker>) it.next();
                        PoiHolder ph = entry.getKey();
                        double xx = ph.poi.getCoordinate().latitude;
                        double yy = ph.poi.getCoordinate().longitude;
                        maxX = Math.max(maxX, xx);
                        maxY = Math.max(maxY, yy);
                        minX = Math.min(minX, xx);
                        minY = Math.min(minY, yy);
                        // Keeps the holder with the smallest distance that is not NaN. If every
                        // distance is NaN, tempHolder stays null, get(null) returns null and
                        // nothing is selected.
                        double distance2 = LocationUtils.getDistance(x, y, xx, yy);
                        if (!Double.isNaN(distance2)) {
                            if (distance1 > distance2) {
                                tempHolder = ph;
                                distance1 = distance2;
                            }
                        }
                    }
                    Marker marker = poiMarkerHashMap.get(tempHolder);
                    // Auto-selects only if the user has not selected anything during the wait for
                    // the fix.
                    if (marker != null && mLastSelectedMarker == null) {
                        performMarkerClick(marker);
                    }
                }

                @Override
                public boolean isNeedCallMoreTimes() {
                    return false;
                }
            });

        } else {
            for (Map.Entry<Poi, Marker> entry : mBottomMarkerHashMap.entrySet()) {


                PoiHolder selectedHolder = (PoiHolder) entry.getValue().f();
                // A null shopId never matches, so the loop falls through to the centre fallback.
                if (selectedHolder.id != null && selectedHolder.id.equals(shopId)) {
                    // The match is shown at zoom 20 and selected unless a selection already
                    // exists; the return stops at the first match.
                    mAmap.a(CameraUpdateFactory.a(new LatLng(selectedHolder.poi.getCoordinate().latitude, selectedHolder.poi.getCoordinate().longitude), 20));

                    if (mLastSelectedMarker == null) {
                        performMarkerClick(entry.getValue());
                    }
                    return;
                }
            }
            if (searchCenterPoint != null) {
                mAmap.a(CameraUpdateFactory.a(new LatLng(searchCenterPoint.getLatitude(), searchCenterPoint.getLongitude()), mDefaultMapScale));
            }

        }
    }

    private void bindOnclickEvent() {

        // Every control goes to onClick, which branches on the view id.
        mZoomSmall.setOnClickListener(this);
        mZoomLarge.setOnClickListener(this);
        mBackButton.setOnClickListener(this);
        mSearchButton.setOnClickListener(this);
        mPoiListButton.setOnClickListener(this);
        mLocationBtn.setOnClickListener(this);
        mGoThereLBtn.setOnClickListener(this);
    }

    /**
     * A null point hides the panel. A marker path looks up the shop by the marker's holder id; a
     * base-map path shows the name and reverse-geocodes the coordinate.
     */
    private void updateBottomPoiInoLayout(Poi poi, boolean isFromMarker) {
        if (poi == null) {
            mPoiDetailLayout.setVisibility(View.GONE);
            return;
        }
        if (isFromMarker) {
            // Finds the marker last drawn for this Poi, which carries the holder whose id is
            // queried.
            Marker marker = mBottomMarkerHashMap.get(poi);
            if (marker == null) return;
            PoiHolder poiHolder = (PoiHolder) marker.f();
            // Only a null id stops here; an empty id still goes to the shop query.
            if (poiHolder == null || poiHolder.id == null) {
                return;
            }
            holder.shopName.setText(poi.getName());
            // The panel is not shown here; handleMessage shows it when a reply arrives.
            searchPoiDetail(poiHolder.id, poi);
            Properties prop = new Properties();
            prop.put("mallId", mallId + "");
            prop.put("shopId", poiHolder.id + "");
            TBSUtil.ctrlClicked(MapActivity.this, "POISelect", prop);
        } else {
            mPoiDetailLayout.setVisibility(View.VISIBLE);
            holder.shopName.setText(poi.getName());
            updateBottomView(null);
            getAddress(new LatLonPoint(poi.getCoordinate().latitude, poi.getCoordinate().longitude));
        }

    }

    /**
     * The id goes into the query parameters, and a user id is added only when positive. mQueryPoi
     * is set after the old business is dropped, so the error and empty paths geocode the newest
     * point.
     */
    private void searchPoiDetail(String pinfo, Poi poi) {
        NewShopListParam param = getShopListParam(pinfo);
        if (PersonalModel.getInstance().getCurrentUserId() > 0) {
            param.userId = PersonalModel.getInstance().getCurrentUserId();
        }
        if (mQueryShopListBusiness != null) {
            mQueryShopListBusiness.destroy();
            mQueryShopListBusiness = null;
            mQueryPoi = null;
        }
        mQueryPoi = poi;
        mQueryShopListBusiness = new QueryShopListBusiness(handler, this);
        mQueryShopListBusiness.query(param);
    }

    /**
     * Wraps the single id in a list, serialises it to a JSON string with fastjson and adds the
     * last selected city.
     */
    private NewShopListParam getShopListParam(String pinfo) {

        ShopListParam.ShopListQueryParam shopParam = new ShopListParam.ShopListQueryParam();
        ArrayList<String> shopIds = new ArrayList<String>();
        shopIds.add(pinfo);
        shopParam.setShopIdList(shopIds);
        NewShopListParam param = new NewShopListParam();
        param.cityCodeOrId = PersonalModel.getInstance().getLastSelectCityId();
        param.paramStr = JSON.toJSONString(shopParam);
        return param;

    }

    @Override
    public void handleMessage(Message msg) {
        // The progress dialog is dismissed for every message, whatever its code.
        dismissProgressDialog();
        switch (msg.what) {
            // shop list loaded
            case 61030:
                // Only the first shop is shown. An empty list leaves the panel as it was, hidden
                // if this was the first selection.
                List<ShopListPoiInfo> pl = ((MtopTaobaoTaojieSearchShopsResponseData) msg.obj).data;
                if (pl.size() > 0) {
                    ShopListPoiInfo info = pl.get(0);
                    mPoiDetailLayout.setVisibility(View.VISIBLE);
                    updateBottomView(info);
                }
                break;

            // shop list error
            case 61031:
                MJLogUtil.printD("SHOP_LIST_DATA_ERROR");
                // On failure the panel still opens with the shop fields cleared, and the address
                // is filled in later by reverse geocoding.
                mPoiDetailLayout.setVisibility(View.VISIBLE);
                updateBottomView(null);
                if (mQueryPoi != null) {
                    getAddress(new LatLonPoint(mQueryPoi.getCoordinate().latitude, mQueryPoi.getCoordinate().longitude));
                }
                break;

            // shop list empty
            case 61032:
                MJLogUtil.printD("SHOP_LIST_NOT_DATA");
                mPoiDetailLayout.setVisibility(View.VISIBLE);
                updateBottomView(null);
                if (mQueryPoi != null) {
                    getAddress(new LatLonPoint(mQueryPoi.getCoordinate().latitude, mQueryPoi.getCoordinate().longitude));
                }
                break;
            default:
                break;
        }
    }

    /**
     * A non-null info fills every panel field and enables the detail clicks. null clears the shop
     * fields and click area but leaves the name, which the callers set beforehand.
     */
    private void updateBottomView(ShopListPoiInfo shopListPoiInfo) {

        if (shopListPoiInfo != null) {
            MJLogUtil.printD(JSON.toJSONString(shopListPoiInfo));
            mCurrentSelectedShopInfo = shopListPoiInfo;
            if (mallId == 0) {
                holder.shopName.setText(shopListPoiInfo.title);
            } else {
                holder.shopName.setText(shopListPoiInfo.name);
            }
            //券标签
            holder.bizTagLayout.setVisibility(View.GONE);
            if (shopListPoiInfo.attributes != null) {
                ArrayList<ShopListPoiInfo.QuanInfo> array = shopListPoiInfo.attributes.quanBizTags;
                if (array != null && array.size() > 0) {
                    holder.bizTagLayout.removeAllViews();
                    for (ShopListPoiInfo.QuanInfo quan : array) {
                        holder.bizTagLayout.addView(getQuanView(quan));
                    }
                    holder.bizTagLayout.setVisibility(View.VISIBLE);
                }

            }
            LinearLayout nameLayout = (LinearLayout) findViewById(R.id.shop_name_layout);
            // Measures the tags row at its natural width, then caps the name at the name row's
            // width minus the tags and 10 px. For example, 600 - 150 - 10 = 440. A negative result
            // leaves the old cap. The name row width comes from its last layout pass.
            holder.bizTagLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int measuredWidth = holder.bizTagLayout.getMeasuredWidth();
            measuredWidth = nameLayout.getMeasuredWidth() - measuredWidth;
            int n = measuredWidth - 10;
            if (n >= 0) {
                holder.shopName.setMaxWidth(n);
            }

            if (!TextUtils.isEmpty(shopListPoiInfo.logoUrl)) {
                holder.shopImage.setImageUrl(shopListPoiInfo.logoUrl);
            } else {
                holder.shopImage.setImageResource(R.drawable.ic_app_launcher);
            }
            holder.shopAddress.setText(shopListPoiInfo.address);

            holder.shopPriceDetail.setVisibility(View.VISIBLE);
            // 饭店
            if (shopListPoiInfo.isFoodShop && shopListPoiInfo.attributes != null
                    && shopListPoiInfo.attributes.averagePrice != null) {
                // The price and its unit show only for a food shop with an average price.
                holder.shopPrice.setText("\u00a5" + shopListPoiInfo.attributes.averagePrice);
                holder.shopPrice.setVisibility(View.VISIBLE);
                holder.shopPriceUnit.setVisibility(View.VISIBLE);
            } else {
                holder.shopPrice.setVisibility(View.GONE);
                holder.shopPrice.setText("--");
                holder.shopPriceUnit.setVisibility(View.GONE);
            }

            if (shopListPoiInfo.attributes != null && shopListPoiInfo.attributes.tag != null) {
                holder.shopTag.setVisibility(View.VISIBLE);
                if (shopListPoiInfo.isFoodShop && shopListPoiInfo.attributes.averagePrice != null) {
                    // The " | " separator is added only when a price is shown before the tag.
                    holder.shopTag.setText(" | " + shopListPoiInfo.attributes.tag);
                } else {
                    holder.shopTag.setText(shopListPoiInfo.attributes.tag);
                }
            } else {
                holder.shopTag.setVisibility(View.GONE);
            }
            holder.shopDetailLink.setVisibility(View.VISIBLE);
            // Both the link and the detail area go to onClick, which opens the shop page.
            holder.shopDetailLink.setOnClickListener(this);
            holder.detailLayout.setOnClickListener(this);
        } else {
            holder.bizTagLayout.setVisibility(View.GONE);
            holder.bizTagLayout.removeAllViews();
            holder.shopImage.setImageResource(R.drawable.ic_app_launcher);
            holder.shopAddress.setText("");
            holder.shopPrice.setVisibility(View.GONE);
            holder.shopTag.setText("");
            holder.shopDetailLink.setVisibility(View.GONE);
            holder.shopPriceDetail.setVisibility(View.GONE);
            // The detail link keeps its listener but is hidden just above.
            holder.detailLayout.setOnClickListener(null);
            holder.shopTag.setVisibility(View.GONE);
            holder.shopPriceUnit.setVisibility(View.GONE);
        }

    }

    public View getQuanView(ShopListPoiInfo.QuanInfo quanInfo) {
        View view = getLayoutInflater().inflate(R.layout.item_quan_imageview, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.quan_iv);
        // bizTag values 1 to 6 each pick a coupon icon; any other value falls back to the same
        // icon as 5.
        int resourceId = quanInfo.bizTag == 1 ? R.drawable.ic_quan_instantdiscount
                : quanInfo.bizTag == 2 ? R.drawable.ic_quan_normadiscount
                : quanInfo.bizTag == 3 ? R.drawable.ic_quan_discount
                : quanInfo.bizTag == 4 ? R.drawable.ic_quan_pay
                : quanInfo.bizTag == 5 ? R.drawable.ic_quan_luxury
                : quanInfo.bizTag == 6 ? R.drawable.ic_quan_promotion : R.drawable.ic_quan_luxury;
        imageView.setImageResource(resourceId);
        return view;
    }

    /**
     * Moves the previous selection back to its plain state before drawing the new one, so
     * mLastSelectedMarker ends on the new marker. ORIGIN_SELECTED with no earlier selection falls
     * through to the id lookup, finds nothing for its empty id and returns null.
     */
    private Marker updateMarker(PoiHolder poiHolder) {
        if (poiHolder == null) {
            return null;
        }
        if (poiHolder.type == MarkerType.ORIGIN_SELECTED && mLastSelectedMarker != null) {
            refreshLastSelectedMarker(mLastSelectedMarker);
            mLastSelectedMarker = addCustomMarker(poiHolder);
            return mLastSelectedMarker;

        }
        if (poiHolder.type == MarkerType.ORIGIN_LIST_SELECTED) {
            refreshLastSelectedMarker(mLastSelectedMarker);
            // The red marker drawn for the same Poi is dropped so the blue one replaces it.
            Marker marker = mBottomMarkerHashMap.get(poiHolder.poi);
            if (marker != null) {
                marker.i();
                marker.h();
            }
            mLastSelectedMarker = addCustomMarker(poiHolder);
            return mLastSelectedMarker;
        }
        if (poiHolder.type == MarkerType.SELECTED ||
                poiHolder.type == MarkerType.LIST_SELECTED) {
            refreshLastSelectedMarker(mLastSelectedMarker);
        }

        // Both branches redraw the cloud marker found by the holder's id.
        if (poiHolder.type != MarkerType.LIST) {
            return refreshCurrentCloudMarker(poiHolder);
        } else {
            return refreshCurrentCloudMarker(poiHolder);
        }
    }

    /**
     * Draws the new marker before dropping the old one. Because addCustomMarker rewrites the Poi's
     * entry, the map holds the new marker. Returns null when no drawn marker has the id.
     */
    private Marker refreshCurrentCloudMarker(PoiHolder currentPoiHolder) {
        if (currentPoiHolder == null) {
            return null;
        }
        Marker currentSelectedMarker = getMarkerById(currentPoiHolder.id);
        Marker newMarker = null;
        if (currentSelectedMarker != null) {
            PoiHolder poiHolder = (PoiHolder) currentSelectedMarker.f();
            // The type is copied onto the holder held by the found marker, so the redraw carries
            // that holder over.
            poiHolder.type = currentPoiHolder.type;
            newMarker = addCustomMarker(poiHolder);
            if (currentPoiHolder.type == MarkerType.SELECTED || currentPoiHolder.type == MarkerType.LIST_SELECTED) {
                mLastSelectedMarker = newMarker;
            }
            currentSelectedMarker.i();
            currentSelectedMarker.h();
        }
        return newMarker;
    }

    /**
     * Demotes a selected marker: LIST_SELECTED to LIST, SELECTED to BASE, ORIGIN_LIST_SELECTED to
     * ORIGIN_LIST, and redraws it. A plain ORIGIN_SELECTED point is not redrawn, so it vanishes
     * when the selection moves. The field itself is left for the caller to reassign.
     */
    private void refreshLastSelectedMarker(Marker lastSelectelMarker) {
        if (lastSelectelMarker != null
                && lastSelectelMarker.f() != null) {
            PoiHolder mLastSelectelPoiHolder = (PoiHolder) lastSelectelMarker.f();
            if (mLastSelectelPoiHolder.type == MarkerType.LIST_SELECTED) {
                mLastSelectelPoiHolder.type = MarkerType.LIST;
                addCustomMarker(mLastSelectelPoiHolder);
            } else if (mLastSelectelPoiHolder.type == MarkerType.SELECTED) {
                mLastSelectelPoiHolder.type = MarkerType.BASE;
                addCustomMarker(mLastSelectelPoiHolder);
            } else if (mLastSelectelPoiHolder.type == MarkerType.ORIGIN_LIST_SELECTED) {
                mLastSelectelPoiHolder.type = MarkerType.ORIGIN_LIST;
                addCustomMarker(mLastSelectelPoiHolder);
            }
            lastSelectelMarker.i();
            lastSelectelMarker.h();
        }
    }

    /**
     * Linear scan over the drawn markers that returns the first id match; an empty id returns null
     * at once. Holders with a null id never match because the search id is the receiver of equals.
     */
    private Marker getMarkerById(String markerId) {
        if (TextUtils.isEmpty(markerId)) {
            return null;
        }
        Marker marker = null;
        for (Map.Entry<Poi, Marker> entry : mBottomMarkerHashMap.entrySet()) {
            if (markerId.equals(((PoiHolder) entry.getValue().f()).id)) {
                marker = entry.getValue();
                break;
            }
        }
        return marker;
    }

    /**
     * Non-cloud points use station icons, red for ORIGIN_LIST and blue when selected. Cloud points
     * use the default cloud icon for BASE, red for LIST and blue for the selected states. Markers
     * are anchored at the middle of their bottom edge. The old marker is not removed here; callers
     * do that.
     */
    private Marker addCustomMarker(PoiHolder poiHolder) {
        MarkerType currentPoiType = poiHolder.type;
        MarkerOptions currentMarkerOption = null;
        if (currentPoiType == MarkerType.ORIGIN_LIST ||
                currentPoiType == MarkerType.ORIGIN_SELECTED ||
                currentPoiType == MarkerType.ORIGIN_LIST_SELECTED) {
            currentMarkerOption = new MarkerOptions()
                    .anchor(0.5f, 1)
                    .position(poiHolder.poi.getCoordinate())
                    .icon(BitmapDescriptorFactory.a(currentPoiType == MarkerType.ORIGIN_LIST ? R.drawable.station_red : R.drawable.station_blue))
                    .draggable(true);
        } else {
            int iconId = R.drawable.amap_outdoor_cloud_poi_1;
            if (currentPoiType == MarkerType.LIST) {
                iconId = R.drawable.station_red_1;
            } else if (currentPoiType == MarkerType.SELECTED ||
                    currentPoiType == MarkerType.LIST_SELECTED) {
                iconId = R.drawable.station_blue_1;
            }

            currentMarkerOption = new MarkerOptions()
                    .anchor(0.5f, 1)
                    .position(poiHolder.poi.getCoordinate())
                    .icon(BitmapDescriptorFactory.a(iconId))
                    .draggable(true);
        }

        Marker currentMarker = mAmap.a(currentMarkerOption);
        // The rest of the class casts f() to PoiHolder, so every marker in the Poi map needs the
        // holder given here.
        currentMarker.a(poiHolder);
        if (currentPoiType == MarkerType.SELECTED ||
                currentPoiType == MarkerType.LIST) {
            // Both branches put the marker under its Poi, replacing any earlier marker for that
            // point.
            mBottomMarkerHashMap.put(poiHolder.poi, currentMarker);
        } else {
            mBottomMarkerHashMap.put(poiHolder.poi, currentMarker);
        }
        return currentMarker;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_back) {
            finish();
        } else if (i == R.id.btn_map_search) {
            // The search and filter buttons open the same screen with the same extras; only
            // searchtype differs, KEYWORDS or BRAND.
            Intent intent = new Intent(MapActivity.this,
                    OutDoorSearchActivity.class);
            intent.putExtra("searchtype", "KEYWORDS");
            intent.putExtra("mj_mall_id", mallId);
            intent.putExtra("amap_location_point", searchCenterPoint);
            intent.putExtra("amap_map_id", mapId);
            startActivity(intent);
            Properties prop = new Properties();
            prop.put("mallId", mallId + "");
            sendUserTrack("ShopSearch", prop);
        } else if (i == R.id.topbar_pub_filter) {
            Intent intent = new Intent(MapActivity.this,
                    OutDoorSearchActivity.class);
            intent.putExtra("searchtype", "BRAND");
            intent.putExtra("mj_mall_id", mallId);
            intent.putExtra("amap_location_point", searchCenterPoint);
            intent.putExtra("amap_map_id", mapId);
            startActivity(intent);
            Properties prop = new Properties();
            prop.put("mallId", mallId + "");
            sendUserTrack("BrandWallEnter", prop);
        } else if (i == R.id.btn_location) {
            // Toggles tracking. When starting, the camera moves to the last known fix, if one
            // exists, before new fixes arrive.
            if (mIsLocating) {
                stopLocation();
            } else {
                startLocation();
                mAmap.a(CameraUpdateFactory.c(0));
                if (mAMapLocation != null) {
                    mAmap.a(CameraUpdateFactory.b(new LatLng(mAMapLocation.getLatitude(), mAMapLocation.getLongitude())));
                }
            }
        } else if (i == R.id.route_button) {
            // Routing needs a selected marker; its coordinate goes to the route screen as the
            // target.
            if (mLastSelectedMarker == null) {
                return;
            }
            Intent intent = new Intent(MapActivity.this, MapRouteActivity.class);
            double x = ((PoiHolder) mLastSelectedMarker.f()).poi.getCoordinate().latitude;
            double y = ((PoiHolder) mLastSelectedMarker.f()).poi.getCoordinate().longitude;
            intent.putExtra("FLAG_TARGET_LAT", x);
            intent.putExtra("FLAG_TARGET_LNG", y);
            startActivity(intent);
            // Tracking uses the last loaded shop, which may come from an earlier selection if the
            // current one loaded no shop.
            if (mCurrentSelectedShopInfo == null) {
                return;
            } else {
                Properties prop = new Properties();
                prop.put("mallId", mallId + "");
                prop.put("shopId", mCurrentSelectedShopInfo.id + "");
                sendUserTrack("Routing", prop);
            }
        } else if (i == R.id.map_zoom_large) {
            mAmap.a(CameraUpdateFactory.a(), 100L, null);
        } else if (i == R.id.map_zoom_small) {
            mAmap.a(CameraUpdateFactory.b(), 100L, null);
        } else if (i == R.id.indoor_view_detail_detail
                || i == R.id.l_shopping_item_click_detail) {
            // Opens the shop page only after a shop has been loaded.
            if (mCurrentSelectedShopInfo == null) {
                return;
            }
            NavUrls.jump2Poi(thisActivity, String.valueOf(mCurrentSelectedShopInfo.id));
            Properties prop = new Properties();
            prop.put("mallId", mallId + "");
            prop.put("shopId", mCurrentSelectedShopInfo.id + "");
            sendUserTrack("ShopDetail", prop);
        }
    }


    /**
     * The same callback object is used to start and to stop, so stopLocation can remove it.
     */
    private void startLocation() {
        mIsLocating = true;
        mLocationBtn.setImageResource(R.drawable.locate_blue);
        OutdoorLocationManager.getInstance().startOutdoorLocating(mOutdoorLocatedCallback);
    }

    private void stopLocation() {
        mIsLocating = false;
        mLocationBtn.setImageResource(R.drawable.locate_gray);
        OutdoorLocationManager.getInstance().stopOutdoorLocation(mOutdoorLocatedCallback);
    }

    /**
     * Repeats for every fix because isNeedCallMoreTimes returns true. Each fix moves the location
     * marker, and only the first also moves the camera, to zoom 17.5.
     */
    private OutdoorLocationManager.OutdoorLocatedCallback mOutdoorLocatedCallback = new OutdoorLocationManager.OutdoorLocatedCallback() {
        @Override
        public void afterLocated(AMapLocation location) {
            mAMapLocation = location;
            updatePointMarker(mAngle);
            if (!mHasLocated) {
                mHasLocated = true;
                mAmap.a(CameraUpdateFactory.a(new LatLng(mAMapLocation.getLatitude(), mAMapLocation.getLongitude()), ZOOM_SCALE_AFTER_LOCATED));
            }
        }

        @Override
        public boolean isNeedCallMoreTimes() {
            return true;
        }
    };


    /**
     * Stores the angle even without a fix. The first call with a fix creates a flat arrow marker
     * anchored at (0.5, 0.7). Later calls rotate it by the negated angle and move it, so the
     * rotation first applies on the second call.
     */
    public void updatePointMarker(float angle) {
        mAngle = angle;
        MJLogUtil.printD("updatePointMarker");
        if (mAMapLocation == null) {
            return;
        }
        if (mLocationMarker == null) {

            MarkerOptions currentMarkerOption = new MarkerOptions();

            currentMarkerOption.position(new LatLng(mAMapLocation.getLatitude(), mAMapLocation.getLongitude()));
            pointView = new MapPointWidget(getApplicationContext());
            pointView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            pointView.setImageResource(R.drawable.map_station_arrow);
            currentMarkerOption.setFlat(true);
            currentMarkerOption.anchor(0.5f, 0.7f);
            currentMarkerOption.icon(BitmapDescriptorFactory.a(pointView));
            mLocationMarker = mAmap.a(currentMarkerOption);
        } else {
            mLocationMarker.a(0 - mAngle);
            mLocationMarker.a(new LatLng(mAMapLocation.getLatitude(), mAMapLocation.getLongitude()));
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        super.onResume();
        // The widget rotates with the sensor only while the page is resumed.
        mapLocationPoint.setRotateWithSensor(true);
        mMapView.onResume();
        Properties props = new Properties();
        props.put("mallId", mallId + "");
        TBSUtil.updatePageProperties(this, props);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        mapLocationPoint.setRotateWithSensor(false);
        mMapView.onPause();
        // Tracking stops when the page leaves the foreground, so the button shows gray again on
        // return.
        if (mIsLocating) {
            stopLocation();
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mIsLocating) {
            stopLocation();
        }
        mMapView.onDestroy();
    }

    /**
     * The result arrives in the onRegeocodeSearched listener set up in initMap, which writes the
     * panel's address.
     */
    public void getAddress(final LatLonPoint latLonPoint) {

        RegeocodeQuery query = new RegeocodeQuery(
                latLonPoint, 200, GeocodeSearch.AMAP);
        mGeocoderSearch.b(query);
    }

    /**
     * Forwards an event label and its properties to TBSUtil.ctrlClicked.
     */
    protected void sendUserTrack(String payUrl, Properties properties) {
        TBSUtil.ctrlClicked(MapActivity.this, payUrl, properties);
    }

    /**
     * Views of the bottom panel, filled once in initViews.
     */
    class ViewHolder {
        LinearLayout bizTagLayout;
        MJUrlImageView shopImage;
        TextView shopName;
        TextView shopAddress;
        LinearLayout shopPriceDetail;
        TextView shopPrice;
        TextView shopTag;
        LinearLayout shopDetailLink;
        RelativeLayout detailLayout;
        View shopPriceUnit;
    }

    /**
     * BASE marks a cloud point, LIST a cloud point named in the intent list, and the ORIGIN states
     * points without a cloud id; the SELECTED forms are their blue states. Parcels store the
     * ordinal, so reordering the constants changes how already written data reads back.
     */
    public enum MarkerType implements Parcelable {
        BASE, LIST, SELECTED, LIST_SELECTED,
        ORIGIN_LIST, ORIGIN_SELECTED, ORIGIN_LIST_SELECTED;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(ordinal());
        }

        public static final Creator<MarkerType> CREATOR = new Creator<MarkerType>() {
            public MarkerType createFromParcel(Parcel source) {
                // A stored ordinal outside the range of constants throws an array index exception.
                return MarkerType.values()[source.readInt()];
            }

            @Override
            public MarkerType[] newArray(int size) {
                return new MarkerType[size];
            }
        };

    }

    /**
     * Carries a point, its cloud id (empty for points not from the cloud table) and its marker
     * state. There is no equals override, so map lookups by holder use identity.
     */
    public static class PoiHolder implements Parcelable {
        public Poi poi;
        /**
         * Defaults to empty, but the two-argument constructor can set null when a cloud item has
         * no POIID.
         */
        public String id = "";
        public MarkerType type;

        public PoiHolder() {

        }

        public PoiHolder(Poi poi, String id) {
            this.poi = poi;
            this.id = id;
        }

        public PoiHolder(Poi poi, String id, MarkerType type) {
            this.poi = poi;
            this.id = id;
            this.type = type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order poi, id, type must match the read order in CREATOR; a null type is
            // written and read back as null.
            dest.writeParcelable(poi, flags);
            dest.writeString(id);
            dest.writeParcelable(type, flags);
        }

        public static final Creator<PoiHolder> CREATOR = new Creator<PoiHolder>() {
            public PoiHolder createFromParcel(Parcel source) {
                PoiHolder holder = new PoiHolder();
                holder.poi = source.readParcelable(Poi.class.getClassLoader());
                holder.id = source.readString();
                holder.type = (MarkerType) source.readParcelable(MarkerType.class.getClassLoader());
                return holder;
            }

            @Override
            public PoiHolder[] newArray(int size) {
                return new PoiHolder[size];
            }
        };
    }

}
