package com.dradator.shopcore.view;

/**
 * touch imageView and zoom
 */
public interface TouchImageView$OnTouchImageViewListener {


    /**
     * Called when it moving .
     */
    void onMove();
}
