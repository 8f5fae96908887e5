/*
 * Holds fixed display settings for image loading, filled in through the nested Builder and copied
 * field by field when build runs. A Builder left untouched yields the placeholder drawable, with
 * every flag false and every size or radius zero.
 */
package com.taobao.taopai.business.image.adaptive.image;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;

import com.taobao.quatavio.R;

public class ImageOptions {

    public final int placeholderResId;

    public final boolean thumbnail;

    public final int borderRadius;

    public final boolean autoScale;

    public final boolean cropCircle;

    public final int maxWidth;

    public final int maxHeight;

    /**
     * Copies the builder's current values, so later changes to the builder don't affect an
     * instance already built.
     */
    public ImageOptions(Builder builder) {
        placeholderResId = builder.placeholderResId;
        thumbnail = builder.thumbnail;
        borderRadius = builder.borderRadius;
        autoScale = builder.autoScale;
        cropCircle = builder.cropCircle;
        maxWidth = builder.maxWidth;
        maxHeight = builder.maxHeight;
    }

    public static class Builder {
        /**
         * The only default that isn't zero or false; placeholder replaces it.
         */
        private int placeholderResId = R.drawable.taopai_pissarro_placeholder;
        private boolean thumbnail;
        int borderRadius;
        boolean autoScale;
        boolean cropCircle;
        int maxWidth;
        int maxHeight;

        /**
         * Only ever sets the flag to true; nothing on the builder clears it again.
         */
        public Builder asThembnail() {
            thumbnail = true;
            return this;
        }

        public Builder placeholder(@DrawableRes int placeholderResId) {
            this.placeholderResId = placeholderResId;
            return this;
        }

        public Builder setAutoScale(boolean autoScale) {
            this.autoScale = autoScale;
            return this;
        }

        public Builder setBorderRadius(int radius) {
            borderRadius = radius;
            return this;
        }

        public Builder setBorderRadius(Context context, @DimenRes int id) {
            return setBorderRadius(context.getResources(), id);
        }

        /**
         * getDimensionPixelSize turns the dimen into whole pixels for the current display density
         * before it is stored as the radius.
         */
        public Builder setBorderRadius(Resources resources, @DimenRes int id) {
            return setBorderRadius(resources.getDimensionPixelSize(id));
        }

        public Builder setCropCircle(boolean cropCircle) {
            this.cropCircle = cropCircle;
            return this;
        }

        public Builder setSizeLimit(int width, int height) {
            maxWidth = width;
            maxHeight = height;
            return this;
        }

        /**
         * Applies one dimen to both bounds; a dimen resolving to 200 px gives maxWidth = maxHeight
         * = 200.
         */
        public Builder setSizeLimit(Resources resources, @DimenRes int id) {
            int dim = resources.getDimensionPixelSize(id);
            return setSizeLimit(dim, dim);
        }

        @Deprecated
        public Builder override(int width, int height) {
            return setSizeLimit(width, height);
        }

        public ImageOptions build() {
            return new ImageOptions(this);
        }
    }
}
