/* Stand-in for the AMap map SDK (com.amap.api.maps.*): a plain view that keeps markers, overlays and camera moves. See README. */
package com.amap.api.maps.model;

/** A marker on a map; it stays in the map's list until removed. */
public class Marker {
    /** Told when the marker leaves the map. */
    public interface Owner {
        void onRemoved(Object overlay);
    }

    private final Owner owner;
    private final String id;
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private String snippet;
    private float rotateAngle;
    private float zIndex;
    private boolean visible;
    private boolean infoWindowShown;
    private Object object;
    private boolean removed;

    public Marker(Owner owner, String id, MarkerOptions options) {
        this.owner = owner;
        this.id = id;
        this.position = options.position;
        this.icon = options.icon;
        this.title = options.title;
        this.snippet = options.snippet;
        this.rotateAngle = options.rotateAngle;
        this.zIndex = options.zIndex;
        this.visible = options.visible;
    }

    /** Sets the caller's object. */
    public void a(Object object) {
        this.object = object;
    }

    /** The caller's object. */
    public Object f() {
        return object;
    }

    /** Sets the rotation angle. */
    public void a(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    /** Moves the marker. */
    public void a(LatLng position) {
        this.position = position;
    }

    /** Removes the marker from the map. */
    public void i() {
        infoWindowShown = false;
        if (!removed) {
            removed = true;
            owner.onRemoved(this);
        }
    }

    /** Removes the marker from the map and drops the caller's object. */
    public void h() {
        i();
        object = null;
    }
}
