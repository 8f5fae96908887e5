package org.chromium.base.dynamiclayoutinflator;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Applies a typeface style attribute to TextView instances; any other view type is left unchanged.
 */
final class TypefaceApplier implements ViewAttributeApplier {
    @Override
    public final void apply(View view, String value, ViewGroup viewGroup) {
        if (view instanceof TextView) {
            int style = 0;
            // Matching is by substring and each flag is checked on its own, so "bold|italic" gives
            // bold-italic.
            if (value.contains("bold")) {
                style = 1;
            }
            if (value.contains("italic")) {
                style |= 2;
            }
            ((TextView) view).setTypeface((Typeface) null, style);
        }
    }
}
