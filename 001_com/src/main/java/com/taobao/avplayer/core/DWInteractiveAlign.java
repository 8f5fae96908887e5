/*
 * Integer alignment codes; the values run left 1, top 2, right 3, bottom 4, center 5, not in
 * declaration order.
 */
package com.taobao.avplayer.core;

public class DWInteractiveAlign {
    public static final int LEFT = 1; //左
    public static final int RIGHT = 3;  //右
    public static final int TOP = 2; //上
    public static final int CENTER = 5; //中
    public static final int BOTTOM = 4; //下
}
