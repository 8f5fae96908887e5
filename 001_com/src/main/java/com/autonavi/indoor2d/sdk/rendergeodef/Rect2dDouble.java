package com.autonavi.indoor2d.sdk.rendergeodef;

/**
 * A rectangle in double precision (e.g. longitude and latitude), xmin <= xmax and ymin <= ymax.
 */
public class Rect2dDouble {
    public double xmin;
    public double ymin;
    public double xmax;
    public double ymax;

    public Rect2dDouble(double xmin, double ymin, double xmax, double ymax) {
        this.xmin = xmin;
        this.ymin = ymin;
        this.xmax = xmax;
        this.ymax = ymax;
    }
}
