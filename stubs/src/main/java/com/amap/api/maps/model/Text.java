/* Stand-in for the AMap map SDK (com.amap.api.maps.*): a plain view that keeps markers, overlays and camera moves. See README. */
package com.amap.api.maps.model;

/** A text label on a map. */
public class Text {
    private final Marker.Owner owner;
    private final LatLng position;
    private final String text;
    private final int fontColor;
    private final int fontSize;
    private boolean removed;
    private boolean destroyed;

    public Text(Marker.Owner owner, TextOptions options) {
        this.owner = owner;
        this.position = options.position;
        this.text = options.text;
        this.fontColor = options.fontColor;
        this.fontSize = options.fontSize;
    }

    /** Removes the label from the map. */
    public void a() {
        if (!removed) {
            removed = true;
            owner.onRemoved(this);
        }
    }

    /** Removes the label and frees it. */
    public void b() {
        a();
        destroyed = true;
    }
}
