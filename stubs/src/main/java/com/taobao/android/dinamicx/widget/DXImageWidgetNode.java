/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.taobao.android.dinamicx.DXGlobalCenter;

import java.util.Map;

/**
 * An image node: its view and picture come from the app's image loader.
 */
public class DXImageWidgetNode extends DXWidgetNode {

    protected String imageUrl;
    protected int scaleType;

    @Override
    public DXWidgetNode build(Object userContext) {
        return new DXImageWidgetNode();
    }

    @Override
    protected View onCreateView(Context context) {
        IDXWebImageInterface loader = DXGlobalCenter.getWebImageInterface();
        return loader == null ? new ImageView(context) : loader.buildView(context);
    }

    @Override
    protected void onRenderView(Context context, View view) {
        IDXWebImageInterface loader = DXGlobalCenter.getWebImageInterface();
        if (loader != null && view instanceof ImageView) {
            // This stub sends the option with its defaults and never applies scaleType to the
            // view, unlike the DinamicX engine, which fills the option from the node's attributes
            // before loading.
            loader.setImage((ImageView) view, imageUrl, new ImageOption());
        }
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getScaleType() {
        return scaleType;
    }

    /** Tells the outcome of one image load. */
    public interface ImageLoadListener {
        boolean onHappen(ImageResult result);
    }

    /** A loaded picture. */
    public static class ImageResult {
        public Drawable drawable;
    }

    /** How one image is loaded and shown. */
    public static class ImageOption {
        public Drawable placeHolder;
        public int placeHolderResId;
        public int[] cornerRadii;
        public int borderWidth;
        public int borderColor;
        public String module;
        public int moduleId = -1;
        public String sizeType;
        public ImageLoadListener listener;
        private boolean needSetImageUrl = true;
        private boolean enableSizeInLayoutParams;
        private boolean animated;
        private boolean forceOriginal;
        private boolean autoRelease = true;
        private boolean needDarkModeOverlay;
        private float darkModeOverlayOpacity;
        private boolean needClipRadius;
        private boolean needBorderWidth;
        private boolean needBorderColor;
        private boolean needLimitSize;
        private Map<String, String> extendParams;
        private Object openTraceContext;

        public boolean isNeedSetImageUrl() {
            return needSetImageUrl;
        }

        public boolean isEnableSizeInLayoutParams() {
            return enableSizeInLayoutParams;
        }

        public boolean isAnimated() {
            return animated;
        }

        public boolean isForceOriginal() {
            return forceOriginal;
        }

        public boolean isAutoRelease() {
            return autoRelease;
        }

        public boolean isNeedDarkModeOverlay() {
            return needDarkModeOverlay;
        }

        public float getDarkModeOverlayOpacity() {
            return darkModeOverlayOpacity;
        }

        public boolean isNeedClipRadius() {
            return needClipRadius && cornerRadii != null && cornerRadii.length >= 4;
        }

        public boolean isNeedBorderWidth() {
            return needBorderWidth;
        }

        public boolean isNeedBorderColor() {
            return needBorderColor;
        }

        public boolean isNeedLimitSize() {
            return needLimitSize;
        }

        public Map<String, String> getExtendParams() {
            return extendParams;
        }

        public Object getOpenTraceContext() {
            return openTraceContext;
        }
    }
}
