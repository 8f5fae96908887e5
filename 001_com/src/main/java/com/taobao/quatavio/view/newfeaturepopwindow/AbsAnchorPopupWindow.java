/*
 * Base for popups shown below an anchor view. The model of type T drives the popup's size, its
 * content, whether it shows at all, the anchor and the offsets, through hooks that subclasses
 * override.
 */
package com.taobao.quatavio.view.newfeaturepopwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public abstract class AbsAnchorPopupWindow<T> extends PopupWindow {

    /**
     * The hooks run inside this constructor, before any subclass constructor body, so they cannot
     * rely on fields that a subclass assigns there.
     */
    public AbsAnchorPopupWindow(Context c, T m) {
        super(c);
        setWidth(width(c, m));
        setHeight(height(c, m));
        setContentView(view(c, m));
        // The background drawable is set together with outside touchability so a touch outside the
        // popup can dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
    }

    /**
     * Returns false when show() rejects the model or no anchor is found; otherwise it shows the
     * popup below the anchor and returns true.
     */
    public boolean showPopUpWindow(Context c, T m) {
        if (!show(m)) {
            return false;
        }
        View anchor = anchor(c, m);
        if (anchor == null) {
            return false;
        }
        showAsDropDown(anchor, getXOff(anchor, m), getYOff(anchor, m));
        return true;
    }

    protected int width(Context c, T m) {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    protected int height(Context c, T m) {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    protected boolean show(T m) {
        return true;
    }

    abstract View view(Context c, T m);

    abstract View anchor(Context c, T m);

    abstract int getXOff(View anchor, T m);

    abstract int getYOff(View anchor, T m);
}
