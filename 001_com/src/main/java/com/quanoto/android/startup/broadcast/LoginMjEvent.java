/*
 * Event with no payload, posted on EventBus after a user-info refresh when the login type is not
 * "autoLogin".
 */
package com.quanoto.android.startup.broadcast;

public class LoginMjEvent {

    public LoginMjEvent() {
    }
}
