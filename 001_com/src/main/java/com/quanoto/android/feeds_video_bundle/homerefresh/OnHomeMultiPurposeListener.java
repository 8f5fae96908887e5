package com.quanoto.android.feeds_video_bundle.homerefresh;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;

/**
 * Adds a fake-header releasing callback to the refresh library's multi-purpose listener. The
 * arguments follow the order listed below.
 */
public interface OnHomeMultiPurposeListener extends OnMultiPurposeListener {

    /**
     * 自定义下拉形变接口 ,用于回调 1：Header 2：Percent 3：Offset 4： HeaderHeight 5: MaxDragHeight
     * @param header
     * @param percent
     * @param offset
     * @param headerHeight
     * @param extendHeight
     */
    void onFakeHeaderReleasing(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight);
}
