package com.autonavi.indoor2d.sdk.binary;

import java.util.ArrayList;
import java.util.List;

/** One outline (area) of a floor: its point count and its points as offsets. */
public class FloorParts {
    private int mFloorPartsGeoCounts;
    private final List<OffsetPoint> mFloorOutlineList = new ArrayList<OffsetPoint>();

    public int getFloorPartsGeoCounts() {
        return mFloorPartsGeoCounts;
    }

    public void setFloorPartsGeoCounts(int count) {
        mFloorPartsGeoCounts = count;
    }

    public List<OffsetPoint> getFloorOutlineList() {
        return mFloorOutlineList;
    }
}
