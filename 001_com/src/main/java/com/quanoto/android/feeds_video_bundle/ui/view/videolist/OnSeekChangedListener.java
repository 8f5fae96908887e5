/*
 * Request to seek the item at selectedPosition to seekPosition; BaseVideoListView forwards it.
 */
package com.quanoto.android.feeds_video_bundle.ui.view.videolist;

public interface OnSeekChangedListener {
    void onSeek(int selectedPosition, long seekPosition);
}
