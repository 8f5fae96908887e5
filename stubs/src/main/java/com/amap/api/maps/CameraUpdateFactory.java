/* Stand-in for the AMap map SDK (com.amap.api.maps.*): a plain view that keeps markers, overlays and camera moves. See README. */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    /** Zooms in one level. */
    public static CameraUpdate a() {
        return new CameraUpdate(from -> new CameraPosition(from.target, AMap.clampZoom(from.zoom + 1), from.tilt, from.bearing));
    }

    /** Zooms out one level. */
    public static CameraUpdate b() {
        return new CameraUpdate(from -> new CameraPosition(from.target, AMap.clampZoom(from.zoom - 1), from.tilt, from.bearing));
    }

    /** Moves to a point at a zoom level. */
    public static CameraUpdate a(final LatLng target, final float zoom) {
        return new CameraUpdate(from -> new CameraPosition(target, AMap.clampZoom(zoom), from.tilt, from.bearing));
    }

    /** Moves to a point, keeping the zoom level. */
    public static CameraUpdate b(final LatLng target) {
        return new CameraUpdate(from -> new CameraPosition(target, from.zoom, from.tilt, from.bearing));
    }

    /** Turns the map to a bearing (degrees). */
    public static CameraUpdate c(final float bearing) {
        return new CameraUpdate(from -> new CameraPosition(from.target, from.zoom, from.tilt, bearing));
    }

    /** Moves to the centre of the bounds (the padding, in pixels, is kept by no one: no screen). */
    public static CameraUpdate a(final LatLngBounds bounds, int padding) {
        return new CameraUpdate(from -> new CameraPosition(bounds.getCenter(), from.zoom, from.tilt, from.bearing));
    }
}
