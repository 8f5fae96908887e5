package com.autonavi.indoor2d.sdk.rendergeodef;

/** Mutable 2D point with int coordinates (screen pixels). */
public class Point2dInt {
    public int x;
    public int y;

    public Point2dInt() {
    }

    public Point2dInt(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
