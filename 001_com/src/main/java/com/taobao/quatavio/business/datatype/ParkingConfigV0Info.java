/*
 * Feature switches that say which parking lookups and payment options are on, such as empty-slot
 * queries, member lookup by card or phone, and shopping-code discounts. Every flag defaults to
 * false.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class ParkingConfigV0Info implements Serializable {
    //是否可以查询空车位
    public boolean supportEmptySlotQuery;
    public boolean supportEmptySlotCountQuery;
    public boolean supportEmptySlotByFloor;
    public boolean supportEmptySlotBySection;
    public boolean supportQueryMemberByCardId;
    public boolean supportQueryMemberByPhoneNumber;
    public boolean supportParkingCarNo;
    public boolean supportParkingCardId;
    public boolean supportShoppingCodeDiscount;
    public boolean supportMulitShoppingCode;
    public boolean supportBothMemberIdentifier;

}
