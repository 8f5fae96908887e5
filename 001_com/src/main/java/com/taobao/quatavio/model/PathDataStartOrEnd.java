/*
 * Describes one route endpoint: a type id, x/y coordinates, an id, a description and time text.
 */
package com.taobao.quatavio.model;

import java.io.Serializable;

/**
 * Desc:  起点/终点等
 */
public class PathDataStartOrEnd implements Serializable {
    /**
     * Boxed Integer, so unlike the coordinates it can be null when no type is set.
     */
    public Integer mIdType;
    public double mX;
    public double mY;
    public String mID;
    public String mDsp;
    public String mTime;
}
