/*
 * Shows a list of bus routes between two points inside a caller-supplied panel, and lets the user
 * query them again through one of four preference buttons. show(list, start, end) stores the
 * endpoints and fills the shared pathList, which backs the ListView adapter. Each button click
 * calls queryBusRoute with a fixed mode number, and a successful result replaces pathList in
 * place. Tapping a row starts MapRouteBusPathDetailActivity with the endpoints and the chosen
 * BusPath. Both the query and the row click read the endpoints from the last show(list, start,
 * end) call, so that call must come before any button is used.
 */
package com.taobao.quatavio.utils.gaode;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.taobao.quatavio.R;
import com.taobao.quatavio.activity.MapRouteBusPathDetailActivity;
import com.taobao.quatavio.adapter.BusPathListAdapter;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.utils.ViewUtil;

import java.util.ArrayList;

public class MapRouteBusPathListHelper implements View.OnClickListener {
    private Button lessSwitchButton;
    private Button lessWalkButton;
    private Button lessTime;
    private Button lessSubway;

    private ViewGroup mRoot;

    private ListView mRouteListView;
    /**
     * Filled only in place by clear and addAll and never reassigned, so the list handed to the
     * adapter in initViews is the same object the row click listener indexes.
     */
    private ArrayList<BusPath> pathList = new ArrayList<>();
    /**
     * Set only by show(list, start, end) and null until then; queryBusRoute and the row click pass
     * these endpoints on as they are.
     */
    private LatLonPoint startPosition;
    private LatLonPoint endPosition;

    private RouteSearch mRouteSearch;
    private BusPathListAdapter mRouteDetailAdapter;

    /**
     * initViews must run after mRoot is set, since it looks up every child view through it. The
     * panel starts hidden until show is called.
     */
    public MapRouteBusPathListHelper(ViewGroup viewGroup) {
        mRoot = viewGroup;
        mRoot.setVisibility(View.GONE);
        initViews();
        mRouteSearch = new RouteSearch(mRoot.getContext());
    }

    /**
     * Copies the given routes into pathList instead of replacing the field, then notifies the
     * adapter. An empty list still makes the panel visible, with no rows in it.
     */
    public void show(ArrayList<BusPath> pathList, LatLonPoint start, LatLonPoint end) {
        this.startPosition = start;
        this.endPosition = end;
        this.pathList.clear();
        this.pathList.addAll(pathList);
        mRouteDetailAdapter.notifyDataSetChanged();
        mRoot.setVisibility(View.VISIBLE);
    }

    public void hide() {
        mRoot.setVisibility(View.GONE);
    }

    /**
     * Makes the panel visible again with the routes and endpoints it last held, without running a
     * new query.
     */
    public void show() {
        mRoot.setVisibility(View.VISIBLE);
    }

    public boolean isShowing() {
        return mRoot.getVisibility() == View.VISIBLE;
    }

    private void initViews() {
        lessSwitchButton = (Button) mRoot.findViewById(R.id.less_switch);
        lessWalkButton = (Button) mRoot.findViewById(R.id.less_walk);
        lessTime = (Button) mRoot.findViewById(R.id.less_time);
        lessSubway = (Button) mRoot.findViewById(R.id.less_subway);

        lessSwitchButton.setOnClickListener(this);
        lessWalkButton.setOnClickListener(this);
        lessTime.setOnClickListener(this);
        lessSubway.setOnClickListener(this);

        mRouteDetailAdapter = new BusPathListAdapter(mRoot.getContext(), pathList);
        mRouteListView = (ListView) mRoot.findViewById(R.id.path_list);
        mRouteListView.setAdapter(mRouteDetailAdapter);
        mRouteListView.setDividerHeight(0);
        mRouteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes pathList directly, so rows must stay in step with the list;
                // every change to it is followed by notifyDataSetChanged.
                BusPath busPath = pathList.get(position);
                Intent intent = new Intent(mRoot.getContext(), MapRouteBusPathDetailActivity.class);
                intent.putExtra("FLAG_TARGET_START", startPosition);
                intent.putExtra("FLAG_TARGET_END", endPosition);
                intent.putExtra("FLAG_ROUTE_DETAIL_DATA", busPath);
                mRoot.getContext().startActivity(intent);
            }
        });
        // The starting style marks lessTime as selected with the solid border, matching the mode 0
        // that the less_time button queries. No query is made here, so the list shows what
        // show(list, start, end) supplied.
        lessTime.setBackgroundResource(R.drawable.amap_blue_border_with_solid);
        lessSwitchButton.setBackgroundResource(0);
        lessWalkButton.setBackgroundResource(R.drawable.amap_blue_border_left_no_corner);
        lessSubway.setBackgroundResource(R.drawable.amap_blue_border_left_no_corner);
    }

    /**
     * Builds a bus query from the stored endpoints and the given mode and installs a new listener,
     * which replaces any earlier one on the same RouteSearch, before submitting the query.
     */
    private void queryBusRoute(int mode) {
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                startPosition, endPosition);

        // The city code comes from shared preferences and falls back to "0571" when no value was
        // saved.
        String zoneCode = SharePreferenceHelper.getInstance().getSharedPreferences().getString("REAL_CITY_CODE_KEY", "0571");
        RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(
                fromAndTo, mode, zoneCode, 0);
        mRouteSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int erroeCode) {
                // Only error code 0 can change the list, and only when the result carries at least
                // one path; a null or empty result keeps the previous routes on screen. Codes 27
                // and 32, and any other value, show a toast and also leave the list unchanged.
                if (erroeCode == 0) {
                    if (busRouteResult != null && busRouteResult.getPaths() != null
                            && busRouteResult.getPaths().size() > 0) {
                        if (busRouteResult.getPaths().size() > 0) {
                            pathList.clear();
                            pathList.addAll(busRouteResult.getPaths());
                            mRouteDetailAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (erroeCode == 27) {
                    ViewUtil.showToast("搜索失败，请检查网络");
                } else if (erroeCode == 32) {
                    ViewUtil.showToast("key验证无效！");
                } else {
                    ViewUtil.showToast("未知错误，错误码为：" + erroeCode);
                }
            }

            // Only bus results are requested here, so the drive, walk and ride callbacks are left
            // empty.
            @Override
            public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

            }
        });
        mRouteSearch.b(query);
    }

    /**
     * Each button sends its query first and then restyles all four buttons: the clicked one gets
     * white text and the solid border, and the others get R.color.D text. Modes by button:
     * less_switch 2, less_walk 3, less_time 0, less_subway 5. A click on any other view does
     * nothing.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.less_switch) {
            queryBusRoute(2);
            lessTime.setTextColor(lessTime.getResources().getColor(R.color.D));
            lessSwitchButton.setTextColor(lessSwitchButton.getResources().getColor(R.color.white));
            lessWalkButton.setTextColor(lessWalkButton.getResources().getColor(R.color.D));
            lessSubway.setTextColor(lessSubway.getResources().getColor(R.color.D));
            lessTime.setBackgroundResource(0);
            lessSwitchButton.setBackgroundResource(R.drawable.amap_blue_border_with_solid);
            lessWalkButton.setBackgroundResource(R.drawable.amap_blue_border_no_corner);
            lessSubway.setBackgroundResource(0);
        } else if (view.getId() == R.id.less_walk) {
            queryBusRoute(3);
            lessTime.setTextColor(lessTime.getResources().getColor(R.color.D));
            lessSwitchButton.setTextColor(lessSwitchButton.getResources().getColor(R.color.D));
            lessWalkButton.setTextColor(lessWalkButton.getResources().getColor(R.color.white));
            lessSubway.setTextColor(lessSubway.getResources().getColor(R.color.D));
            lessTime.setBackgroundResource(0);
            lessSwitchButton.setBackgroundResource(R.drawable.amap_blue_border_no_corner);
            lessWalkButton.setBackgroundResource(R.drawable.amap_blue_border_with_solid);
            lessSubway.setBackgroundResource(0);
        } else if (view.getId() == R.id.less_time) {
            queryBusRoute(0);
            lessTime.setTextColor(lessTime.getResources().getColor(R.color.white));
            lessSwitchButton.setTextColor(lessSwitchButton.getResources().getColor(R.color.D));
            lessWalkButton.setTextColor(lessWalkButton.getResources().getColor(R.color.D));
            lessSubway.setTextColor(lessSubway.getResources().getColor(R.color.D));
            lessTime.setBackgroundResource(R.drawable.amap_blue_border_with_solid);
            lessSwitchButton.setBackgroundResource(0);
            lessWalkButton.setBackgroundResource(R.drawable.amap_blue_border_no_corner);
            lessSubway.setBackgroundResource(0);
        } else if (view.getId() == R.id.less_subway) {
            queryBusRoute(5);
            lessSubway.setTextColor(lessSubway.getResources().getColor(R.color.white));
            lessTime.setTextColor(lessTime.getResources().getColor(R.color.D));
            lessSwitchButton.setTextColor(lessSwitchButton.getResources().getColor(R.color.D));
            lessWalkButton.setTextColor(lessWalkButton.getResources().getColor(R.color.D));
            lessTime.setBackgroundResource(0);
            lessSwitchButton.setBackgroundResource(R.drawable.amap_blue_border_no_corner);
            lessWalkButton.setBackgroundResource(0);
            lessSubway.setBackgroundResource(R.drawable.amap_blue_border_with_solid);
        }
    }
}
