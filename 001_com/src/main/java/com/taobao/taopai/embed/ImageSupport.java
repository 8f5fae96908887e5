/*
 * Static facade that forwards image display, bitmap loading and thumbnail URI requests to the
 * adapter held in TPAdapterInstance.mImageAdapter. getInstance only creates a default adapter and
 * does not store it; that field must already be set before the other methods run, or they fail
 * with a NullPointerException. The overloads normalize arguments before forwarding: a Uri becomes
 * its string, a File becomes its absolute path, and missing options or thumbnail kind default to
 * null or MINI_KIND.
 */
package com.taobao.taopai.embed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.ntaopai.TPImgAdapterImpl;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.common.ITPImageAdapter;
import com.taobao.taopai.common.TPAdapterInstance;

import io.reactivex.Single;

import java.io.File;

public class ImageSupport {
    /**
     * Catching Throwable also turns class-loading and linkage errors into a null result instead of
     * a crash.
     */
    @Nullable
    public static ITPImageAdapter getInstance() {
        try {
            return new TPImgAdapterImpl();
        } catch (final Throwable ignore) {
            return null;
        }
    }

    public static void setImageOptions(ImageView imageView, ImageOptions options) {
        TPAdapterInstance.mImageAdapter.setImageOptions(imageView, options);
    }

    public static void setImageResource(ImageView imageView, int resId) {
        TPAdapterInstance.mImageAdapter.setImageResource(imageView, resId);
    }

    public static void setImageUri(ImageView imageView, @Nullable Uri uri) {
        // A null uri is forwarded as a null url with no options.
        final String url;
        if (null != uri) {
            url = uri.toString();
        } else {
            url = null;
        }
        setImageUrl(imageView, url, null);
    }

    public static void setImageUrl(ImageView imageView, String url) {
        setImageUrl(imageView, url, null);
    }

    public static void setImageUrl(ImageView imageView, String url, @Nullable ImageOptions options) {
        TPAdapterInstance.mImageAdapter.setImage(imageView, url, options);
    }

    public static void setImagePath(ImageView imageView, File file) {
        // file must be non-null; only its absolute path string is passed on.
        setImagePath(imageView, file.getAbsolutePath());
    }

    public static void setImagePath(ImageView imageView, String path) {
        TPAdapterInstance.mImageAdapter.setImagePath(imageView, path);
    }

    /**
     * 获取图片的Bitmap
     */
    public static Single<BitmapDrawable> getImageBitmap(String path) {
        return getImageBitmap(path, null);
    }

    public static Single<BitmapDrawable> getImageBitmap(String path, @Nullable ImageOptions imageOptions) {
        return TPAdapterInstance.mImageAdapter.getImageBitmap(path, imageOptions);
    }

    /**
     * 获取图片的缩略图
     */
    @NonNull
    public static Uri getImageThumbnailUri(@NonNull Context context, long imageId) {
        // Defaults the kind to MINI_KIND.
        return getImageThumbnailUri(context, imageId, MediaStore.Images.Thumbnails.MINI_KIND);
    }

    /**
     * 获取图片的缩略图
     */
    @NonNull
    public static Uri getImageThumbnailUri(@NonNull Context context, long imageId, int kind) {
        return TPAdapterInstance.mImageAdapter.getImageThumbnailUri(context, imageId, kind);
    }

    /**
     * 获取视频的缩略图
     */
    @NonNull
    public static Uri getVideoThumbnailUri(@NonNull Context context, long videoId) {
        // The default kind for videos is also taken from MediaStore.Images.Thumbnails.MINI_KIND.
        return getVideoThumbnailUri(context, videoId, MediaStore.Images.Thumbnails.MINI_KIND);
    }

    @NonNull
    public static Uri getVideoThumbnailUri(@NonNull Context context, long videoId, int kind) {
        return TPAdapterInstance.mImageAdapter.getVideoThumbnailUri(context, videoId, kind);
    }
}
