/*
 * Configures DrivingRouteOverlay for a driving path between two points, passing an empty list as
 * its last constructor argument and a route width of 18.
 */
package com.taobao.quatavio.overlayer;

import android.content.Context;
import android.graphics.Bitmap;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

import java.util.ArrayList;

public class OutDoorDrivingRouteOverlayer extends DrivingRouteOverlay {
    private Context context;

    public OutDoorDrivingRouteOverlayer(Context context, AMap amap, DrivePath drivePath,
                                        LatLonPoint latLonPoint, LatLonPoint latLonPoint1) {
        super(context, amap, drivePath, latLonPoint, latLonPoint1, new ArrayList<LatLonPoint>());
        this.context = context;
    }

    /**
     * Each of the three marker descriptors wraps a new 1x1 alpha-only bitmap, so bus, walk and
     * drive markers shrink to a single pixel.
     */
    @Override
    protected BitmapDescriptor getBusBitmapDescriptor() {
        return BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8));
    }

    @Override
    protected BitmapDescriptor getWalkBitmapDescriptor() {
        return BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8));
    }

    @Override
    protected BitmapDescriptor getDriveBitmapDescriptor() {
        return BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8));
    }

    @Override
    public float getRouteWidth() {
        return 18.0f;
    }
}
