/*
 * Carries a context name set at construction plus a boolean isHandle flag.
 */
package com.taobao.quatavio.eventbus;

public class BackgroundToForgroundEvent {
    public String contextName;
    /**
     * Starts false and is public and non-final, so any code holding the instance can change it.
     */
    public boolean isHandle = false;

    public BackgroundToForgroundEvent(String contextname){
        this.contextName=contextname;
    }
}
