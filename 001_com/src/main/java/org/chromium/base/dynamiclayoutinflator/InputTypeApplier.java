/*
 * Maps an inputType attribute string to the platform's input-type flags and sets them on a
 * TextView.
 */
package org.chromium.base.dynamiclayoutinflator;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

final class InputTypeApplier implements ViewAttributeApplier {
    @Override
    public final void apply(View view, String value, ViewGroup viewGroup) {
        if (view instanceof TextView) {
            int inputType;
            // "number" gives the number class (2), "phone" the phone class (3), and
            // "textEmailAddress" the text class with the email-address variation (1 | 32 = 33);
            // any other string, matched case-sensitively, yields 0.
            switch (value) {
                case "number":
                    inputType = 2;
                    break;
                case "phone":
                    inputType = 3;
                    break;
                case "textEmailAddress":
                    inputType = 33;
                    break;
                default:
                    inputType = 0;
                    break;
            }
            // Zero means no match, so the view keeps the input type it already had.
            if (inputType > 0) {
                ((TextView) view).setInputType(inputType);
            }
        }
    }
}
