/*
 * Checks that the debug page has a button that opens the image-loader page. It also checks that
 * the image-loader page loads a trimmed typed address into its image view and ignores an empty
 * one. Both tests find views by their position in the layout, not by id.
 */
package com.taobao.quatavio.activity;

// Needs the manifest entries of DebugActivity and PhenixActivity (/work/handoff/manifest-h34.xml)
// and DebugActivity's layout activity_debug (EditTexts et_nav and et_ut_log, a button per handler).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.taobao.quatavio.utils.MJUrlImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhenixActivityTest {

    @Test
    public void debugPageOpensTheImageLoaderPage() {
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        // Expects the content root's first child to hold the buttons in its own first child; each
        // button is read as a TextView.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) ((ViewGroup) debug.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            // Every button with this label is clicked, not just the first one.
            if ("图片库调试".contentEquals(((TextView) buttons.getChildAt(i)).getText())) {
                buttons.getChildAt(i).performClick();
            }
        }
        Intent next = shadowOf(debug).getNextStartedActivity();
        assertEquals(PhenixActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loadsTheTypedAddressAndIgnoresAnEmptyOne() {
        PhenixActivity activity = Robolectric.buildActivity(PhenixActivity.class).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Children 0, 1 and 2 must be the address field, the load button and the image view, in
        // that order.
        EditText url = (EditText) root.getChildAt(0);
        Button load = (Button) root.getChildAt(1);
        MJUrlImageView image = (MJUrlImageView) root.getChildAt(2);

        load.performClick();
        // With the field empty, the click leaves the image address unset.
        assertNull(image.getImageUrl());

        url.setText("  https://img.example.com/debug/a.png ");
        load.performClick();
        // Spaces before and after the address are trimmed before it is loaded.
        assertEquals("https://img.example.com/debug/a.png", image.getImageUrl());
    }
}
