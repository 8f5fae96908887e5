/*
 * Page events from VideoListLayoutManager: shown when a child attaches, selected when a scroll
 * settles, released when a child detaches.
 */
package com.quanoto.android.feeds_video_bundle.ui.view.videolist;

public interface OnVideoPagerListener {
    //滑动初始化
    void onInitComplete();

    //释放
    void onPageRelease(int position);

    //选中
    void onPageSelected(int position);

    void onPageShow(int position);
}
