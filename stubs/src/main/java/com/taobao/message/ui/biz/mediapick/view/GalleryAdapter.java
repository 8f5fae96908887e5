/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.ui.biz.mediapick.view;

import com.taobao.quatavio.UploadVideoActivity;
import java.util.List;
import com.taobao.message.uikit.media.query.bean.ImageItem;

public class GalleryAdapter {

    public void setOnCheckChangedListener(UploadVideoActivity uploadVideoActivity) {
    }

    public void updateDataAndNotify(List<ImageItem> list) {
    }

    public void notifyDataSetChanged() {
    }
}
