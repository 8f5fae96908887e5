/*
 * Turns an ellipsize attribute string into a TextUtils.TruncateAt value and applies it to a
 * TextView, leaving views of any other type untouched. Matching is exact and case-sensitive, and
 * END is the result whenever nothing else matches.
 */
package org.chromium.base.dynamiclayoutinflator;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

final class EllipsizeApplier implements ViewAttributeApplier {
    @Override
    public final void apply(View view, String value, ViewGroup viewGroup) {
        if (view instanceof TextView) {
            TextUtils.TruncateAt truncateAt = TextUtils.TruncateAt.END;
            // c stays 65535 when the string is not one of the four known words. The hash code only
            // narrows the candidates, and equals confirms the match, so a string with a colliding
            // hash still falls through; a null value throws NullPointerException at hashCode.
            char c = 65535;
            switch (value.hashCode()) {
                case -1074341483:
                    if (value.equals("middle")) {
                        c = 1;
                        break;
                    }
                    break;
                case 100571:
                    if (value.equals("end")) {
                        c = 3;
                        break;
                    }
                    break;
                case 109757538:
                    if (value.equals("start")) {
                        c = 0;
                        break;
                    }
                    break;
                case 839444514:
                    if (value.equals("marquee")) {
                        c = 2;
                        break;
                    }
                    break;
            }
            // "end" sets c to 3, which has no case here, so it keeps the END default just as an
            // unknown value such as "none" does.
            switch (c) {
                case 0:
                    truncateAt = TextUtils.TruncateAt.START;
                    break;
                case 1:
                    truncateAt = TextUtils.TruncateAt.MIDDLE;
                    break;
                case 2:
                    truncateAt = TextUtils.TruncateAt.MARQUEE;
                    break;
            }
            ((TextView) view).setEllipsize(truncateAt);
        }
    }
}
