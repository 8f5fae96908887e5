/* Stand-in for the Weex SDK (com.taobao.weex.*): keeps the module/component registry; no JS engine, so a render reports an error. See README. */
package com.taobao.weex.layout;

import com.taobao.weex.ui.component.WXComponent;

/**
 * Measures the content of a component whose size comes from what it shows (text): the layout asks
 * {@link #measureInternal} for a size within the space given, then {@link #layoutAfter} with the
 * size it settled on.
 */
public abstract class ContentBoxMeasurement {

    /** The measure mode of a side whose size is given exactly. */
    public static final int MEASURE_MODE_EXACTLY = 1;
    /** The measure mode of a side whose size is free. */
    public static final int MEASURE_MODE_UNDEFINED = 0;

    protected WXComponent mComponent;
    protected float mMeasureWidth;
    protected float mMeasureHeight;

    public ContentBoxMeasurement(WXComponent component) {
        mComponent = component;
    }

    /** Measures within width x height and keeps the result in mMeasureWidth / mMeasureHeight. */
    public abstract void measureInternal(float width, float height, int widthMeasureMode, int heightMeasureMode);

    /** Called before the layout of the component. */
    public abstract void layoutBefore();

    /** Called with the size the layout gave the component. */
    public abstract void layoutAfter(float computedWidth, float computedHeight);

    public void destroy() {
        mComponent = null;
    }
}
