/*
 * Single-method callback whose no-argument onComplete signals that an operation has finished.
 */
package com.taobao.quatavio.util;

public interface ISpeakCompleteCallback {

    void onComplete();
}
