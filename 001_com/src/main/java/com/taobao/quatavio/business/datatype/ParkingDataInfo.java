/*
 * Holds one car's current parking session: paid state, time parked, fees, slot, plate, mall and
 * park names, and entry time. Durations and amounts are kept as strings.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class ParkingDataInfo implements Serializable {
    public boolean hasPaid;
    public boolean needMorePayment;
    public String parkedHour;
    public String parkedMins;
    public String money;
    public String leaveMins;
    public String resumeMoney;
    public String slotId;
    public String carNo;
    public String mallName;
    public String parkName;
    public String enterDayStr;
    public String enterTime;
}
