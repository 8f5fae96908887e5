/*
 * Carries one flag telling whether an image is zoomed in.
 */
package com.taobao.quatavio.event;

public class UgcImageZoomEvent {
    public boolean inZoom = false;

    public UgcImageZoomEvent(boolean inZoom) {
        this.inZoom = inZoom;
    }
}
