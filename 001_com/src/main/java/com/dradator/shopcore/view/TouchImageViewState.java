package com.dradator.shopcore.view;

/**
 * touch imageView and zoom
 */
enum TouchImageViewState {
    /**
     * Touch phases of the zoomable image view.
     */
    NONE,
    DRAG,
    ZOOM,
    FLING,
    ANIMATE_ZOOM
}
