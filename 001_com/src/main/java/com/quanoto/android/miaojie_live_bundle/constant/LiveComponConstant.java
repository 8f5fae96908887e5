/*
 * Integer codes 1001 to 1004 for component changes: top background, followed anchors, bottom tabs
 * and tab sliding.
 */
package com.quanoto.android.miaojie_live_bundle.constant;

public class LiveComponConstant {
    /*顶部背景变化*/
    public static final int TOP_BACKGROUND = 1001;
    /*关注主播*/
    public static final int FOLLOW_LIST = 1002;
    /*底部tab变化*/
    public static final int TAB_LIST = 1003;

    public static final int TAB_SLIDE = 1004;
}
