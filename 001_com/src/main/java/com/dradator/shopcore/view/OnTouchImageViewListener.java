package com.dradator.shopcore.view;

/**
 * touch imageView and zoom
 */
public interface OnTouchImageViewListener {


    /**
     * Called when it moving .
     */
    void onMove();
}
