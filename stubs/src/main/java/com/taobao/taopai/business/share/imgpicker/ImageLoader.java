/* Stand-in for the shooting SDK's bundled image picker (com.taobao.taopai.business.share.imgpicker): how the picker shows a thumbnail. See README. */
package com.taobao.taopai.business.share.imgpicker;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

/** Shows the image at path in the view; supplied by the page that opens the picker. */
public interface ImageLoader extends Serializable {

    void displayImage(Context context, String path, ImageView imageView);
}
