/*
 * A TextView that draws glyphs from the iconfont.ttf asset, loading the typeface once into a
 * static field that all instances share. If no text color has been set, it falls back to
 * dynamic_black.
 */
package com.quanoto.android.dynamictheme.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quanoto.android.dynamictheme.R;

public class IconFontTextView extends TextView {
    private static final String FONT_URL = "fonts/iconfont.ttf";
    /**
     * Static and shared by every instance, so the asset is decoded at most once per process after
     * it succeeds.
     */
    public static Typeface iconfontTypeface = null;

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

    private void initTypeface() {
        if (iconfontTypeface == null) {
            try {
                // Any failure is swallowed and leaves the field null, so the next constructed view
                // tries to load it again.
                iconfontTypeface = Typeface.createFromAsset(getContext().getAssets(), FONT_URL);
            } catch (Throwable e) {
            }
        }
        if (iconfontTypeface != null) {
            setTypeface(iconfontTypeface);
        }
        // A color of 0 is fully transparent ARGB, which would hide the glyph, so it is replaced
        // with dynamic_black.
        if(getCurrentTextColor() == 0){
            setTextColor(getResources().getColor(R.color.dynamic_black));
        }
    }
}
