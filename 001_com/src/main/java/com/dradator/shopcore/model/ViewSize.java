package com.dradator.shopcore.model;

/** A width and a height in pixels that an image is loaded at (-1: not given). */
public final class ViewSize {
    private final int width;
    private final int height;

    public ViewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
