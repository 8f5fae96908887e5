/* Stand-in for the AutoNavi indoor SDK classes not in the tree (com.autonavi.*): plain, no engine. See README. */
package com.autonavi.indoor2d.sdk.binary.v2;

/** Counts of the models on one floor. */
public class ModelFloorInfo {
    private byte floorIndex;
    private int pointModeNum;
    private int lineModeNum;
    private int shopModeNum;

    public byte getFloorIndex() {
        return floorIndex;
    }

    public void setFloorIndex(byte floorIndex) {
        this.floorIndex = floorIndex;
    }

    public int getPointModeNum() {
        return pointModeNum;
    }

    public void setPointModeNum(int pointModeNum) {
        this.pointModeNum = pointModeNum;
    }

    public int getLineModeNum() {
        return lineModeNum;
    }

    public void setLineModeNum(int lineModeNum) {
        this.lineModeNum = lineModeNum;
    }

    public int getShopModelNum() {
        return shopModeNum;
    }

    public void setShopModelNum(int shopModeNum) {
        this.shopModeNum = shopModeNum;
    }
}
