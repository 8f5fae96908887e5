/*
 * Callback that reports a result as an integer type code and a message string.
 */
package com.quanoto.android.dynamictheme.topbar;

public interface ICallBack {
    void onResult(int type, String msg);
}
