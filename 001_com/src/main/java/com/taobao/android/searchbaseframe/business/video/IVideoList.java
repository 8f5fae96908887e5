package com.taobao.android.searchbaseframe.business.video;

/** The scrolling list a video manager picks videos in: the band of it that is visible now. */
public interface IVideoList {

    /** Top of the visible band, in the list's coordinates. */
    int getVisibleTop();

    /** Bottom of the visible band, in the list's coordinates. */
    int getVisibleBottom();
}
