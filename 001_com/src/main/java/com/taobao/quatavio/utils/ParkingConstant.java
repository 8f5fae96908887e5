/*
 * Integer codes used by the parking screens. Each value is distinct, from 1 to 7, so handlers can
 * tell requests and outcomes apart.
 */
package com.taobao.quatavio.utils;

public class ParkingConstant {
    public static final int OPEN_MEMBER_REQUEST = 2;
    public static final int SELECT_PARKING_COUPON_REQUEST = 1;
    public static final int SCAN_RECEIPT_REQUEST = 3;
    public static final int MANAGE_CAR_REQUEST = 4;
    public static final int ADD_SHOPPING_CDOE = 5;
    public static final int OPEN_OLD_MEMBER_REQUEST = 6;
    public static final int PAY_FOR_PARKING_SUCCESS = 7;
}
