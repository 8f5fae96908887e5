/*
 * Event object carrying one zoom flag, set by its constructor.
 */
package com.quanoto.android.feeds_video_bundle.event;

public class UgcImageZoomEvent {

    public boolean inZoom;

    public UgcImageZoomEvent(boolean inZoom) {
        this.inZoom = inZoom;
    }
}
