package com.quanoto.android.startup.promotionpopup;

/**
 * One unit of periodic work. The interval is decided by whoever schedules it.
 */
public interface IPeriodTask {
    /**
     * do sth every cycle
     */
    public void doCycle();
}
