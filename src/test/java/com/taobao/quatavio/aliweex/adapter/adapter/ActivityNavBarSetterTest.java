/*
 * Builds a plain activity whose content is a TopBar, passes that bar to ActivityNavBarSetter with
 * a null first argument, and sets a "more" item JSON whose items list is empty. The test then taps
 * the right-hand button and expects that the call returned true and that the button is still
 * visible afterwards.
 */
package com.taobao.quatavio.aliweex.adapter.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.taobao.quatavio.ui.view.TopBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A Weex page's "more" button on the app's top bar. */
@RunWith(RobolectricTestRunner.class)
public class ActivityNavBarSetterTest {

    @Test
    public void tapOnAMoreButtonWithoutItemsKeepsThePage() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        TopBar bar = new TopBar(page);
        page.setContentView(bar);
        ActivityNavBarSetter setter = new ActivityNavBarSetter(null, page, bar);

        assertTrue(setter.setNavBarMoreItem("{\"items\":[]}"));
        // The tap comes after setNavBarMoreItem, so whatever click handling that call installed
        // runs with the empty items list.
        bar.getIvRightParent().performClick();

        assertEquals(View.VISIBLE, bar.getIvRightParent().getVisibility());
    }
}
