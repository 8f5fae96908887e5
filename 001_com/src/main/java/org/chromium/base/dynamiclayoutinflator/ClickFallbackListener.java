/*
 * Routes a click on an inflated view to a ClickDelegate stored as the tag of an ancestor, and
 * passes along the click name captured at construction. The search starts at the given root and
 * climbs one parent at a time. The view is reported to SensorsDataAutoTrackHelper.trackViewOnClick
 * exactly once, whether or not a delegate is found.
 */
package org.chromium.base.dynamiclayoutinflator;

import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.chromium.base.n0;

final class ClickFallbackListener implements View.OnClickListener {
    final String clickName;
    final ViewGroup root;

    ClickFallbackListener(ViewGroup root, String clickName) {
        this.root = root;
        this.clickName = clickName;
    }

    @Override
    public final void onClick(View view) {
        ViewGroup host = this.root;
        while (host != null && (host.getParent() instanceof ViewGroup)) {
            if (host.getTag() != null && (host.getTag() instanceof ClickDelegate)) {
                ClickDelegate delegate = (ClickDelegate) host.getTag();
                delegate.onClick(view, this.clickName);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // Returning here keeps the tracking call at the end from running a second time for
                // the same click.
                return;
            }
            host = (ViewGroup) host.getParent();
        }
        // Reached only when no host on the climb carried a ClickDelegate tag; the message includes
        // clickName so the unhandled click can be told apart.
        n0.a("DynamicLayoutInflator",
                com.uc.core.rename.androidx.appcompat.widget.o.a("Unable to find valid delegate for click named ")
                .append(this.clickName).toString(), new Object[0]);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
