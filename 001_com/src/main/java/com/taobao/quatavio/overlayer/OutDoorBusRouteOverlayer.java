/*
 * Extends BusRouteOverlay only to supply a fixed bus line colour, #3C9BFA, and a route width of 18
 * for an AMap bus path between two points.
 */
package com.taobao.quatavio.overlayer;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;

public class OutDoorBusRouteOverlayer extends BusRouteOverlay {
    private Context context;

    public OutDoorBusRouteOverlayer(Context context, AMap amap, BusPath busPath, LatLonPoint latLonPoint, LatLonPoint latLonPoint1) {
        super(context, amap, busPath, latLonPoint, latLonPoint1);
        this.context = context;
    }

    @Override
    protected int getBusColor() {
        return Color.parseColor("#3C9BFA");
    }

    @Override
    protected float getRouteWidth() {
        return 18.0f;
    }
}
