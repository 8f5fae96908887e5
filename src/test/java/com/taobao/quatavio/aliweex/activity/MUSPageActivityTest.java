package com.taobao.quatavio.aliweex.activity;

// Needs the manifest entries for MUSPageActivity and H5CommonActivity.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.taobao.quatavio.activity.H5CommonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A Weex 2 page url without a template falls back to the H5 page of the same url. */
@RunWith(RobolectricTestRunner.class)
public class MUSPageActivityTest {

    @Test
    public void aUrlWithoutTemplateOpensTheSameUrlAsH5() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MUSPageActivity.class)
                .setData(Uri.parse("https://example.com/activity/page.html?id=7"));
        MUSPageActivity activity = Robolectric.buildActivity(MUSPageActivity.class, intent).create().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(H5CommonActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://example.com/activity/page.html?id=7&degradeToH5=true", String.valueOf(next.getData()));
    }
}
