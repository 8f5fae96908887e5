/*
 * Listener that is told the device id once a registration succeeds.
 */
package com.quanoto.android.miaojie_base_push_bundle.interfaces;

public interface ImRegisterListener {
    void onRegisterSuccess(String deviceId);
}
