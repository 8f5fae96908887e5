/*
 * IndoorModelPolygon is a model area that sets render type 4 and geo type 2. Everything else comes
 * from IndoorObject.
 */
package com.autonavi.indoor2d.sdk.model;

/** 实体模型的面：渲染类型 4, a closed area. */
public class IndoorModelPolygon extends IndoorObject {
    private static final long serialVersionUID = 1L;

    public IndoorModelPolygon() {
        mRenderType = 4;
        mGeoType = 2;
    }
}
