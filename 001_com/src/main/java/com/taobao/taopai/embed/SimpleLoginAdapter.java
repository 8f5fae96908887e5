package com.taobao.taopai.embed;

import com.taobao.taopai.common.ITPLoginAdapter;

/**
 * A login adapter with a fixed user id, for hosts that tell the module who is signed in.
 * It cannot start a login.
 */
public class SimpleLoginAdapter implements ITPLoginAdapter {

    private final String userId;

    public SimpleLoginAdapter(String userId) {
        this.userId = userId;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public void login() {
        // the host signs in; nothing to start here
    }
}
