/* Stand-in for the AutoNavi indoor SDK classes not in the tree (com.autonavi.*): plain, no engine. See README. */
package com.autonavi.indoor2d.sdk.binary.v2;

import com.autonavi.indoor2d.sdk.binary.OffsetPoint;

/** A model point (a lift, a stair ...). */
public class PointModel {
    private byte modelIndex;
    private String info;
    private String cpId;
    private int toFloor;
    private OffsetPoint point;

    public byte getModelIndex() {
        return modelIndex;
    }

    public void setModelIndex(byte modelIndex) {
        this.modelIndex = modelIndex;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getCpId() {
        return cpId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public int getToFloor() {
        return toFloor;
    }

    public void setToFloor(int toFloor) {
        this.toFloor = toFloor;
    }

    public OffsetPoint getPoint() {
        return point;
    }

    public void setPoint(OffsetPoint point) {
        this.point = point;
    }
}
