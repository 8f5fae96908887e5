/*
 * A full-size layout that stacks a blurred background image under one content view passed in by
 * the caller. The getters below type-check that content view, so callers can tell whether the item
 * holds a video view or a zoomable image. updateBlur swaps the background image behind the
 * content.
 */
package com.taobao.quatavio.widget.ugc;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.shoppingstreets.widget.MJZoomImageView;

public class BlurWrapperUgcItem extends FrameLayout {

    private MJUrlImageView mjUrlImageView;
    /**
     * The view given to the constructor. The type checks in the getters read it. It is set once
     * and never replaced.
     */
    private View           contentView;

    public BlurWrapperUgcItem(@NonNull Context context, View underView) {
        super(context);
        this.contentView = underView;
        init(context, underView);
    }

    private void init(Context context, View mc) {
        mjUrlImageView = new MJUrlImageView(context);
        mjUrlImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image view is added before the content view, so the content view is drawn on top of
        // it. Both fill this layout.
        addView(mjUrlImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(mc, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // This layout asks to fill its parent in both directions, unless a parent later supplies
        // other layout params.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                   ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public UgcVideoView getUgcVideoView() {
        // A null content view fails instanceof as well, so any content that is not this video type
        // gives null.
        if (contentView != null && contentView instanceof UgcVideoView) {
            return (UgcVideoView) contentView;
        } else {
            return null;
        }
    }

    public MJZoomImageView getZoomImageView() {
        if (contentView != null && contentView instanceof MJZoomImageView) {
            return (MJZoomImageView) this.contentView;
        } else {
            return null;
        }
    }


    /**
     * True only when the content view passed in is the video view type.
     */
    public boolean isUgcVideoView() {
        return getUgcVideoView() != null;
    }

    /**
     * True only when the content view passed in is the zoomable image type.
     */
    public boolean isZoomImageView() {
        return getZoomImageView() != null;
    }


    public void updateBlur(String blurUrl) {
        // A null or empty URL returns early and leaves the current background image unchanged.
        if (mjUrlImageView == null || TextUtils.isEmpty(blurUrl)) {
            return;
        }
        mjUrlImageView.setImageUrlAndBlur(blurUrl);
    }
}
