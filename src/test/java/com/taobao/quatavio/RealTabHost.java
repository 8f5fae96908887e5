package com.taobao.quatavio;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * TabHost as Android runs it. Robolectric's own ShadowTabHost keeps the tabs in a list of its own,
 * adds each tab's indicator to the TabHost itself, not to its TabWidget, and never marks a tab
 * selected. With no @Implementation here, TabHost's own code runs.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** The same for TabHost.TabSpec, whose default shadow keeps the indicator from TabHost. */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
