/*
 * Abstract base for top bar styles. Each subclass inflates its own layout in createView through
 * addView, which stores the root in mView, and exposes accessors for parts of that layout.
 * getRootView and the background setters act on mView, so createView must have run before any of
 * them.
 */
package com.quanoto.android.dynamictheme.topbar.style;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoto.android.dynamictheme.topbar.MJTopBarBtn;

public abstract class ATopBarStyle {

    /**
     * Root of the inflated layout. It stays null until addView runs and is replaced on each call.
     */
    public View mView;

    public abstract TextView getTitleView();

    public abstract MJTopBarBtn getLeftBtn();

    public abstract ViewGroup getLeftParent();

    public abstract ViewGroup getRightParent();

    public abstract void setTitleViewGravity(int gravity, int positionDp);

    public abstract MJTopBarBtn getRightSearchBtn();

    public abstract TextView getTvLeft();

    public abstract ViewGroup getTvLeftParent();

    public abstract void setBottomLineVisible(int visible);

    public abstract View getStatusBar();

    public abstract View getToolbar();

    public View getRootView() {
        return mView;
    }

    public abstract View createView(Context context);

    public void setBackground(Drawable drawable) {
        mView.setBackground(drawable);
    }

    public void setBackgroundColor(int color) {
        mView.setBackground(new ColorDrawable(color));
    }

    public final View addView(Context context, int resId) {
        // Inflating with a null parent means the layout's root params are not applied until a
        // container adds the view.
        mView = LayoutInflater.from(context).inflate(resId, null);
        return mView;
    }
}
