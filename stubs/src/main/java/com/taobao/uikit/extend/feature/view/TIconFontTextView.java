/* Stand-in for the uikit icon-font text view (com.taobao.uikit.*): a plain TextView. See README. */
package com.taobao.uikit.extend.feature.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text view that shows icon-font glyphs (here the text as the platform draws it). */
public class TIconFontTextView extends AppCompatTextView {
    public TIconFontTextView(Context context) {
        super(context);
    }

    public TIconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TIconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
