/* Stand-in for the video SDK's host adapters (com.taobao.taopai.common): the contracts the app implements for images, navigation and sign-in. See README. */
package com.taobao.taopai.common;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.taobao.taopai.business.image.adaptive.image.ImageOptions;

import io.reactivex.Single;

/**
 * Loads images for the module's screens.
 */
public interface ITPImageAdapter {

    void setImage(String path, ImageView imageView);

    void setImage(String path, ImageView imageView, Options options);

    void setImage(ImageView imageView, String path, ImageOptions options);

    void setImagePath(ImageView imageView, String path);

    void setImageOptions(ImageView imageView, ImageOptions options);

    void setImageResource(ImageView imageView, int resId);

    Single<BitmapDrawable> getImageBitmap(String url, ImageOptions options);

    /** A uri the loader resolves to the thumbnail of the media store image. */
    Uri getImageThumbnailUri(Context context, long imageId, int kind);

    Uri getVideoThumbnailUri(Context context, long videoId, int kind);
}
