/*
 * Carries a context name and a public mutable isHandle flag. The flag starts false and any
 * receiver may set it.
 */
package com.taobao.shoppingstreets.eventbus;

/**
 * 后台切换到前台的事件
 */
public class BackgroundToForgroundEvent {
    public boolean isHandle = false;
    public String contextName;
    public BackgroundToForgroundEvent(String contextName){
        this.contextName = contextName;
    }
}
