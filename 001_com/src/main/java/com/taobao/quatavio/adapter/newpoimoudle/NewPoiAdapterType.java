/*
 * Holds the integer item-type ids that the module classes return from getItemType. For example,
 * the VIP module returns 3, 5 and 4, the venue module returns 12, and the top bar returns 14.
 */
package com.taobao.quatavio.adapter.newpoimoudle;

public class NewPoiAdapterType {
    public static final int MOUDLE_TOOTL_MOUDLE = 0;
    public static final int MOUDLE_BANNER_MOUDLE = 1;
    public static final int MOUDLE_RECOMMOND_MOUDLE = 2;
    public static final int MOUDLE_BLOCK_TOP = 3;
    public static final int MOUDLE_BLOCK_BOTTOM = 4;
    public static final int MOUDLE_VIP_MOUDLE = 5;

    public static final int MOUDLE_BRAND_MOUDLE = 6;
    public static final int MOUDLE_GUESS_MOUDLE = 7;
    public static final int MOUDLE_BOTTOM_MOUDLE = 8;
    public static final int MOUDLE_NOTIFICATION_MOUDLE = 9;
    public static final int MOUDLE_SIGN_MOUDLE = 10;
    public static final int MOUDLE_GUESS_EMPTY_MOUDLE = 11;
    public static final int MOUDLE_VENUE_MOUDLE = 12;
    public static final int MOUDLE_BLANK_MOUDLE = 13;
    public static final int MOUDLE_TOPBAR_MOUDLE = 14;
    /**
     * Shares the value 14 with MOUDLE_TOPBAR_MOUDLE.
     */
    public static final int MOUDLE_HEADER_BLANK_MOUDLE = 14;
    /**
     * 15 is one more than the highest id, 14, so every id here is below it.
     */
    public static final int MOUDLE_SIZE = 15;
}
