/*
 * Shows the step-by-step details of a driving or walking route, received as a serialized
 * MapRouteActivity.RouteDetail in the launching Intent. When the extra is missing the screen
 * closes. Otherwise the title, the distance line and the taxi cost are chosen by the route type,
 * and the steps are listed through RouteDetailAdapter.
 */
package com.taobao.quatavio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.adapter.RouteDetailAdapter;
import com.taobao.quatavio.utils.UIUtils;

import java.io.Serializable;
import com.taobao.shoppingstreets.activity.BaseActivity;

public class MapRouteDetailActivity extends BaseActivity{
    private ListView mRouteListView;
    private MapRouteActivity.RouteDetail mRouteDetail;
    private RouteDetailAdapter mRouteDetailAdapter;
    public static final String FLAG_ROUTE_DETAIL_DATA = "FLAG_ROUTE_DETAIL_DATA";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_route_detail);
        // Pushes the title bar below the status bar in immersed mode (status bar height plus 5dp);
        // the parent must be a LinearLayout for the cast to hold.
        if (isImmersed()) {
            RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.routing_top_bar);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
            params.topMargin = UIUtils.getStatusBarHeight(this) + UIUtils.dip2px(this, 5);
            setStatusBarDark(true);
        }
        findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // initViews reads mRouteDetail directly, so it runs only once the extra has been found.
        if(handleIntent()){
            initViews();
        }else{
            finish();
        }
    }

    /**
     * Reads the route as a Serializable and casts it; a missing extra gives null, and onCreate
     * then finishes the screen.
     */
    private boolean handleIntent(){
        mRouteDetail = (MapRouteActivity.RouteDetail)getIntent().getSerializableExtra(FLAG_ROUTE_DETAIL_DATA);

        return (null != mRouteDetail);
    }

    private void initViews(){
        mRouteListView = (ListView)findViewById(R.id.route_list);
        TextView titleView = (TextView) findViewById(R.id.tv_title);

        TextView routeDistanceView = (TextView) findViewById(R.id.tv_route_distance);
        TextView taxiView = (TextView) findViewById(R.id.tv_taxi_cost);
        // Any type other than CAR is titled as a walking route.
        titleView.setText(mRouteDetail.getType() == MapRouteActivity.RouteType.CAR ? "驾车路线详情" :"步行路线详情");
        routeDistanceView.setText(mRouteDetail.getDurationAndDistance());
        // Only driving routes show a taxi cost; for other types the view is removed from the
        // layout with GONE.
        if(mRouteDetail.getType() == MapRouteActivity.RouteType.CAR){
            taxiView.setText(mRouteDetail.getTaxiCostStr());
        }else{
            taxiView.setVisibility(View.GONE);
        }
        mRouteDetailAdapter = new RouteDetailAdapter(this,mRouteDetail.getRouteSteps());
        mRouteListView.setAdapter(mRouteDetailAdapter);
        mRouteListView.setDividerHeight(0);
    }

    /**
     * Serializable pair of strings, a direction and a route description, exposed through getters
     * and setters.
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
