/*
 * Applies an ImageView scale type named by a layout attribute string and ignores non-ImageView
 * targets. Names match the ImageView.ScaleType constants case-insensitively, written in lower case
 * with underscores.
 */
package org.chromium.base.dynamiclayoutinflator;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.Locale;

final class ScaleTypeApplier implements ViewAttributeApplier {
    @Override
    public final void apply(View view, String value, ViewGroup viewGroup) {
        if (view instanceof ImageView) {
            ImageView iv = (ImageView) view;
            // Starting from the current scale type means an unrecognised name such as "fitCenter"
            // leaves the image unchanged, because the same value is set back.
            ImageView.ScaleType scaleType = iv.getScaleType();
            // Locale.US keeps lower-casing independent of the device locale; under Turkish rules
            // "FIT_XY" would get a dotless i and miss "fit_xy". A null value throws
            // NullPointerException here.
            switch (value.toLowerCase(Locale.US)) {
                case "fit_center":
                    scaleType = ImageView.ScaleType.FIT_CENTER;
                    break;
                case "center":
                    scaleType = ImageView.ScaleType.CENTER;
                    break;
                case "fit_xy":
                    scaleType = ImageView.ScaleType.FIT_XY;
                    break;
                case "matrix":
                    scaleType = ImageView.ScaleType.MATRIX;
                    break;
                case "fit_end":
                    scaleType = ImageView.ScaleType.FIT_END;
                    break;
                case "center_inside":
                    scaleType = ImageView.ScaleType.CENTER_INSIDE;
                    break;
                case "fit_start":
                    scaleType = ImageView.ScaleType.FIT_START;
                    break;
                case "center_crop":
                    scaleType = ImageView.ScaleType.CENTER_CROP;
                    break;
                default:
                    break;
            }
            iv.setScaleType(scaleType);
        }
    }
}
