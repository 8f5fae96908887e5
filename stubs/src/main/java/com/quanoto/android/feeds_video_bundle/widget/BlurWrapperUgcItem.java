/* Stand-in for the video feeds' page wrapper (com.quanoto.android.feeds_video_bundle.widget), which the first commit does not hold: written from its caller, UgcMixPicVideoView. */
package com.quanoto.android.feeds_video_bundle.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.quanoto.android.feeds_video_bundle.second.ugc.UgcVideoView;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.shoppingstreets.widget.MJZoomImageView;

/**
 * Stacks a full-size blurred backdrop image under one page of a mixed picture/video item: the
 * wrapped view is either the feeds' {@link UgcVideoView} or a {@link MJZoomImageView}.
 */
public class BlurWrapperUgcItem extends FrameLayout {

    private MJUrlImageView backdrop;
    private final View contentView;

    public BlurWrapperUgcItem(@NonNull Context context, View underView) {
        super(context);
        this.contentView = underView;
        backdrop = new MJUrlImageView(context);
        backdrop.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The backdrop is added first so that it draws beneath the content.
        addView(backdrop, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(underView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The wrapped video page, or null when the page is a picture. */
    public UgcVideoView getUgcVideoView() {
        return contentView instanceof UgcVideoView ? (UgcVideoView) contentView : null;
    }

    /** The wrapped picture, or null when the page is a video. */
    public MJZoomImageView getZoomImageView() {
        return contentView instanceof MJZoomImageView ? (MJZoomImageView) contentView : null;
    }

    public boolean isUgcVideoView() {
        return getUgcVideoView() != null;
    }

    public boolean isZoomImageView() {
        return getZoomImageView() != null;
    }

    /** Shows the blurred picture behind the page; a null or empty URL keeps the current one. */
    public void updateBlur(String blurUrl) {
        if (backdrop == null || TextUtils.isEmpty(blurUrl)) {
            return;
        }
        backdrop.setImageUrlAndBlur(blurUrl);
    }
}
