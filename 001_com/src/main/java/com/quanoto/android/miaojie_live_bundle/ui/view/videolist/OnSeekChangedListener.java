/*
 * Single-method callback receiving a seek value together with a long position.
 */
package com.quanoto.android.miaojie_live_bundle.ui.view.videolist;

public interface OnSeekChangedListener {
    void onSeek(int seek, long position);
}
