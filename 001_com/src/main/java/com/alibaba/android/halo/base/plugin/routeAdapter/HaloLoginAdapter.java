/*
 * Plugs in the host's login state, user id, and login and logout flows.
 */
package com.alibaba.android.halo.base.plugin.routeAdapter;

public interface HaloLoginAdapter {
    boolean isLogin();

    String getUserId();

    void login(boolean force);

    void login();

    void logout();
}
