/* Stand-in for the AMap map SDK (com.amap.api.maps.*): a plain view that keeps markers, overlays and camera moves. See README. */
package com.amap.api.maps;

/** Map controls; kept as set. */
public final class UiSettings {
    private boolean scaleControlsEnabled;
    private boolean zoomControlsEnabled = true;

    /** Shows or hides the scale control. */
    public void a(boolean enabled) {
        scaleControlsEnabled = enabled;
    }

    /** Shows or hides the zoom buttons. */
    public void b(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
