package com.taobao.taopai.business.ut;

/**
 * A tracker bound to one page (its name and spm), the base of the screens' trackers.
 */
public abstract class PageTracker extends Tracker {

    public PageTracker(String page, String spmPage) {
        super(page, spmPage);
    }
}
