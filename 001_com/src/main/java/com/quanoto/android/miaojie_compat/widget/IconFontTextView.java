/*
 * A TextView that draws its text with a font file loaded from the app's assets. Every constructor
 * calls initTypeface, which loads that font once into a static field shared by all instances and
 * applies it. When the text color is 0, it also sets a default color from resources.
 */
package com.quanoto.android.miaojie_compat.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quanoto.android.miaojie_compat.R;

public class IconFontTextView extends TextView {

    private static final String FONT_URL = "fonts/iconfont.ttf";

    public IconFontTextView(Context context) {
        super(context);
        initTypeface();
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface();
    }

    public IconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypeface();
    }

    /**
     * Stays null after a failed load, so the next instance tries again.
     */
    public static Typeface iconfontTypeface = null;

    private void initTypeface() {
        if (iconfontTypeface == null) {
            // Any Throwable is swallowed, and the view keeps its default typeface.
            try {
                iconfontTypeface = Typeface.createFromAsset(getContext().getAssets(), FONT_URL);
            } catch (Throwable e) {
            }
        }

        if (iconfontTypeface != null) {
            this.setTypeface(iconfontTypeface);
        }
        int currentColor = this.getCurrentTextColor();
        // A color int of 0 is fully transparent, so a visible fallback color is used instead.
        if (currentColor == 0) {
            setTextColor(getResources().getColor(R.color.compat_black));
        }

    }

}
