/*
 * Plain serializable holder with no logic: a start and end time as longs, several string fields,
 * and an int second count.
 */
package com.quanoto.android.startup.promotionpopup.model;

import java.io.Serializable;

public class FirstScreenInfo implements Serializable {

    public long startTime;
    public long endTime;
    public String  rid;
    public String  video;
    public String  pic;
    public String  bus;
    public String  live;
    public int  staySec;
}
