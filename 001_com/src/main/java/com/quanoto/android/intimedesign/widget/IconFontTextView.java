/*
 * Text view that draws with a font loaded from the app's assets, so icons can be written as text
 * and sized or tinted like text. The Typeface is held in a static field and loaded by the first
 * instance constructed.
 */
package com.quanoto.android.intimedesign.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Icon 字体实现，优势分辨率自适应大小，调色方便。
 */
public class IconFontTextView extends AppCompatTextView {

    private final static String FONT_URL = "fonts/iconfont.ttf";

    /**
     * Shared by all instances for the life of the process. While it is null because loading
     * failed, each new instance retries the load.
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

    public IconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypeface();
    }

    private void initTypeface() {
        if (iconfontTypeface == null) {
            try {
                iconfontTypeface = Typeface.createFromAsset(
                        getContext().getAssets(), FONT_URL);
            } catch (Throwable t) {
                // 加载失败时保留默认字体
            }
        }
        if (iconfontTypeface != null) {
            setTypeface(iconfontTypeface);
        }
        // A current colour of 0 is fully transparent, so it is replaced with black to keep the
        // glyphs visible.
        if (getCurrentTextColor() == 0) {
            setTextColor(Color.BLACK);
        }
    }
}
