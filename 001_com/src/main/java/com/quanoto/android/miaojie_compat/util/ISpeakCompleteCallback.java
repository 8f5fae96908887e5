/*
 * Callback with a single no-argument method invoked on completion.
 */
package com.quanoto.android.miaojie_compat.util;

public interface ISpeakCompleteCallback {
    void onComplete();
}
