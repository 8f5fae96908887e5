package com.autonavi.indoor2d.sdk.model;

import java.io.Serializable;

/** A point of a planned indoor route: x is the longitude, y the latitude. */
public class IndoorPoint implements Serializable {
    private static final long serialVersionUID = 1L;

    public double x;
    public double y;

    public IndoorPoint() {
    }

    public IndoorPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "(" + x + "," + y + ")";
    }
}
