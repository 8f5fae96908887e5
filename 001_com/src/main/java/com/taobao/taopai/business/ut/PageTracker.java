package com.taobao.taopai.business.ut;

import com.ut.mini.UTHitBuilders;

/**
 * A tracker bound to one page (its name and spm), the base of the screens' trackers.
 */
public abstract class PageTracker extends Tracker {

    public PageTracker(String page, String spmPage) {
        super(page, spmPage);
    }

    protected final void send(UTHitBuilders.UTHitBuilder builder) {
        tracker.send(builder.build());
    }

    /** An exposure event of this page, named name. */
    protected void sendExposure(String name) {
        send(onExposure(name));
    }

    /** A control hit of this page on the control named name. */
    protected void sendControl(String name) {
        send(onControlHit(name));
    }

    /** A button hit of this page ("Button-" + name). */
    protected void sendButton(String name) {
        send(onButtonHit(name));
    }
}
