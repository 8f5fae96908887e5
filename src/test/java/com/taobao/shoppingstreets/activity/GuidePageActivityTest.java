package com.taobao.shoppingstreets.activity;

// Needs the manifest entries of GuidePageActivity and com.taobao.quatavio.activity.WelcomeActivity
// and the layout activity_guide (viewPager, indicator).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.taobao.quatavio.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** With no guide pictures, the guide page hands straight on to the welcome screen and closes. */
@RunWith(RobolectricTestRunner.class)
public class GuidePageActivityTest {

    @Test
    public void withoutGuidePicturesItOpensTheWelcomeScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuidePageActivity.class);
        intent.putExtra(GuidePageActivity.SHOW_GUIDE, true);
        GuidePageActivity activity = Robolectric.buildActivity(GuidePageActivity.class, intent).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
