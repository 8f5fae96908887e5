/* Stand-in for the IM SDK (com.alibaba.mobileim.*): no server; login succeeds locally, messages sent are kept. See README. */
package com.alibaba.mobileim;

/** Told when the open UI API's login is lost and comes back. */
public interface IWMLoginStateListener {
    void onReLogining();

    void onReLoginSuccess();

    void onFail(int code, String info);
}
