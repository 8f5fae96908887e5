package com.dradator.shopcore.model;

/** The shop front configuration (api/social/getshopfrontconfig): how the shop opens (showType 2 = facade page). */
public class FacadeModel extends BaseResponse {
    private int showType;

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }
}
