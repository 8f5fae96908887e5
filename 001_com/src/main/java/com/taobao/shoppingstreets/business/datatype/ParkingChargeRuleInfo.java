/*
 * Charge rules for one car park; the slot counts are kept as display strings, not numbers.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;

public class ParkingChargeRuleInfo implements Serializable {
    public String carRule;
    public String chargeDesc;
    public String emptySlotStr;
    public String parkName;
    public String totalSlotStr;
}
