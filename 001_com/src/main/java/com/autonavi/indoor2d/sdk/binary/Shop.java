package com.autonavi.indoor2d.sdk.binary;

import java.util.ArrayList;
import java.util.List;

/** A shop of a floor: its attributes and its outline points. */
public class Shop {
    private ShopInfo mShopInfo = new ShopInfo();
    private final List<OffsetPoint> mShopOutlineList = new ArrayList<OffsetPoint>();

    public ShopInfo getShopInfo() {
        return mShopInfo;
    }

    public void setShopInfo(ShopInfo shopInfo) {
        mShopInfo = shopInfo;
    }

    public List<OffsetPoint> getShopOutlineList() {
        return mShopOutlineList;
    }
}
