/*
 * Robolectric test of the experience card help page, whose intent carries a help URL and a service
 * phone number. Tapping the call area adds the call dialog fragment once the looper is drained.
 * Tapping the help area starts H5CommonActivity with the URL passed under "load_url_key".
 */
package com.taobao.quatavio.activity;

// Needs the manifest entries for ExperienceCardGuideActivity and H5CommonActivity and the layout
// activity_experience_card_guide (topbar, call_area, help_area).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.taobao.quatavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The experience card help page offers the service phone and opens the help page it was given. */
@RunWith(RobolectricTestRunner.class)
public class ExperienceCardGuideActivityTest {

    @Test
    public void callsTheServiceAndOpensTheHelpPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExperienceCardGuideActivity.class)
                .putExtra(ExperienceCardGuideActivity.KEY_HELP_URL, "https://example.com/help")
                .putExtra(ExperienceCardGuideActivity.KEY_SERVICE_TEL, "400-000-0000");
        ExperienceCardGuideActivity activity =
                Robolectric.buildActivity(ExperienceCardGuideActivity.class, intent).setup().get();

        activity.findViewById(R.id.call_area).performClick();
        // The fragment counts as added only after the main looper runs, so isAdded is checked
        // after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.mCallPhoneDialogFragment.isAdded());

        activity.findViewById(R.id.help_area).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(H5CommonActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://example.com/help", next.getStringExtra("load_url_key"));
    }
}
