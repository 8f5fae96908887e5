/*
 * Draws a walking route on an AMap map through the WalkRouteOverlay base class, changing only its
 * look. It overrides the bus, walk and drive icon getters to return a blank 1x1 alpha-only bitmap,
 * and sets the route line width to 18.
 */
package com.taobao.quatavio.overlayer;

import android.content.Context;
import android.graphics.Bitmap;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;

public class OutDoorWalkRouteOverlayer extends WalkRouteOverlay{
    private Context context;
    public OutDoorWalkRouteOverlayer(Context context, AMap amap, WalkPath walkPath, LatLonPoint latLonPoint, LatLonPoint latLonPoint1) {
        super(context, amap, walkPath, latLonPoint, latLonPoint1);
        this.context = context;
    }

    @Override
    protected BitmapDescriptor getBusBitmapDescriptor() {
        // Each call makes a new 1x1 ALPHA_8 bitmap, and no instance is shared between the three
        // getters.
        return BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(1,1, Bitmap.Config.ALPHA_8));
    }

    @Override
    protected BitmapDescriptor getWalkBitmapDescriptor() {
        return BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(1,1, Bitmap.Config.ALPHA_8));
    }

    @Override
    protected BitmapDescriptor getDriveBitmapDescriptor() {
        return BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(1,1, Bitmap.Config.ALPHA_8));
    }

    @Override
    protected float getRouteWidth() {
        // This width replaces whatever value the base overlay would use for the route line.
        return 18f;
    }
}
