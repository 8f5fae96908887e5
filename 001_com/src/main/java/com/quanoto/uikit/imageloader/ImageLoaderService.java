package com.quanoto.uikit.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * context may be an Activity, FragmentActivity, Context or an attached Fragment. Any other type
 * makes the Glide implementation skip the load.
 */
public interface ImageLoaderService {

    /**
     * The Glide implementation reads "ossDomains" (a List) and "defaultDomain", and always returns
     * false.
     */
    public boolean init(Map<String, Object> map);
    /**
     * 根据URL异步方式加载图片
     * @param url
     * @param target
     */
    void loadImage(@NonNull Object context, @NonNull String url, @NonNull ImageView target);

    /**
     * 根据URL异步方式加载图片
     * @param url
     * @param target
     */
    void loadImage(@NonNull Object context, @NonNull String url, @NonNull ImageView target, ImageOptions.Size size);

    /**
     * 根据URL异步方式加载图片
     * @param url
     * @param target
     * @param options 图片显示配置
     */
    void loadImage(@NonNull Object mView, @NonNull String url, @NonNull ImageView target, ImageOptions options);

    /**
     * 加载本地图片。
     * @param fileUrl
     */
    void loadLocalImage(@NonNull Object context, @NonNull String fileUrl, @NonNull ImageView target);

    /**
     * 加载本地图片。
     * @param fileUrl
     */
    void loadLocalImage(@NonNull Object context, @NonNull String fileUrl, @NonNull ImageView target, ImageOptions options);

    /**
     * 加载资源图片。
     * @param resId
     */
    void loadResourceImage(@NonNull Object context, int resId, @NonNull ImageView target);

    /**
     * 加载资源图片。
     * @param resId
     */
    void loadResourceImage(@NonNull Object context, int resId, @NonNull ImageView target, ImageOptions options);

    /**
     * 根据URL同步方式加载图片
     * @param imageUrl
     * @return
     */
    Bitmap loadImageSync(String imageUrl);

    /**
     * 根据URL同步方式加载图片
     * @param imageUrl
     * @return
     */
    Bitmap loadImageSync(String imageUrl, ImageOptions.Size size);

    /**
     * 根据URL同步方式加载图片
     * @param imageUrl
     * @param imageOptions 图片处理配置
     * @return
     */
    Bitmap loadImageSync(String imageUrl, ImageOptions imageOptions);


    /**
     * The callback fires on the main thread with the decoded bitmap. It is not invoked for an
     * empty URL or a destroyed and finishing page.
     */
    void loadBitmap(@NonNull Object context, @NonNull String url, OnResourceReadyCallback callback);

    void loadBitmap(@NonNull Object context, @NonNull String url, ImageOptions imageOptions, OnResourceReadyCallback callback);

}
