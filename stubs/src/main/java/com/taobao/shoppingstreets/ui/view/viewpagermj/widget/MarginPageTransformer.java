/* Stand-in for the app's pager margin (com.taobao.shoppingstreets.ui.view.viewpagermj.widget), which the first commit does not hold: written from its callers. */
package com.taobao.shoppingstreets.ui.view.viewpagermj.widget;

import android.view.View;
import android.view.ViewParent;

/** Puts a gap of the given pixels between neighbouring pages of a {@link ViewPager2}. */
public class MarginPageTransformer implements ViewPager2.PageTransformer {

    private final int marginPx;

    public MarginPageTransformer(int marginPx) {
        if (marginPx < 0) {
            throw new IllegalArgumentException("Margin must be non-negative");
        }
        this.marginPx = marginPx;
    }

    @Override
    public void transformPage(View page, float position) {
        float offset = marginPx * position;
        ViewParent rv = page.getParent();
        ViewParent pager = rv == null ? null : rv.getParent();
        if (pager instanceof ViewPager2 && ((ViewPager2) pager).getOrientation() == ViewPager2.ORIENTATION_VERTICAL) {
            page.setTranslationY(offset);
        } else {
            page.setTranslationX(offset);
        }
    }
}
