/*
 * Event posted when the app returns from background, carrying the started activity's simple class
 * name.
 */
package com.quanoto.android.miaojie_compat.util;

public class BackgroundToForegroundEvent {

    public String contextName;
    public boolean isHandle = false;

    public BackgroundToForegroundEvent(String contextName) {
        this.contextName = contextName;
    }
}
