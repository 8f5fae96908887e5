/*
 * Carries a context name plus a mutable isHandle flag that starts as false.
 */
package com.taobao.quatavio.eventbus;

public class BackgroundToForegroundEvent {

    public boolean isHandle = false;
    public String contextName ;

    public BackgroundToForegroundEvent(String name) {
        contextName = name;
    }
}
