/* Stand-in for the uikit icon-font text view (com.taobao.uikit.*): a plain TextView. See README. */
package com.taobao.uikit.extend.feature.view;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

/** A text view that shows icon-font glyphs (here the text as the platform draws it). */
public class TIconFontTextView extends AppCompatTextView {
    public TIconFontTextView(Context context) {
        super(context);
    }
}
