/*
 * Opens the order note screen with a starting note, replaces the note in the edit box and clicks
 * the top bar's save text. Through the shadow, it then checks that the activity finished with
 * RESULT_OK and a result intent carrying the new note under the same TIPKEY. findText locates the
 * save view by its label rather than by an id.
 */
package com.taobao.quatavio.activity;

// Needs the manifest entry for OrderDetailTipActivity and the layout activity_order_tip (topbar, edit).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.taobao.quatavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The order-note screen starts with the given note and "保存" hands back the edited text. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTipActivityTest {

    @Test
    public void saveReturnsTheEditedNote() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailTipActivity.class)
                .putExtra(OrderDetailTipActivity.TIPKEY, "少放辣");
        OrderDetailTipActivity activity =
                Robolectric.buildActivity(OrderDetailTipActivity.class, intent).setup().get();

        EditText edit = activity.findViewById(R.id.edit);
        assertEquals("少放辣", edit.getText().toString());
        // The edit happens before save, so the result has to carry the edited text, not the
        // passed-in note.
        edit.setText("不要葱");

        // Searching only within the top bar keeps a matching label elsewhere from being clicked.
        TextView save = findText(activity.findViewById(R.id.topbar), "保存");
        save.performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("不要葱", shadowOf(activity).getResultIntent().getStringExtra(OrderDetailTipActivity.TIPKEY));
    }

    /**
     * Searches depth-first and returns the first TextView, visible or not, whose text equals the
     * given text, or null when none does.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
