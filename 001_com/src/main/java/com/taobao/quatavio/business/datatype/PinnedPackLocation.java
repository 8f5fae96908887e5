/*
 * Describes a pinned parking spot: owner and mall ids, a text location and floor, coordinates kept
 * as strings, a POI id, a state code, and whether paying from it is enabled.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class PinnedPackLocation implements Serializable{
    public int id;
    public boolean enablePay;
    public long tbUserId;
    public long mallId;
    public String location;
    public String positionFloor;
    public int state;
    public String objStrId;
    public String latitude;
    public String longitude;
    public String floorName;
    public String poiId;
}
