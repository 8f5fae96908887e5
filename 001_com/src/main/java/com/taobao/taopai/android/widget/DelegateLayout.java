/*
 * Provides a ViewGroup that forwards layout-parameter handling, measuring and child layout to a
 * replaceable LayoutManager object. The base LayoutManager sizes the group to the sizes in the
 * measure specs, places no children and hands out one shared WRAP_CONTENT params object. A
 * DelegateLayout with no manager set therefore behaves exactly that way.
 */
package com.taobao.taopai.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

/**
 * a ViewGroup that delegates onMeasure and onLayout
 */
@Keep
public final class DelegateLayout extends ViewGroup
{
    public static class LayoutManager {

        /**
         * Any non-null params pass, so a child keeps whatever params it was added with.
         */
        protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
            return p != null;
        }

        protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
            return DelegateLayout.NULL_LAYOUT_PARAMS;
        }

        protected LayoutParams generateLayoutParams(Context context, AttributeSet attrs) {
            return DelegateLayout.NULL_LAYOUT_PARAMS;
        }

        protected LayoutParams generateLayoutParams(LayoutParams p) {
            return DelegateLayout.NULL_LAYOUT_PARAMS;
        }

        /**
         * View.setMeasuredDimension is protected. This nested class may call it on a
         * DelegateLayout, but subclasses declared elsewhere cannot, so they go through this
         * helper.
         */
        protected static void setMeasuredDimension(DelegateLayout layout, int measuredWidth, int measuredHeight) {
            layout.setMeasuredDimension(measuredWidth, measuredHeight);
        }

        /**
         * Uses the spec sizes whatever the mode, so an AT_MOST 500 spec yields 500 and an
         * UNSPECIFIED spec yields its size, often 0. Children are not measured.
         */
        protected void onMeasure(DelegateLayout layout, int widthMeasureSpec, int heightMeasureSpec) {
            int w = MeasureSpec.getSize(widthMeasureSpec);
            int h = MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(layout, w, h);
        }

        protected void onLayout(DelegateLayout layout, boolean changed, int l, int t, int r, int b) {
        }
    }

    /**
     * The base manager returns this one instance for every child, so all such children share the
     * same params object.
     */
    public static final ViewGroup.LayoutParams NULL_LAYOUT_PARAMS = new ViewGroup.LayoutParams(
	LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

    private static final LayoutManager NULL_LAYOUT_MANAGER = new LayoutManager();

    @NonNull
    private LayoutManager layoutManager = NULL_LAYOUT_MANAGER;

    public DelegateLayout(Context context) {
        this(context, null);
    }

    public DelegateLayout(Context context,
                          AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DelegateLayout(Context context,
                          AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(21)
    public DelegateLayout(Context context,
                          AttributeSet attrs,
                          int defStyleAttr,
                          int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return layoutManager.checkLayoutParams(p);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return layoutManager.generateDefaultLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return layoutManager.generateLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return layoutManager.generateLayoutParams(p);
    }

    @Override
    protected void onLayout(boolean changed,
	    int l,
	    int t,
	    int r,
	    int b) {
        layoutManager.onLayout(this, changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
	    int heightMeasureSpec) {
        layoutManager.onMeasure(this, widthMeasureSpec, heightMeasureSpec);
    }

    public void setLayoutManager(@Nullable LayoutManager layoutManager) {
        // Null falls back to the base manager, so layoutManager is never null and the forwarding
        // overrides need no checks.
        this.layoutManager = layoutManager == null ? NULL_LAYOUT_MANAGER : layoutManager;
    }

}
