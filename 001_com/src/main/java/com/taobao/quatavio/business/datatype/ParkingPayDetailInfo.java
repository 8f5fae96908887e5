/*
 * Describes one parking payment in detail: order ids, mall, car, times, fees, and a breakdown of
 * each discount.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;
import java.util.ArrayList;

public class ParkingPayDetailInfo implements Serializable {
    public long id;
    public long userId;
    public String alipayOrderId;
    public long mallId;
    public String mallName;
    public String refParkingId;
    public String enterTime;
    public String carNo;
    public String startTime;
    public String leaveTimeStr;
    public String userNick;
    public String parkingDuration;
    public String originalFee;
    public String discountFee;
    public String extraInfo;
    public String parkingCardId;
    public long parentOrderId;
    public ArrayList<DiscountParkingInfo> discountDetail;

    /**
     * Starts discountDetail as an empty list, so a newly constructed object can be iterated
     * without a null check.
     */
    public ParkingPayDetailInfo() {
        discountDetail = new ArrayList<DiscountParkingInfo>();
    }
}
