/*
 * Event holding only a context name, which the constructor leaves null.
 */
package com.taobao.shoppingstreets.eventbus;

public class FreshLikeEvent {
    public String contextName;
    public FreshLikeEvent(){

    }
}
