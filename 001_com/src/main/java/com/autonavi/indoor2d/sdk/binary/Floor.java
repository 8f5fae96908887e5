/*
 * Floor holds one parsed floor. The parser replaces its info, then appends shops, pubs, cons and
 * outline areas in that order, using the counts held in that info. Pubs and cons share the PubCon
 * type and are told apart only by the list they sit in.
 */
package com.autonavi.indoor2d.sdk.binary;

import java.util.ArrayList;
import java.util.List;

/** One floor of the binary map data: its info block, shops, pubs, cons and outline parts. */
public class Floor {
    /**
     * The shop, pub, con and area counts in this info decide how many entries the parser reads.
     */
    private FloorInfo mFloorInfo = new FloorInfo();
    private final List<Shop> mShopList = new ArrayList<Shop>();
    private final List<PubCon> mPubList = new ArrayList<PubCon>();
    private final List<PubCon> mConList = new ArrayList<PubCon>();
    private final List<FloorParts> mFloorPartList = new ArrayList<FloorParts>();

    public FloorInfo getFloorInfo() {
        return mFloorInfo;
    }

    public void setFloorInfo(FloorInfo floorInfo) {
        mFloorInfo = floorInfo;
    }

    public List<Shop> getShopList() {
        return mShopList;
    }

    public List<PubCon> getPubList() {
        return mPubList;
    }

    public List<PubCon> getConList() {
        return mConList;
    }

    public List<FloorParts> getFloorPartList() {
        return mFloorPartList;
    }
}
