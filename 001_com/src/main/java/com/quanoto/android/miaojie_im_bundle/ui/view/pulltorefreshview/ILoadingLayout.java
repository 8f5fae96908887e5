/*
 * Declares the setters a loading layout offers for its pull, release and refreshing labels, its
 * drawable, typeface and last-updated text.
 */
package com.quanoto.android.miaojie_im_bundle.ui.view.pulltorefreshview;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {
    void setPullLabel(CharSequence pullLabel);

    void setReleaseLabel(CharSequence releaseLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setLoadingDrawable(Drawable drawable);

    void setTextTypeface(Typeface tf);

    void setLastUpdatedLabel(CharSequence label);
}
