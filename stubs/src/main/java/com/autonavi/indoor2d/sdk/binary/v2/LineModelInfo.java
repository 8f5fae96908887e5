/* Stand-in for the AutoNavi indoor SDK classes not in the tree (com.autonavi.*): plain, no engine. See README. */
package com.autonavi.indoor2d.sdk.binary.v2;

import com.autonavi.indoor2d.sdk.binary.OffsetPoint;

/** What a model line is: name, note, style, label centre and point count. */
public class LineModelInfo {
    private byte modelIndex;
    private String info;
    private String name;
    private int styleType;
    private OffsetPoint centerPoint;
    private int linePointNum;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStyleType() {
        return styleType;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    public OffsetPoint getCenterPoint() {
        return centerPoint;
    }

    public void setCenterPoint(OffsetPoint centerPoint) {
        this.centerPoint = centerPoint;
    }

    public int getLinePointNum() {
        return linePointNum;
    }

    public void setLinePointNum(int linePointNum) {
        this.linePointNum = linePointNum;
    }
}
