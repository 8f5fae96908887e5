/*
 * Holds one mutable static switch; LocationUtils treats "1" as enabling simulated coordinates.
 */
package com.quanoto.android.startup.promotionpopup.util;

public class GlobalVar {
    public static String envSwitch = "1";
}
