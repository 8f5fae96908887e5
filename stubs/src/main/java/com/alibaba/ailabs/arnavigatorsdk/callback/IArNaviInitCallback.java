/* Stand-in for the AR navigator SDK (com.alibaba.ailabs.arnavigatorsdk.*, its parts the tree does not hold): no AR server, see README. */
package com.alibaba.ailabs.arnavigatorsdk.callback;

/** Told once the SDK's init request has an outcome. */
public interface IArNaviInitCallback {
    void onInitResult(boolean isSuccess, int errCode, String errMsg);
}
