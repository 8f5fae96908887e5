/*
 * TextView that draws with an icon font from the app assets, loaded once into a static Typeface
 * shared by every instance, and falls back to black text when no colour is set.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.taobao.quatavio.R;

public class IconFontTextView extends TextView {

    private static final String FONT_URL = "fonts/iconfont.ttf";
    /**
     * Stays null if loading failed, so the next instance tries again.
     */
    public static Typeface iconfontTypeface;

    public IconFontTextView(Context context) {
        super(context);
        initTypeface();
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface();
    }

    public IconFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTypeface();
    }

    private void initTypeface() {
        if (iconfontTypeface == null) {
            try {
                iconfontTypeface = Typeface.createFromAsset(getContext().getAssets(), FONT_URL);
            } catch (Throwable t) {
            }
        }

        if (iconfontTypeface != null) {
            setTypeface(iconfontTypeface);
        }

        // A colour value of 0, which is fully transparent, is replaced by the black resource.
        if (getCurrentTextColor() == 0) {
            setTextColor(getResources().getColor(R.color.black));
        }
    }
}
