package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;
import java.util.ArrayList;
import com.taobao.quatavio.business.datatype.ParkingConfigV0Info;
import com.taobao.quatavio.business.datatype.DiscountParkingInfo;

/**
 * Serializable parking charge model. It keeps amounts and counts as Strings and holds a
 * ParkingConfigV0Info, DiscountParkingInfo charge lines, remembered car and card identifiers and a
 * ParkingPlanDetail.
 */
public class ParkChargeInfo implements Serializable {
    public boolean canUseDiscount;
    public String totalCount;
    public String money;
    public ParkingConfigV0Info parkingConfigVO;
    /**
     * Starts as an empty list, so it can be iterated before any assignment, though a later
     * assignment may still replace it with null.
     */
    public ArrayList<DiscountParkingInfo> chargeDetails = new ArrayList<>();
    public String parkingIdentiferStr;
    public String calculatedCount;
    public String parkedTimeStr;
    public String chargingRuleStr;
    public int carParkingState;
    public String mallName;

    public String remeberedCarNo;
    public String remeberedParkingCardId;
    public String remeberedPhoneNumber;
    public String remeberedMemberCardId;

    public String leaveMins;
    public ParkingPlanDetail parkingPlanDetail;
}
