/*
 * Holds the mutable, public settings for one float; FloatBuilder fills it, and
 * FloatingWindowManager receives it on creation.
 */
package com.taobao.android.dinamicx.devtools.floatview;

import android.util.Pair;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.taobao.android.dinamicx.devtools.floatview.interfaces.OnDragEndListener;
import com.taobao.android.dinamicx.devtools.floatview.interfaces.OnDragListener;
import com.taobao.android.dinamicx.devtools.floatview.interfaces.OnFloatLifeCycleListeners;
import com.taobao.android.dinamicx.devtools.floatview.interfaces.OnViewLayoutListener;

public class FloatConfig {

    @LayoutRes
    @NonNull
    public Integer layoutId;

    @NonNull
    public String floatTag;

    public View layoutView = null;

    /**
     * Floats can be dragged by default unless setDragEnable(false) is called.
     */
    public boolean dragEnable = true;
    /**
     * No FloatBuilder setter writes these three state flags.
     */
    public boolean isDrag = false;
    public boolean isShow = false;
    public boolean isShowBeforeExitApp = false;

    /**
     * Stays (-1, -1) unless FloatBuilder.setLocation supplies coordinates.
     */
    public Pair<Integer, Integer> locationPair = new Pair<>(-1, -1);

    public boolean widthMatch = false;
    public boolean heightMatch = false;

    /**
     * The listeners stay null unless the matching builder setter is called.
     */
    public OnFloatLifeCycleListeners lifeCycleListeners = null;

    public OnViewLayoutListener onViewLayoutListener = null;
    public View.OnClickListener onClickListener = null;
    public OnDragListener onDragListener = null;
    public OnDragEndListener onDragEndListener = null;

    public FloatConfig(@LayoutRes final int layoutId, @NonNull final String floatTag) {
        this.layoutId = layoutId;
        this.floatTag = floatTag;
    }
}
