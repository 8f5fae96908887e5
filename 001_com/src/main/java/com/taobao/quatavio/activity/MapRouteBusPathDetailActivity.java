/*
 * Shows the details of one public-transit route handed over in the launching Intent. onCreate
 * reads the route, and closes the screen at once if there is none. Otherwise it fills a header
 * that joins the bus line names, a summary line with coloured figures, and a step list backed by
 * BusRouteDetailAdapter. The map button reopens MapRouteActivity with the same route and the start
 * and end points it received.
 */
package com.taobao.quatavio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.RouteBusLineItem;
import com.taobao.quatavio.R;
import com.taobao.quatavio.adapter.BusRouteDetailAdapter;
import com.taobao.quatavio.utils.UIUtils;

import java.io.Serializable;
import com.taobao.shoppingstreets.activity.BaseActivity;

public class MapRouteBusPathDetailActivity extends BaseActivity{
    private ListView mRouteListView;
    private BusPath mBusPath;
    /**
     * Set to the same object as mBusPath in handleIntent; this is the route sent back to
     * MapRouteActivity when the map button is tapped.
     */
    private BusPath mTargetPath;
    private BusRouteDetailAdapter mRouteDetailAdapter;
    private View showMap;
    /**
     * Intent extra key for the BusPath, read here as a Parcelable and also used when launching
     * MapRouteActivity.
     */
    public static final String FLAG_ROUTE_DETAIL_DATA = "FLAG_ROUTE_DETAIL_DATA";

    private LatLonPoint mTargetStartPosition;
    private LatLonPoint mTargetEndPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_bus_route_detail);
        // In immersed mode the title bar would sit under the status bar, so its top margin becomes
        // the status bar height plus 5dp. The cast assumes the bar's parent is a LinearLayout.
        if (isImmersed()) {
            RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.routing_top_bar);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
            params.topMargin = UIUtils.getStatusBarHeight(this) + UIUtils.dip2px(this, 5);
            setStatusBarDark(true);
        }
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // initViews dereferences mBusPath throughout, so it runs only after handleIntent has
        // confirmed the route is present.
        if(handleIntent()){
            initViews();
        }else{
            finish();
        }
    }

    /**
     * Returns true only when a BusPath extra exists. The start and end points may be absent; they
     * stay null and are passed on to MapRouteActivity as they are.
     */
    private boolean handleIntent(){
        mBusPath = (BusPath)getIntent().getParcelableExtra(FLAG_ROUTE_DETAIL_DATA);
        mTargetPath = mBusPath;
        mTargetStartPosition = getIntent().getParcelableExtra("FLAG_TARGET_START");
        mTargetEndPosition = getIntent().getParcelableExtra("FLAG_TARGET_END");
        return (null != mBusPath);
    }

    private void initViews(){
        mRouteListView = (ListView)findViewById(R.id.route_list);
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("公交路线详情");
        TextView introduceTextView = (TextView)findViewById(R.id.introduce);
        // Fills the introduction line with the bus line names joined by "-->", for example
        // "1路-->K2".
        String introduce = MapRouteBusPathDetailActivity.buildIntroduceString(mBusPath);
        introduceTextView.setText(introduce);
        mRouteDetailAdapter = new BusRouteDetailAdapter(this,mBusPath);
        mRouteListView.setAdapter(mRouteDetailAdapter);
        mRouteListView.setDividerHeight(0);
        String totalTime = MapRouteActivity.getDuration(mBusPath.getDuration());
        String walkDis = MapRouteActivity.getDistance(mBusPath.getWalkDistance());
        // Builds the summary as duration, "，乘车", station count, "站", "，步行", walking distance. The
        // span offsets below depend on these fixed pieces: "，乘车" is 3 characters and "站" plus
        // "，步行" is 4.
        String routeDetail =  totalTime+"，乘车"+mRouteDetailAdapter.getTotalStation()+"站"+"，步行"+walkDis;
        SpannableString routeDetailSpannableString = new SpannableString(routeDetail);
        // Colours the duration text, starting from index 1.
        routeDetailSpannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.J_half_orange_light_2)), 1,
                totalTime.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Colours the station count. For example, with totalTime "25分钟" (length 4) and 12
        // stations, the range is 7 to 9.
        routeDetailSpannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.J_half_orange_light_2)), totalTime.length()+3,
                totalTime.length()+3+String.valueOf(mRouteDetailAdapter.getTotalStation()).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Colours the walking distance from its first character to the end. In the same example it
        // starts at 4+3+2+4 = 13.
        routeDetailSpannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.J_half_orange_light_2)), totalTime.length()+3+String.valueOf(mRouteDetailAdapter.getTotalStation()).length()+4,
                routeDetail.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ((TextView)findViewById(R.id.detailInfo)).setText(routeDetailSpannableString);
        showMap = findViewById(R.id.search_map_btn);
        showMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MapRouteBusPathDetailActivity.this, MapRouteActivity.class);
                intent.putExtra("FLAG_TARGET_START", mTargetStartPosition);
                intent.putExtra("FLAG_TARGET_END", mTargetEndPosition);
                intent.putExtra(FLAG_ROUTE_DETAIL_DATA, mTargetPath);
                startActivity(intent);
            }
        });
    }

    /**
     * Walks the steps in order and appends "-->" plus the line name for each step that has a bus
     * line; walking-only steps add nothing. A name is cut at its first "(" only when that bracket
     * is not the first character, so "1路(A--B)" becomes "1路". The leading "-->" is then removed,
     * so a path with no bus steps yields "".
     */
    public static String buildIntroduceString(BusPath busPath){
        String routeDetail = "";
        if(null != busPath.getSteps() && busPath.getSteps().size() > 0){
            for(int i = 0;i < busPath.getSteps().size();i++){
                RouteBusLineItem busLineItem = busPath.getSteps().get(i).getBusLine();
                if(null != busLineItem){
                    String busLineName = busLineItem.getBusLineName();
                    int index = busLineName.indexOf("(");
                    if(index > 0){
                        busLineName = busLineName.substring(0,index);
                    }
                    routeDetail += "-->"+busLineName;
                }
            }
        }
        if(routeDetail.startsWith("-->")){
            routeDetail = routeDetail.replaceFirst("-->","");
        }
        return routeDetail;
    }

    /**
     * Serializable pair of strings, a direction and a route description, with plain getters and
     * setters.
     */
    public static class RouteStep implements Serializable{
        public RouteStep(String direction,String routeDesc){
            this.direction = direction;
            this.routeDesc = routeDesc;
        }
        private String direction;
        private String routeDesc;

        public String getDirection() {
            return direction;
        }

        public void setDirection(String direction) {
            this.direction = direction;
        }

        public String getRouteDesc() {
            return routeDesc;
        }

        public void setRouteDesc(String routeDesc) {
            this.routeDesc = routeDesc;
        }
    }
}
