package com.quanoto.android.startup.broadcast;

/**
 * Dataless EventBus signal posted on every user-info refresh success.
 */
public class LoginTbEvent {

    public LoginTbEvent(){}
}
