package com.autonavi.indoor.entity;

/** One indoor position: x/y, the floor z, the accuracy r, the heading a, in building bid. */
public class LocationResult {
    public double x;
    public double y;
    public int z;
    public float r;
    public float a;
    public String bid;
}
