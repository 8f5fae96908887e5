/*
 * Callback that receives a single token string through run.
 */
package com.quanoto.android.miaojie_base_push_bundle.interfaces;

public interface BridgeCallback {
    void run(String token);
}
