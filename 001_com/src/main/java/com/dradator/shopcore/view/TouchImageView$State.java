package com.dradator.shopcore.view;

/**
 * touch imageView and zoom
 */
enum TouchImageView$State {
    /**
     * Touch phases of the zoomable image view.
     */
    NONE,
    DRAG,
    ZOOM,
    FLING,
    ANIMATE_ZOOM
}
