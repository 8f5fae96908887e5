/*
 * Interface for showing an image in an ImageView from either a url with options or a Uri; INSTANCE
 * implements both forms by delegating to ImageSupport.
 */
package com.taobao.taopai.business.image.adaptive.image;

import android.net.Uri;
import android.widget.ImageView;

import com.taobao.taopai.embed.ImageSupport;

public interface ImageLoader {

    /**
     * Shared default implementation that keeps no state of its own and forwards each call straight
     * to ImageSupport.
     */
    ImageLoader INSTANCE = new ImageLoader() {
        @Override
        public void display(String url, ImageOptions options, ImageView imageView) {
            ImageSupport.setImageUrl(imageView, url, options);
        }

        @Override
        public void display(Uri uri, ImageView imageView) {
            ImageSupport.setImageUri(imageView, uri);
        }
    };

    void display(String url, ImageOptions options, ImageView imageView);

    void display(Uri uri, ImageView imageView);
}
