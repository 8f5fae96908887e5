package com.taobao.quatavio.view;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.autonavi.indoor2d.sdk.model.IndoorBuilding;
import com.autonavi.indoor2d.sdk.rendergeodef.Point2dFloat;
import com.autonavi.indoor2d.sdk.view.IndoorMapView;

import java.util.List;

/**
 * The indoor map view of the app's indoor screens: the SDK's IndoorMapView plus a helper that
 * turns a set of lon/lat points into the canvas rectangle that holds them (to fit a route or a set
 * of search results into view).
 */
public class MiaoIndoorMapView extends IndoorMapView {

    public MiaoIndoorMapView(Context context) {
        super(context);
    }

    public MiaoIndoorMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The bounding rectangle, in canvas coordinates of the current building, of the given points
     * (x = longitude, y = latitude). It is empty when no building is loaded or no point is given.
     * Canvas coordinates are the offsets from the building centre in millionths of a degree times
     * the building's metres per millionth, as the renderer computes them.
     */
    public RectF convertLonLatCoordinate(List<Point2dFloat> lonLats) {
        RectF rect = new RectF();
        IndoorBuilding building = getIndoorBuilding();
        if (building == null || lonLats == null || lonLats.isEmpty()) {
            return rect;
        }
        boolean first = true;
        for (Point2dFloat point : lonLats) {
            float x = (float) ((point.x - building.mLon) * 1000000) * building.getXmetersPerDeg6();
            float y = (float) ((point.y - building.mLat) * 1000000) * building.getYmetersPerDeg6();
            if (first) {
                rect.set(x, y, x, y);
                first = false;
            } else {
                rect.union(x, y);
            }
        }
        return rect;
    }
}
