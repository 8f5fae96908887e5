package com.quanoto.android.dynamictheme.utils;

/** One unit of periodic work; {@link TimingObserver} decides the interval. */
public interface IPeriodTask {
    /** Called once every cycle. */
    void doCycle();
}
