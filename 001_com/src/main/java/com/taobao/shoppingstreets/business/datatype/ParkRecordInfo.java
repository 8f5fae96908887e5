package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;

/**
 * Serializable parking position: doubles for longitude, latitude, accuracy and orientation, plus a
 * location string, a poi id, a floor name and an int floor.
 */
public class ParkRecordInfo implements Serializable {
    public String objStrId;
    public double longitude;
    public double latitude;
    public String location;
    public String poiId;
    public double accuracy;
    public double orientation;
    public String floorName;
    public int positionFloor;
}
