/*
 * Opens MusicSelectActivity with a TaopaiParams parsed from a record URL and checks the result it
 * sets when back is pressed. Sub-page results are fed in by calling onActivityResult directly with
 * request code 5. The final result's like_change must be true if any such result carried true,
 * even when a later one carried false.
 */
package com.taobao.taopai.business.music.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.taobao.taopai.business.common.model.TaopaiParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MusicSelectActivityTest {

    private static MusicSelectActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicSelectActivity.class);
        // The entry params travel under taopai_enter_param, built from a record URL with a test
        // scene.
        intent.putExtra("taopai_enter_param", TaopaiParams.from(Uri.parse("taopai://record?biz_scene=test")));
        return Robolectric.buildActivity(MusicSelectActivity.class, intent).setup().get();
    }

    @Test
    public void backWithoutAChoiceCancels() {
        MusicSelectActivity page = open();

        page.onBackPressed();

        assertTrue(page.isFinishing());
        // With no choice made, the result is RESULT_CANCELED with action_type "none".
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        assertEquals("none", shadowOf(page).getResultIntent().getStringExtra("action_type"));
        // The default of true makes this fail if the extra is missing, so false must be stored
        // explicitly.
        assertFalse(shadowOf(page).getResultIntent().getBooleanExtra("like_change", true));
    }

    @Test
    public void aLikeChangedOnACancelledSubPageIsReportedOnClose() {
        MusicSelectActivity page = open();

        // a song list page (request 5) closed without a choice but with a like changed
        page.onActivityResult(5, Activity.RESULT_CANCELED, new Intent().putExtra("like_change", true));
        // A cancelled sub-page result must not close this page.
        assertFalse(page.isFinishing());
        page.onBackPressed();

        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("like_change", false));
    }

    @Test
    public void aLikeChangedOnAnEarlierSubPageIsStillReportedOnClose() {
        MusicSelectActivity page = open();

        // the song list page is closed once with a like changed, then once with none
        page.onActivityResult(5, Activity.RESULT_CANCELED, new Intent().putExtra("like_change", true));
        // The later false must not clear the flag set by the earlier true: the flag only
        // accumulates.
        page.onActivityResult(5, Activity.RESULT_CANCELED, new Intent().putExtra("like_change", false));
        page.onBackPressed();

        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("like_change", false));
    }
}
