package com.quanoto.android.miaojie_im_bundle.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quanoto.android.miaojie_im_bundle.R;

/** Image loading of the IM bundle's views, through Glide. */
public final class ImageUtils {

    private ImageUtils() {
    }

    /** Loads the url into the view, showing the bundle's default picture while it loads or when it fails. */
    public static void loadImage(Context context, ImageView imageView, String url) {
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context).load(url)
                .placeholder(R.drawable.im_ic_feeds_default)
                .error(R.drawable.im_ic_feeds_default)
                .into(imageView);
    }

    /** Loads the url into the view with no picture before it arrives. */
    public static void loadNoPlaceholderImage(Context context, ImageView imageView, String url) {
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }
}
