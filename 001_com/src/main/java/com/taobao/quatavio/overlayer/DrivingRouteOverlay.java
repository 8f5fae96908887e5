package com.taobao.quatavio.overlayer;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

import java.util.ArrayList;
import java.util.List;

/**
 * A driving route on the map: the start and end markers and the line from the start through the
 * pass-by points to the end in the drive colour.
 */
public class DrivingRouteOverlay extends RouteOverlay {

    protected final DrivePath drivePath;
    protected final List<LatLonPoint> throughPoints;

    public DrivingRouteOverlay(Context context, AMap amap, DrivePath path, LatLonPoint start, LatLonPoint end,
                               List<LatLonPoint> throughPoints) {
        super(context, amap, start, end);
        this.drivePath = path;
        this.throughPoints = throughPoints == null ? new ArrayList<LatLonPoint>() : throughPoints;
    }

    @Override
    public void addToMap() {
        List<LatLng> points = new ArrayList<>();
        if (startPoint != null) {
            points.add(startPoint);
        }
        for (LatLonPoint point : throughPoints) {
            points.add(toLatLng(point));
        }
        if (endPoint != null) {
            points.add(endPoint);
        }
        addPolyLine(points, getDriveColor());
        addStartAndEndMarker();
    }
}
