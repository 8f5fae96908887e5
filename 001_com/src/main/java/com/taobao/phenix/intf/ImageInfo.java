package com.taobao.phenix.intf;

/** One cached size of an image (see NewCache.hasCategorys). */
public class ImageInfo {
    public final int width;
    public final int height;

    public ImageInfo(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
