/*
 * Event carrying a context name and a handled flag that starts false.
 */
package com.quanoto.android.miaojie_compat.util;

public class ForegroundToBackgroundEvent {
    public String contextName;
    public boolean isHandle = false;

    public ForegroundToBackgroundEvent(String contextName) {
        this.contextName = contextName;
    }
}
