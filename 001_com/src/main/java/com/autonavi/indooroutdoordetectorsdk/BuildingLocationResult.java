/*
 * Mutable holder for one building location result: building id, status, floor and X/Y position,
 * stamped with its creation time.
 */
package com.autonavi.indooroutdoordetectorsdk;

import android.text.format.DateFormat;

public class BuildingLocationResult {
    public String buildingId;
    public int status = 0;
    public double positionX = 0.0;
    public double positionY = 0.0;
    public int floor = 0;
    /**
     * Set at construction, not when the other fields are filled in.
     */
    public long timestamp = System.currentTimeMillis();

    @Override
    public String toString() {
        // Local date-time comes first; a null buildingId prints as "null".
        return DateFormat.format("yyyy-MM-dd HH:mm:ss", timestamp)+ " Result: " + buildingId+ ", "+ status + ", " +floor+" Floor" + " " + "(" + positionX + "," + positionY +")" + ", " +timestamp;
    }
}
