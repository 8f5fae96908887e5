/*
 * Integer type codes for live-room messages; LIKE_MESSAGE_TYPE has the same value, 1001, as
 * LiveComponConstant.TOP_BACKGROUND, so the two sets cannot be told apart by value alone.
 */
package com.quanoto.android.miaojie_live_bundle.constant;

public class LiveMessageConstant {

    public static final int LIKE_MESSAGE_TYPE = 1001;

    public static final int USER_MESSAGE_TYPE = 10001;

    public static final int VIEW_COUNT_MESSAGE_TYPE = 100001;

    public static final int ITEM_EXPLAIN_MESSAGE_TYPE = 100002;

    public static final int LIVE_STATUS_TYPE = 100004;

    public static final int LIVE_PRODUCT_NUMBER_TYPE = 100005;

    public static final int ANNOUNCEMENT_TYPE = 90009;
}
