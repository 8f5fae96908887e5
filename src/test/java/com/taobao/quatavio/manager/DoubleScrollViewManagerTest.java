/*
 * Builds the manager on a plain activity with a null view, so it must inflate the common
 * double-scroll layout. It then checks that the top and bottom views end up inside its top and
 * bottom containers.
 */
package com.taobao.quatavio.manager;

// Needs the layout layout_common_doublescroll (the three tagged views).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** With no layout of its own, the manager falls back to the common double-scroll layout. */
@RunWith(RobolectricTestRunner.class)
public class DoubleScrollViewManagerTest {

    @Test
    public void theFallbackLayoutTakesTheTopAndBottomViews() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The cast picks the View overload of the constructor for the null argument.
        DoubleScrollViewManager manager = new DoubleScrollViewManager(activity, (android.view.View) null);
        assertNotNull(manager.getDoubleScrollViewWrapper());

        TextView top = new TextView(activity);
        TextView bottom = new TextView(activity);
        manager.setTopView(top);
        manager.setBottomView(bottom);

        assertSame(manager.getTopContainer(), top.getParent());
        assertSame(manager.bottomContainer, bottom.getParent());
        // Exactly one child, so the top view is the container's only child after setTopView.
        assertEquals(1, manager.getTopContainer().getChildCount());
    }
}
