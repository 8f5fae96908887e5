/*
 * Notified, without data, each time a feed refresh succeeds.
 */
package com.quanoto.android.feeds_video_bundle.second.ugc;

public interface IUgcRefreshSuccessListener {
    /**
     * 数据刷新成功
     */
    void onRefreshSuccess();
}
