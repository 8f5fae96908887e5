package com.taobao.quatavio.overlayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the outdoor route overlays of the route screen: it keeps the markers and lines a route
 * put on the map so that removeFromMap takes them off again, draws the start and end markers and
 * zooms the camera to the route. Subclasses draw their path in addToMap and may change the icons,
 * colours and line width through the protected getters.
 */
public abstract class RouteOverlay {

    private static final int SPAN_PADDING = 100;

    protected final Context mContext;
    protected final AMap mAMap;
    protected final LatLng startPoint;
    protected final LatLng endPoint;
    protected final List<Marker> stationMarkers = new ArrayList<>();
    protected final List<Polyline> allPolyLines = new ArrayList<>();
    protected Marker startMarker;
    protected Marker endMarker;

    public RouteOverlay(Context context, AMap amap, LatLonPoint start, LatLonPoint end) {
        mContext = context;
        mAMap = amap;
        startPoint = toLatLng(start);
        endPoint = toLatLng(end);
    }

    /** Draws the route on the map. */
    public abstract void addToMap();

    protected static LatLng toLatLng(LatLonPoint point) {
        return point == null ? null : new LatLng(point.getLatitude(), point.getLongitude());
    }

    /** Takes every marker and line this overlay added off the map. */
    public void removeFromMap() {
        if (startMarker != null) {
            startMarker.h();
            startMarker = null;
        }
        if (endMarker != null) {
            endMarker.h();
            endMarker = null;
        }
        for (Marker marker : stationMarkers) {
            marker.h();
        }
        stationMarkers.clear();
        for (Polyline line : allPolyLines) {
            line.a();
        }
        allPolyLines.clear();
    }

    /** Moves the camera so that the start, the end and every point of the route are in view. */
    public void zoomToSpan() {
        if (mAMap == null || startPoint == null || endPoint == null) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.a(startPoint);
        builder.a(endPoint);
        for (Polyline line : allPolyLines) {
            for (LatLng point : line.getPoints()) {
                builder.a(point);
            }
        }
        mAMap.a(CameraUpdateFactory.a(builder.a(), SPAN_PADDING));
    }

    protected void addStartAndEndMarker() {
        if (mAMap == null) {
            return;
        }
        if (startPoint != null) {
            startMarker = mAMap.a(new MarkerOptions().position(startPoint).icon(getStartBitmapDescriptor()).title("起点"));
        }
        if (endPoint != null) {
            endMarker = mAMap.a(new MarkerOptions().position(endPoint).icon(getEndBitmapDescriptor()).title("终点"));
        }
    }

    /** Adds a line through the points in the given colour and this overlay's width. */
    protected void addPolyLine(List<LatLng> points, int color) {
        if (mAMap == null || points == null || points.size() < 2) {
            return;
        }
        allPolyLines.add(mAMap.a(new PolylineOptions().addAll(points).color(color).width(getRouteWidth())));
    }

    protected void addStationMarker(LatLng position, String title, BitmapDescriptor icon) {
        if (mAMap == null || position == null) {
            return;
        }
        stationMarkers.add(mAMap.a(new MarkerOptions().position(position).title(title).icon(icon)));
    }

    private static BitmapDescriptor dot(int color) {
        Bitmap bitmap = Bitmap.createBitmap(12, 12, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    protected BitmapDescriptor getStartBitmapDescriptor() {
        return dot(Color.parseColor("#36D739"));
    }

    protected BitmapDescriptor getEndBitmapDescriptor() {
        return dot(Color.parseColor("#FB6363"));
    }

    protected BitmapDescriptor getBusBitmapDescriptor() {
        return dot(getBusColor());
    }

    protected BitmapDescriptor getWalkBitmapDescriptor() {
        return dot(getWalkColor());
    }

    protected BitmapDescriptor getDriveBitmapDescriptor() {
        return dot(getDriveColor());
    }

    protected float getRouteWidth() {
        return 18f;
    }

    protected int getWalkColor() {
        return Color.parseColor("#6DB74D");
    }

    protected int getBusColor() {
        return Color.parseColor("#537EDC");
    }

    protected int getDriveColor() {
        return Color.parseColor("#537EDC");
    }
}
