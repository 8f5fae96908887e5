/*
 * Holds an immutable pixel width and height; toString joins them with an x, so 1280 by 720 prints
 * as 1280x720.
 */
package com.taobao.taopai.stage;

/**
 * A width and height in pixels.
 */
public class TPSize {

    private final int width;

    private final int height;

    public TPSize(int width, int height) {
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
