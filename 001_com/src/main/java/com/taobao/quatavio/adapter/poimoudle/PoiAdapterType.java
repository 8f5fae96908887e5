/*
 * Defines row type ids, each one more than the one before, so they run from 0 through 7; the
 * blocks here use the first five.
 */
package com.taobao.quatavio.adapter.poimoudle;

public class PoiAdapterType {
    public static int MOUDLE_TOP_TYPE=0;
    public static int MOUDLE_MORE_TYPE = MOUDLE_TOP_TYPE+1;
    public static int MOUDLE_COUPON_TYPE = MOUDLE_MORE_TYPE+1;
    public static int MOUDLE_ITEM_TYPE = MOUDLE_COUPON_TYPE+1;
    public static int MOUDLE_PLAY_TYPE = MOUDLE_ITEM_TYPE+1;
    public static int MOUDLE_GUESS_HEAD_TYPE = MOUDLE_PLAY_TYPE+1;
    public static int MOUDLE_GUESS_ITEM_TYPE = MOUDLE_GUESS_HEAD_TYPE+1;
    public static int MOUDLE_GUESS_FOOT_TYPE = MOUDLE_GUESS_ITEM_TYPE+1;
}
