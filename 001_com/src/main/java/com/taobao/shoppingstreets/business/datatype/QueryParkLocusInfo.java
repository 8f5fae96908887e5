/*
 * A recorded parking position, holding coordinates, floor, mall and user ids, and whether payment
 * is enabled.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;

public class QueryParkLocusInfo implements Serializable {
    /**
     * accuracy is a float, while latitude and longitude are doubles.
     */
    public float accuracy;
    public boolean enablePay;
    public String floorName;
    public String gmtCreate;
    public String gmtModified;
    public long id;
    public double latitude;
    public String location;
    public double longitude;
    public long mallId;
    public boolean newParkingByIsv;
    public String poiId;
    public long positionFloor;
    public long tbUserId;
}
