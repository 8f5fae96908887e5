/*
 * Loads a URL into an ImageView with Glide and can show one image in a full-screen dialog that
 * closes when tapped.
 */
package com.quanoto.android.megability_sharepanel_kit.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class ImageUtils {

    /**
     * Turns off Glide's fade and caches only the decoded, transformed image on disk, not the
     * original download.
     */
    public static void loadImage(final Context context, ImageView iv, String url) {
        Glide.with(context)
                .load(url)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(iv);
    }

    public static void showImage(Context context, String imgUrl) {
        // Fullscreen black theme with no title bar, so the image fills the screen.
        Dialog mDialogMcCard = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final ImageView imgMcCard = new ImageView(context);
        imgMcCard.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Loading starts before the dialog is shown; Glide fills the view once the image is ready.
        ImageUtils.loadImage(context, imgMcCard, imgUrl);


        mDialogMcCard.setContentView(imgMcCard);
        mDialogMcCard.show();
        // A tap on the image closes the dialog, then reports the click to Sensors auto-tracking.
        imgMcCard.setOnClickListener(v -> {
            mDialogMcCard.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
