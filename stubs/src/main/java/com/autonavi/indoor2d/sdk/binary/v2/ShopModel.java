/* Stand-in for the AutoNavi indoor SDK classes not in the tree (com.autonavi.*): plain, no engine. See README. */
package com.autonavi.indoor2d.sdk.binary.v2;

/** A shop's model: which shop (cp id), its style, model and note. */
public class ShopModel {
    private String cpId;
    private String info;
    private int styleType;
    private byte modelIndex;

    public String getCpId() {
        return cpId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getStyleType() {
        return styleType;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    public byte getModelIndex() {
        return modelIndex;
    }

    public void setModelIndex(byte modelIndex) {
        this.modelIndex = modelIndex;
    }
}
