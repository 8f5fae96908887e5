/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.ui.biz.mediapick.view;

import com.taobao.quatavio.UploadVideoActivity;
import java.util.List;
import com.taobao.message.uikit.media.query.bean.ImageBucket;

public class AlbumAdapter {

    public int getCount() {
        return 0;
    }

    public void setIndex(int i) {
    }

    public AlbumAdapter() {
    }

    public AlbumAdapter(UploadVideoActivity uploadVideoActivity, int i, OnClickListener onClickListener) {
    }

    public void updateDataAndNotify(List<ImageBucket> list) {
    }

    public void notifyDataSetChanged() {
    }
}
