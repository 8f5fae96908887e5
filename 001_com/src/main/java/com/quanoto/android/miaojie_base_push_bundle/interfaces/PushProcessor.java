/*
 * Push handler that says whether it takes a given type and receives a message string to dispatch.
 */
package com.quanoto.android.miaojie_base_push_bundle.interfaces;

public interface PushProcessor {
    void dispatchMessage(String msg);

    boolean isTargetPushType(String type);
}
