/*
 * Callback with no arguments, fired when a refresh succeeds.
 */
package com.taobao.quatavio.widget.ugc;

public interface IUgcRefreshSuccessListener {
    void onRefreshSuccess();
}
