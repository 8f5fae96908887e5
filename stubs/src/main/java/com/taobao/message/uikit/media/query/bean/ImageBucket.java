/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.uikit.media.query.bean;

import java.util.List;

public class ImageBucket {

    public Object getImageList() {
        return null;
    }

    public void setImageList(List<ImageItem> list) {
    }

    public Object getBucketName() {
        return null;
    }
}
