/*
 * Holds an image URL list and a start position, both set once in the constructor and read through
 * getters; neither value is checked.
 */
package com.quanoto.android.megability_imagebrowser_kit.core;

import java.util.ArrayList;

public class ImageBrowserImagesParams {

    private ArrayList<String> imageUrls;

    private int startPosition;

    public ImageBrowserImagesParams(ArrayList<String> imageUrls, int startPosition) {
        this.imageUrls = imageUrls;
        this.startPosition = startPosition;
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public int getStartPosition() {
        return startPosition;
    }
}
