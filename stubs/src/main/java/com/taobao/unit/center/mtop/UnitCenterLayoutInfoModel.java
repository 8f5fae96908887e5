/* Stand-in for the message unit center (com.taobao.unit.center.*): card templates and layouts of the message server; none are synced here. See README. */
package com.taobao.unit.center.mtop;

/** A layout of the unit center: its type (0 native, 1/2 other, 3 DinamicX) and its JSON. */
public class UnitCenterLayoutInfoModel {
    public int layoutType;
    public String layoutData;
}
