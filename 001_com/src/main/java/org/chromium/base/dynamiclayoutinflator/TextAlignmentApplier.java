/*
 * Sets text alignment on any View from an attribute string: "right" or "textEnd" give
 * TEXT_ALIGNMENT_TEXT_END (3), "center" gives TEXT_ALIGNMENT_CENTER (4), and every other value
 * gives TEXT_ALIGNMENT_TEXT_START (2).
 */
package org.chromium.base.dynamiclayoutinflator;

import android.view.View;
import android.view.ViewGroup;

final class TextAlignmentApplier implements ViewAttributeApplier {
    @Override
    public final void apply(View view, String value, ViewGroup viewGroup) {
        int res;
        switch (value) {
            case "textEnd":
            case "right":
                res = 3;
                break;
            case "center":
                res = 4;
                break;
            default:
                res = 2;
                break;
        }
        view.setTextAlignment(res);
    }
}
