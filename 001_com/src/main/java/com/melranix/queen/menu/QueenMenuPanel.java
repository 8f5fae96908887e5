package com.melranix.queen.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A beauty menu panel (see {@link QueenBeautyMenu#getPanel}): the host shows it, styles it and is
 * told through {@link IParamChangeListener} when the user changes a beauty value.
 */
public abstract class QueenMenuPanel extends FrameLayout {

    public QueenMenuPanel(Context context) {
        super(context);
    }

    public QueenMenuPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QueenMenuPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Told after each value the user changes. */
    public abstract void setParamChangeListener(IParamChangeListener listener);

    public abstract void onSetMenuBackground(Drawable drawable);

    public abstract void onSetMenuBackgroundColor(int color);

    public abstract void onSetMenuBackgroundResource(int resId);

    public abstract void onSetMenuUIStyle(MENU_UI_STYLE menuStyle);

    /** Shows the panel's current tab and its items. */
    public abstract void onShowMenu();

    public abstract void onHideMenu();

    public abstract void onHideCopyright();

    /** Leaves only the features the engine in use offers. */
    public abstract void onHideValidFeatures();
}
