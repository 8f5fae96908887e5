/*
 * Single-method callback that reports an integer code and a string result.
 */
package com.quatavio.dynamictheme.topbar;

public interface ICallBack {
    void onResult(int code, String res);
}
