/*
 * Request to change the play state of the item at selectedPosition; BaseVideoListView handles it.
 */
package com.quanoto.android.feeds_video_bundle.ui.view.videolist;

public interface OnPlayChangeListener {
    void onPlayChange(int selectedPosition);
}
