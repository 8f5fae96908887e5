package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;

/**
 * Plain serializable holder. Nothing here validates the fields or the time range.
 */
public class FirstScreenInfo implements Serializable {

    /** Id of the splash entry; the splash screen counts how often each id was shown. */
    public String id;
    /** The page a tap on the splash opens. */
    public String redirectUrl;
    public String rid;
    public String pic;
    public int staySec;
    public String video;
    public String live;
    public String bus;
    public long startTime;
    public long endTime;
    /** How many times the entry may show; 0 is no limit. */
    public int displayTimes;
    /** Seconds that must pass between two shows; 0 is no wait. */
    public int displayInterval;

}
