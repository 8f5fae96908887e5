/*
 * Contract that reports whether an item can still scroll down or up.
 */
package com.quanoto.android.feeds_video_bundle.homerefresh;

public interface ItemCanScrollProcessor {

    boolean canScrollDown();

    boolean canScrollUp();



}
