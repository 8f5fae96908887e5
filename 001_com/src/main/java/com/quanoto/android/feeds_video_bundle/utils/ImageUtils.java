/*
 * Loads remote pictures into image views with Glide and shows a picture in a full-screen dialog.
 * showImage builds a full-size view, hands it to loadImage, and closes the dialog when the picture
 * is tapped.
 */
package com.quanoto.android.feeds_video_bundle.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class ImageUtils {

    /**
     * Loads without the fade-in animation and keeps only the decoded resource in the disk cache,
     * not the original download.
     */
    public static void loadImage(final Context context, ImageView imageView, String picUrl) {
        ((RequestBuilder) ((RequestBuilder) Glide.with(context).load(picUrl)
                .dontAnimate())
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(imageView);
    }

    public static void showImage(final Context context, final String picUrl) {
        final Dialog dialog = new Dialog(context,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(layoutParams);
        loadImage(context,imageView,picUrl);
        dialog.setContentView(imageView);
        dialog.show();
        // The listener is set after show(). A tap anywhere on the full-screen view dismisses the
        // dialog and reports the click to the tracking helper.
        imageView.setOnClickListener((View v)->{
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

}
