/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.x.decoration.inputmenu.fatigue.model.local;

/** The exposure counts of a fatigue key by period, kept locally as JSON. */
public class LocalExposureConfig {
    public LocalExposureItem minute;
    public LocalExposureItem day;
    public LocalExposureItem week;
    public LocalExposureItem month;
}
