/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.uikit.media;

import android.content.Context;

import com.taobao.message.uikit.media.query.bean.ImageItem;

import java.util.List;

/** Shows pictures and videos full screen (given by the app). */
public interface IMediaViewerService {
    void open(Context context, List<ImageItem> items, int position);
}
