/*
 * Opens the chat management screen, clicks its manager area, and reads the next started intent
 * from the activity's shadow to check that it targets ChatShieldListActivity. Robolectric records
 * the start instead of launching anything, so the intent's component is compared by class name.
 */
package com.taobao.quatavio.activity;

// Needs the manifest entries for MiaodaManagerActivity and ChatShieldListActivity and the layout
// activity_miaoda_manager (topbar, manager_area).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.taobao.quatavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chat management page opens the muted-chats list. */
@RunWith(RobolectricTestRunner.class)
public class MiaodaManagerActivityTest {

    @Test
    public void opensTheMutedChatsList() {
        MiaodaManagerActivity activity = Robolectric.buildActivity(MiaodaManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MiaodaManagerActivity.class)).setup().get();

        // performClick runs the click listener synchronously, so the start is already recorded
        // when the next line reads it.
        activity.findViewById(R.id.manager_area).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ChatShieldListActivity.class.getName(), next.getComponent().getClassName());
    }
}
