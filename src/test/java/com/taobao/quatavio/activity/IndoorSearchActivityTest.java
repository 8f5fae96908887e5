/*
 * Drives the indoor search screen through Robolectric: a whitespace-only query sent with the
 * keyboard's search action must leave the screen open, and a click on the category back button
 * must then finish it.
 */
package com.taobao.quatavio.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.taobao.quatavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The indoor search screen takes a blank search without searching, and its back button closes it. */
@RunWith(RobolectricTestRunner.class)
public class IndoorSearchActivityTest {

    @Test
    public void blankSearchIsTakenAndBackCloses() {
        IndoorSearchActivity activity = Robolectric.buildActivity(IndoorSearchActivity.class).setup().get();
        EditText search = activity.findViewById(R.id.indoor_search_edittext);
        search.setText("   ");

        // Three spaces count as a blank query, so the search action is taken without closing the
        // page, and isFinishing is still false afterwards.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.indoor_search_category_btn_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
