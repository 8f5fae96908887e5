/* Stand-in for the video SDK's thumbnail API (com.taobao.tixel.api.android): the contracts the app's thumbnailers implement. See README. */
package com.taobao.tixel.api.android;

import android.graphics.Bitmap;

import io.reactivex.Single;

/** Makes thumbnails of video frames. */
public interface Thumbnailer {

    Single<Bitmap> requestThumbnail(ThumbnailRequest request);
}
