/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.ui.biz.mediapick.base;

import com.taobao.message.uikit.media.query.bean.ImageBucket;

import java.util.List;

/** Reads the device's pictures and videos by bucket for the media picker. */
public interface IMediaPickModel {
    interface OnLoadDataLisenter {
        /** The buckets (index 0: everything). */
        void onLoadData(List<ImageBucket> buckets);

        /** A bucket with its items loaded. */
        void onLoadNormalBucketMore(ImageBucket bucket);
    }

    void setOnLoadDataLisenter(OnLoadDataLisenter listener);

    void setEnableVideo(boolean enableVideo);

    void loadBucketMore();

    void loadMediaMore(int bucketIndex);

    void onDestroy();
}
