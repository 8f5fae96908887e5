/*
 * Has only a public context name, which stays null until the creator assigns it.
 */
package com.taobao.quatavio.eventbus;

public class FreshLikeEvent {
    public String contextName;
}
