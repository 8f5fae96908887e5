/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.kit.api.appmonitor;

/** A point of the launch monitor: built, given a status, then created and handed to the monitor. */
public class TriverLaunchPointer {
    private double status;

    public static TriverLaunchPointer build() {
        return new TriverLaunchPointer();
    }

    public TriverLaunchPointer setStatus(double status) {
        this.status = status;
        return this;
    }

    public TriverLaunchPointer create() {
        return this;
    }
}
