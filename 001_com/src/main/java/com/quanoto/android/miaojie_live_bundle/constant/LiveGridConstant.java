/*
 * Integer container-state codes from 2001 to 2003 for live, goods and card.
 */
package com.quanoto.android.miaojie_live_bundle.constant;

//容器状态值
public class LiveGridConstant {
    public static final int LIVE = 2001;
    public static final int GOODS = 2002;
    public static final int CARD = 2003;
}
