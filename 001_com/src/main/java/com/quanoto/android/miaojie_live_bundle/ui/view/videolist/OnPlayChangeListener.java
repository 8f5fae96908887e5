/*
 * Single-method callback receiving the list position whose playback changed.
 */
package com.quanoto.android.miaojie_live_bundle.ui.view.videolist;

public interface OnPlayChangeListener {
    void onPlayChange(int position);
}
