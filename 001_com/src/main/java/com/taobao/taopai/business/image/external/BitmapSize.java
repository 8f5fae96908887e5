package com.taobao.taopai.business.image.external;

import java.io.Serializable;

/**
 * A bitmap's width and height in pixels.
 */
public class BitmapSize implements Serializable {

    private final int width;
    private final int height;

    public BitmapSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
