/*
 * Wraps a single public boolean, isAutoLogin, which the constructor sets and which stays mutable
 * afterwards.
 */
package com.taobao.shoppingstreets.eventbus;

public class LoginupEvent {

    public boolean isAutoLogin = false;

    public LoginupEvent(boolean isAutoLogin) {
        this.isAutoLogin = isAutoLogin;
    }

}
