/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.ui.biz.mediapick.base;

import com.taobao.quatavio.UploadVideoActivity;

public class IMediaPickModel {

    public interface OnLoadDataLisenter {
    }

    public void loadMediaMore(int i) {
    }

    public void setEnableVideo(boolean b) {
    }

    public void onDestroy() {
    }

    public void setOnLoadDataLisenter(UploadVideoActivity uploadVideoActivity) {
    }

    public void loadBucketMore() {
    }
}
