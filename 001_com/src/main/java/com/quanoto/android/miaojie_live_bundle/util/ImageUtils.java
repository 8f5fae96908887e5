/*
 * Loads images into ImageViews with Glide and shows a single image full-screen in a dialog that
 * closes when tapped.
 */
package com.quanoto.android.miaojie_live_bundle.util;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class ImageUtils {

    public static void loadImage(Context context, ImageView iv, String imgUrl) {

        // RESOURCE caches the decoded, transformed image on disk rather than the original data,
        // and dontAnimate skips the crossfade when the image appears.
        Glide.with(context).load(imgUrl).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(iv);
    }

    public static void showImage(Context context, String imgUrl) {

        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        ImageView imageView = new ImageView(context);

        // MATCH_PARENT for width and height, so the image fills the fullscreen dialog.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageUtils.loadImage(context, imageView, imgUrl);

        dialog.setContentView(imageView);

        dialog.show();

        // Tapping anywhere on the image dismisses the dialog, and the SensorsData call records
        // that tap for its automatic click tracking.
        imageView.setOnClickListener(v -> {

            dialog.dismiss();

            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        });
    }
}
