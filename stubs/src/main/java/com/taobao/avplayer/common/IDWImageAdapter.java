/* Stand-in for the video SDK classes the tree does not hold (com.taobao.avplayer): the host's image loader, which shows an image url in a view. See README. */
package com.taobao.avplayer.common;

import android.widget.ImageView;

public interface IDWImageAdapter {
    void setImage(String url, ImageView imageView);
}
