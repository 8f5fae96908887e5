/*
 * Plugs an image loader into the SDK: the setImageUrl overloads bind a URL to an ImageView with an
 * optional extra map and ImageLoadParam styling, and preload fetches ahead of display, optionally
 * reporting through IImageLoadListener.
 */
package com.alibaba.android.halo.base.plugin.routeAdapter;

import android.widget.ImageView;

import com.alibaba.android.halo.base.plugin.listener.IImageLoadListener;
import com.alibaba.android.halo.base.plugin.util.ImageLoadParam;

import java.util.Map;

public interface HaloImageLoaderAdapter {
    void setImageUrl(ImageView imageView, String url);

    void setImageUrl(ImageView imageView, String url, Map<String, ?> extra);

    void setImageUrl(ImageView imageView, String url, ImageLoadParam param);

    void setImageUrl(ImageView imageView, String url, Map<String, ?> extra, ImageLoadParam param);

    void preload(String url, String bizName);

    void preload(String url, String bizName, IImageLoadListener listener);
}
