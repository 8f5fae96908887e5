/*
 * Hands out one shared ImageService whose views load URL pictures with Glide. A caller gets the
 * service from the static getter, asks it for a view, sets a placeholder and a success listener on
 * that view, then calls setImageUrl. The Glide request takes the placeholder fields when it is
 * built, and on success it calls whichever listener is set at that moment. The strategy builder
 * only records a size limit type, and build hands that enum value back as the config object.
 */
package com.taobao.android;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Finds the image service: URL image views that load through Glide.
 */
public class AliImageServiceFetcher {

    /**
     * Created once with the class and shared by every caller; it holds no state of its own.
     */
    private static final ImageService SERVICE = new ImageService();

    public static ImageService getImageService() {
        return SERVICE;
    }

    /** Makes URL image views. */
    public static class ImageService {
        /**
         * Each call makes a new UrlImageView bound to the given context.
         */
        public View newUrlImageView(Context context) {
            return new UrlImageView(context);
        }
    }

    /** An image view whose URL loads through Glide; the success listener hears each loaded picture. */
    public static class UrlImageView extends AppCompatImageView implements AliUrlImageViewInterface {

        /**
         * Read when a load succeeds, not when it starts, so a listener set after setImageUrl still
         * hears that load.
         */
        private AliImageListener<AliImageSuccEvent> succListener;
        /**
         * Zero means no resource placeholder; a nonzero id wins over the drawable placeholder.
         */
        private int placeHoldResId;
        private Drawable placeHoldForeground;

        public UrlImageView(Context context) {
            super(context);
        }

        @Override
        public void setImageUrl(String url, AliImageOptions options) {
            // A null or empty URL starts no load and shows the drawable placeholder (a null one
            // clears the image); the resource-id placeholder is not used here.
            if (url == null || url.isEmpty()) {
                setImageDrawable(placeHoldForeground);
                return;
            }
            try {
                com.bumptech.glide.RequestBuilder<Drawable> request = Glide.with(getContext()).load(url);
                // Only one placeholder applies: with both a resource id and a drawable set, the id
                // is used and the drawable is ignored for that load.
                if (placeHoldResId != 0) {
                    request = request.placeholder(placeHoldResId);
                } else if (placeHoldForeground != null) {
                    request = request.placeholder(placeHoldForeground);
                }
                request.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                        // False leaves the failure to Glide's own handling.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                        // Copied once so the null check and the call see the same listener even if
                        // the field is replaced meanwhile.
                        AliImageListener<AliImageSuccEvent> listener = succListener;
                        if (listener != null) {
                            listener.onHappen(new AliImageSuccEvent(resource));
                        }
                        // False lets Glide still put the drawable into this view after the
                        // listener has run.
                        return false;
                    }
                }).into(this);
            } catch (IllegalArgumentException e) {
                // Glide refuses a destroyed activity: nothing to load into.
            }
        }

        @Override
        public void setEnableSizeInLayoutParams(boolean enable) {
        }

        @Override
        public void setSkipAutoSize(boolean skip) {
        }

        @Override
        public void setAutoRelease(boolean autoRelease) {
        }

        @Override
        public void setPlaceHoldForeground(Drawable drawable) {
            placeHoldForeground = drawable;
        }

        @Override
        public void setPlaceHoldImageResId(int resId) {
            placeHoldResId = resId;
        }

        @Override
        public void setDarkModeOverlay(boolean enable, int alpha) {
        }

        @Override
        public void setCornerRadius(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        }

        @Override
        public void setShape(int shape) {
        }

        @Override
        public void setStrokeWidth(float width) {
        }

        @Override
        public void setStrokeColor(int color) {
        }

        @Override
        public AliImageStrategyConfigBuilderInterface newImageStrategyConfigBuilder(String module) {
            return new StrategyConfigBuilder();
        }

        @Override
        public AliImageStrategyConfigBuilderInterface newImageStrategyConfigBuilder(String module, int moduleId) {
            return new StrategyConfigBuilder();
        }

        @Override
        public void setStrategyConfig(Object config) {
        }

        @Override
        public void succListener(AliImageListener<AliImageSuccEvent> listener) {
            succListener = listener;
        }
    }

    /**
     * Starts at WIDTH_LIMIT, so build without setSizeLimitType returns WIDTH_LIMIT.
     */
    static class StrategyConfigBuilder implements AliImageStrategyConfigBuilderInterface {
        private AliSizeLimitType sizeLimitType = AliSizeLimitType.WIDTH_LIMIT;

        @Override
        public AliImageStrategyConfigBuilderInterface setSizeLimitType(AliSizeLimitType type) {
            sizeLimitType = type;
            return this;
        }

        @Override
        public Object build() {
            // The built config is just the chosen AliSizeLimitType value.
            return sizeLimitType;
        }
    }
}
