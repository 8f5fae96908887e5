/* Stand-in for the AMap map SDK (com.amap.api.maps.*): a plain view that keeps markers, overlays and camera moves. See README. */
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.view.View;

public final class BitmapDescriptorFactory {
    /** From a drawable resource. */
    public static BitmapDescriptor a(int resourceId) {
        return new BitmapDescriptor(null, resourceId, null);
    }

    /** From a view. */
    public static BitmapDescriptor a(View view) {
        return new BitmapDescriptor(null, 0, view);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap, 0, null);
    }
}
