package com.taobao.quatavio.activity;

// Needs the manifest entries for FirstScreenActivity and MainActivity and the layout activity_first_screen.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.taobao.quatavio.model.PersonalModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** With no splash ad cached, the splash screen goes straight on to the last visited mall's home frame. */
@RunWith(RobolectricTestRunner.class)
public class FirstScreenActivityTest {

    @Test
    public void withoutAnAdOpensTheMainFrameWithTheLaunchExtras() {
        PersonalModel.getInstance().saveLastVisitMallId(42L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FirstScreenActivity.class)
                .putExtra("dispatchUrl", "miaojie://mall/home?mallId=42");
        FirstScreenActivity activity = Robolectric.buildActivity(FirstScreenActivity.class, intent).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("miaojie://mall/home?mallId=42", next.getStringExtra("dispatchUrl"));
        assertTrue(activity.isFinishing());
    }
}
