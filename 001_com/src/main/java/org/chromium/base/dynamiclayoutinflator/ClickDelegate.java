package org.chromium.base.dynamiclayoutinflator;

import android.view.View;

/**
 * Handles the named clicks of an inflated layout; set as a tag on one of the layout's parents,
 * where {@link ClickFallbackListener} looks for it.
 */
public interface ClickDelegate {
    /** Handles the click named {@code clickName} on {@code view}. */
    void onClick(View view, String clickName);
}
