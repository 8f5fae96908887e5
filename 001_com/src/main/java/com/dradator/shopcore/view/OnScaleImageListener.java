package com.dradator.shopcore.view;

/**
 * touch imageView and zoom
 */
public interface OnScaleImageListener {
    /**
     * Called when the image is scaled.
     *
     * @param scaledDegree     -the scale graphic degree.
     * @param act_center_x     -the x coordinate of the scale center.
     * @param act_center_y     -the y coordinate of the scale center.
     */
    void onScaleImage(double scaledDegree, float act_center_x, float act_center_y);
}
