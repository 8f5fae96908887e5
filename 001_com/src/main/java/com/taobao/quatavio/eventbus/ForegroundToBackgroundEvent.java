/*
 * Mirrors BackgroundToForegroundEvent: a context name plus an isHandle flag that starts as false.
 */
package com.taobao.quatavio.eventbus;

public class ForegroundToBackgroundEvent {
    public boolean isHandle = false;
    public String contextName ;
    public ForegroundToBackgroundEvent(String name) {
        contextName = name;
    }
}
