/*
 * Declares what a URL image view can be told: the URL and its load options, placeholders by
 * drawable or resource id, looks such as corner radii (top-left, top-right, bottom-right,
 * bottom-left order), shape, stroke and dark-mode overlay, sizing flags, a strategy config made by
 * its builders, and a listener for each loaded picture.
 */
package com.taobao.android;

import android.graphics.drawable.Drawable;

/**
 * An image view that loads its picture from a URL.
 */
public interface AliUrlImageViewInterface {

    void setImageUrl(String url, AliImageOptions options);

    void setEnableSizeInLayoutParams(boolean enable);

    void setSkipAutoSize(boolean skip);

    void setAutoRelease(boolean autoRelease);

    void setPlaceHoldForeground(Drawable drawable);

    void setPlaceHoldImageResId(int resId);

    void setDarkModeOverlay(boolean enable, int alpha);

    void setCornerRadius(int topLeft, int topRight, int bottomRight, int bottomLeft);

    void setShape(int shape);

    void setStrokeWidth(float width);

    void setStrokeColor(int color);

    AliImageStrategyConfigBuilderInterface newImageStrategyConfigBuilder(String module);

    AliImageStrategyConfigBuilderInterface newImageStrategyConfigBuilder(String module, int moduleId);

    void setStrategyConfig(Object config);

    void succListener(AliImageListener<AliImageSuccEvent> listener);
}
