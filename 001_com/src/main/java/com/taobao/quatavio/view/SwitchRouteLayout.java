/*
 * Shows a computed indoor route as a horizontal pager. Page 0 holds a summary with estimated time,
 * total distance and a guidance button, and page k (k≥1) shows route segment k-1 with its walking
 * distance. resetAdapter builds the pager, draws one IndoorRoutePathOverlayer per segment through
 * the ManualOverlayer, and shows page 0. Page selection notifies SwitchRoute and calls
 * showCurrentRoutePath, which sets arrow visibility and moves the map to the segment's floor.
 * Arrow taps and onSwitchFloor change pages only through setCurrentItem's delayed, coalesced
 * message. onFinishInflate, initial and setOnSwitchRoute must all have run before resetAdapter,
 * which uses every collaborator they set.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.autonavi.indoor2d.sdk.model.IndoorPoint;
import com.autonavi.indoor2d.sdk.model.RoutePathFloor;
import com.autonavi.indoor2d.sdk.view.IndoorMapView;
import com.taobao.quatavio.R;
import com.taobao.quatavio.overlayer.IndoorOverLayerBase;
import com.taobao.quatavio.overlayer.IndoorRoutePathOverlayer;
import com.taobao.quatavio.utils.IndoorDataManagerEx;
import com.taobao.quatavio.utils.IndoorMapInterfaces;
import com.taobao.quatavio.utils.IndoorMapRoute;

import java.util.ArrayList;
import java.util.List;

public class SwitchRouteLayout extends RelativeLayout implements View.OnClickListener {

    private ViewPager mViewPager;
    private View mLeftBtn;
    private View mRightBtn;
    private IndoorMapInterfaces.LocationControl mLocationControl;
    private IndoorMapInterfaces.SwitchFloor mSwitchFloor;
    IndoorMapInterfaces.SwitchRoute mSwitchRoute;
    private IndoorOverLayerBase.ManualOverlayer mManualOverlayer;
    private IndoorMapView mIndoorMapView;
    private IndoorDataManagerEx mIndoorDataManager;
    private String mEndId;
    /**
     * One overlayer per route segment, in segment order; initRoutePaths replaces the list.
     */
    private List<IndoorRoutePathOverlayer> routePathOverlayers;
    private static final int SET_CURRENT_ITEM = 1;
    /**
     * Created with the no-argument constructor, so messages are handled on the thread that
     * constructed this view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SET_CURRENT_ITEM) {
                int page = (Integer) msg.obj;
                mViewPager.setCurrentItem(page, true);
                return;
            }
        }
    };
    /**
     * The pager position last shown by showCurrentRoutePath; the arrow buttons step from it.
     */
    private int mFocusStationIndex = 0;
    /**
     * Null until resetAdapter runs; while null, onSwitchFloor does nothing.
     */
    private IndoorMapRoute mMapRoute;

    public SwitchRouteLayout(Context context) {
        super(context);
    }

    public SwitchRouteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchRouteLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The inflated children must include these three ids, because setOnClickListener on a null
        // result would throw.
        mLeftBtn = findViewById(R.id.indoor_routeplan_browser_left_btn);
        mLeftBtn.setOnClickListener(this);
        mRightBtn = findViewById(R.id.indoor_routeplan_browser_right_btn);
        mRightBtn.setOnClickListener(this);
        mViewPager = (ViewPager) findViewById(R.id.indoor_routeplan_horizontal_pager);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.indoor_routeplan_browser_left_btn) {
            setCurrentItem(mFocusStationIndex - 1);
        } else if (v.getId() == R.id.indoor_routeplan_browser_right_btn) {
            setCurrentItem(mFocusStationIndex + 1);
        } else if (v.getId() == R.id.indoor_btn_route_way) {
            mSwitchRoute.onRouteGuide();
            mViewPager.setCurrentItem(1);
        }
    }

    public void setOnSwitchRoute(IndoorMapInterfaces.SwitchRoute switchRoute) {
        mSwitchRoute = switchRoute;
    }

    /**
     * Stores the collaborators that initRoutePaths, showCurrentRoutePath and clearOverLayer call
     * through.
     */
    public void initial(IndoorMapInterfaces.LocationControl mll, IndoorMapInterfaces.SwitchFloor sf, IndoorMapView indoorMapView, IndoorOverLayerBase.ManualOverlayer om, IndoorDataManagerEx idm) {
        mIndoorDataManager = idm;
        mLocationControl = mll;
        mSwitchFloor = sf;
        mIndoorMapView = indoorMapView;
        mManualOverlayer = om;

    }

    private void clearRoutePathOverlayers() {
        if (routePathOverlayers != null) {
            for (IndoorRoutePathOverlayer indoorRoutePathOverlayer : routePathOverlayers) {
                // Removes the overlayers from the map only; the list itself stays until
                // initRoutePaths replaces it.
                mManualOverlayer.removeOverlayer(indoorRoutePathOverlayer);
            }
        }
    }

    private void initRoutePaths(IndoorMapRoute route) {
        clearRoutePathOverlayers();
        // Example: a route with 3 segments yields 3 overlayers for indices 0..2, each added to the
        // map as it is built.
        routePathOverlayers = new ArrayList<IndoorRoutePathOverlayer>();
        for (int i = 0; i < route.getRoutePathSize(); i++) {
            IndoorRoutePathOverlayer tmp = initRoutePath(route, i);
            routePathOverlayers.add(tmp);
            mManualOverlayer.addOverlayer(tmp);
        }
    }

    private IndoorRoutePathOverlayer initRoutePath(IndoorMapRoute route, int index) {
        IndoorRoutePathOverlayer indoorRoutePathOverlayer = new IndoorRoutePathOverlayer(mIndoorMapView);
        Integer nextFloor = null;
        RoutePathFloor routePathFloor = route.getRoutePath(index);
        // Byte.decode accepts decimal, 0x/# hex and leading-0 octal, and throws
        // NumberFormatException on text that is malformed or outside the byte range.
        Byte action = Byte.decode(routePathFloor.mAction);

        List points = routePathFloor.mPathPointLst;
        int size = points.size();
        double[] xs = new double[size];
        double[] ys = new double[size];
        for (int ii = 0; ii < size; ii++) {
            IndoorPoint indoorPoint = (IndoorPoint) points.get(ii);
            xs[ii] = indoorPoint.x * 1E6;
            ys[ii] = indoorPoint.y * 1E6;
        }
        // The last segment has no next floor, so its overlayer gets no next-floor name;
        // Integer.valueOf throws if mFloorNumber is not numeric.
        if (index + 1 < route.getRoutePathSize()) {
            RoutePathFloor nextRoutePathFloor = route.getRoutePath(index + 1);
            if (nextRoutePathFloor != null && !TextUtils.isEmpty(nextRoutePathFloor.mFloorNumber)) {
                nextFloor = Integer.valueOf(nextRoutePathFloor.mFloorNumber);
            }
        }

        final byte PrevAction;

        // The first segment gets a fixed previous action, and later segments get the preceding
        // segment's action. Indices from initRoutePaths are always below the size, so the -1
        // branch is not taken from there.
        if (index == 0) {
            PrevAction = (byte) 0x39;
        } else if (index <= route.getRoutePathSize() - 1) {
            PrevAction = Byte.decode(route.getRoutePath(index - 1).mAction);
        } else {
            PrevAction = -1;
        }
        if (nextFloor != null) {

            indoorRoutePathOverlayer.setNextFloorName(mIndoorDataManager.getFloorNonaByFloorId(nextFloor));
        }
        indoorRoutePathOverlayer.setIsShowing(true);
        indoorRoutePathOverlayer.setOnWhichFloor(Integer.valueOf(routePathFloor.mFloorNumber));
        indoorRoutePathOverlayer.setActionType(PrevAction, action);
        indoorRoutePathOverlayer.setPath(xs, ys);
        // Called after all setters, so the overlayer has its floor, actions and path before it
        // renders.
        indoorRoutePathOverlayer.renderReady();
        return indoorRoutePathOverlayer;
    }

    /**
     * Pages 0 and 1 both use segment 0. Example with 3 segments: page 0 hides both arrows, page 1
     * hides the left arrow, and page 3 makes the right arrow INVISIBLE (keeping its space) while
     * moving to segment 2's floor.
     */
    public void showCurrentRoutePath(IndoorMapRoute route, int routePathIndex) {
        mFocusStationIndex = routePathIndex;


        RoutePathFloor routePathFloor = null;
        if (routePathIndex == 0) {
            routePathFloor = route.getRoutePath(0);
        } else {
            routePathFloor = route.getRoutePath(routePathIndex - 1);
        }
        if (routePathIndex == 0) {
            mLeftBtn.setVisibility(View.GONE);
            mRightBtn.setVisibility(View.GONE);
        } else {
            if (routePathIndex == 1) {
                mLeftBtn.setVisibility(View.GONE);
            } else {
                mLeftBtn.setVisibility(View.VISIBLE);
            }
            mRightBtn.setVisibility(View.VISIBLE);
            if (mFocusStationIndex == route.getRoutePathSize()) {
                mRightBtn.setVisibility(View.INVISIBLE);
            }

        }
        //if station is not on current floor, switch floor
        if (routePathFloor.mFloorNumber != null
                && Integer.parseInt(routePathFloor.mFloorNumber) != mIndoorDataManager.getCurrentFloorId()) {
            // The map switches floors only when the segment's floor differs from the current one;
            // otherwise it just refreshes.
            switchFloor(Integer.parseInt(routePathFloor.mFloorNumber));
        } else {
            mIndoorMapView.refreshIndoorMap();
        }
    }

    /**
     * Selects the first segment on the given floor. Example: floors [1,2,1] with floorId 1 gives
     * page 1, not page 3. If no segment is on that floor, the whole layout is hidden.
     */
    public void onSwitchFloor(int floorId) {
        if (mMapRoute == null) {
            return;
        }
        boolean isThisFloor = false;

        for (int i = 0; i < mMapRoute.getRoutePathSize(); i++) {
            RoutePathFloor routePathFloor = mMapRoute.getRoutePath(i);
            if (routePathFloor.mFloorNumber != null && Integer.parseInt(routePathFloor.mFloorNumber) == floorId) {
                setCurrentItem(i + 1);
                isThisFloor = true;
                break;
            }
        }

        if (isThisFloor) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    private void switchFloor(int floorId) {
        mSwitchFloor.switchFloor(floorId, false);
    }

    /**
     * Clears the end id and the map's clicked and searched POI objects, and removes the route
     * overlayers.
     */
    public void clearOverLayer() {
        mEndId = null;
        mIndoorMapView.setClickedPoiObj(null);
        mIndoorMapView.setSearchPoiObj(null);
        clearRoutePathOverlayers();
    }

    public void setEndId(String endId) {
        mEndId = endId;
    }

    public String getEndId() {
        return mEndId;
    }

    public void resetAdapter(final Context context, final IndoorMapRoute route, final int cd) {
        this.mMapRoute = route;
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // One summary page plus one page per segment.
                return route.getRoutePathSize() + 1;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view;
                RoutePathFloor routePathFloor;
                if (position == 0) {
                    routePathFloor = route.getRoutePath(route.getRoutePathSize() - 1);
                } else {
                    routePathFloor = route.getRoutePath(position - 1);
                }
                // Later pages show segment position-1; page 0 builds the summary.
                if (position == 0) {
                    view = LayoutInflater.from(context).inflate(R.layout.indoor_viewpager_first_item, null);
                    TextView time = (TextView) view.findViewById(R.id.indoor_route_time);
                    TextView distance = (TextView) view.findViewById(R.id.indoor_route_distance);
                    View routeWay = view.findViewById(R.id.indoor_btn_route_way);
                    routeWay.setOnClickListener(SwitchRouteLayout.this);

                    // Estimated minutes are cd*1.2/60, truncated. Example: cd=250 gives 5; cd=40
                    // gives 0.8, which truncates to 0 and is raised to 1.
                    int countTime = (int) (cd * 1.2 / 60);
                    if (countTime == 0) {
                        countTime = 1;
                    }
                    time.setText("大约" + countTime + "分钟");
                    distance.setText(cd + "米");
                    // The count is 1 only when the route has no segments; in that case the
                    // guidance button is hidden.
                    if (getCount() == 1) {
                        routeWay.setVisibility(View.GONE);
                    }
                } else {
                    view = LayoutInflater.from(context).inflate(R.layout.indoor_viewpager_item, null);
                    TextView mainDes = (TextView) view.findViewById(R.id.indoor_foot_browser_main_des);
                    mainDes.setText("步行" + routePathFloor.mSegDistance + "米");
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself, so an identity check is enough.
                return (view == object);
            }


        });
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The callback receives the segment count and the new page before the map and
                // arrows are updated for that page.
                mSwitchRoute.onSwitchRoute(route.getRoutePathSize(), position);
                SwitchRouteLayout.this.showCurrentRoutePath(route, position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Overlayers are drawn first. showCurrentRoutePath(route, 0) is then applied directly,
        // hiding both arrows and moving to the first segment's floor.
        initRoutePaths(route);
        mViewPager.setCurrentItem(0);
        showCurrentRoutePath(route, 0);
    }

    public void setCurrentItem(int item) {
        // obtainMessage does not enqueue, so removeMessages drops only earlier pending requests.
        // Of taps within 350 ms, only the last applies; two quick right taps from page 2 both
        // request page 3.
        Message msg = mHandler.obtainMessage(SET_CURRENT_ITEM, item);
        mHandler.removeMessages(SET_CURRENT_ITEM);
        mHandler.sendMessageDelayed(msg, 350);
    }

    public int getCurrentItem() {
        // Returns the pager's position at once, which can lag behind a request still pending in
        // mHandler.
        return mViewPager.getCurrentItem();
    }

}
