package com.autonavi.indoor2d.sdk.model;

import java.io.Serializable;

/**
 * One row of the indoor POI search table (indoor_poi_table): find id ("sourceId_floor_kind"),
 * navigation id, brand id, SNDT type, name, address and floor number. Passed between screens as a
 * Serializable extra.
 */
public class IndoorSearchResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public String mFindId;
    public String mNaviId;
    public String mBrandId;
    public String mSndtType;
    public String mName;
    public String mAddress;
    public int mFloor;
    /** Set when the result comes back from the pub (facility) search screen, cleared once handled. */
    public boolean isFromSearchPubBack;

    @Override
    public String toString() {
        return "IndoorSearchResult{" + mFindId + ", " + mName + ", floor " + mFloor + "}";
    }
}
