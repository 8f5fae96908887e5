/*
 * Describes one parking plan, with its times kept as strings and an int planType.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;

public class ParkingPlanDetail implements Serializable {
    public String planDesc;
    public String planEffectiveTime;
    public String planExpiredTime;
    public String planName;
    public String planTitle;
    public int planType;
    public String validityTime;
}
