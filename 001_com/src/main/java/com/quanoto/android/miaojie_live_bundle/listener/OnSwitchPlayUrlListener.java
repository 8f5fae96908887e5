/*
 * Callback that receives the new URL string to switch playback to.
 */
package com.quanoto.android.miaojie_live_bundle.listener;

public interface OnSwitchPlayUrlListener {
    void onSwitchPlayUrl(String url);
}
