/*
 * Checks the path from the ability debug screen to the upload and download debug screen. After the
 * kit's start task, the debug screen's OSS action must start an activity whose component is
 * OSSDebugActivity. That captured intent is then used to build the second screen, whose layout
 * must hold the path label and both progress bars.
 */
package com.quanoto.android.megability_playground.oss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.quanoto.android.megability_kit.MegaInitTask;
import com.quanoto.android.megability_playground.MegaDebugActivity;
import com.quanoto.android.megability_playground.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** The ability debug screen's OSS button opens the upload/download debug screen with its path labels and progress bars. */
@RunWith(RobolectricTestRunner.class)
public class OSSDebugActivityTest {

    @Test
    public void opensFromTheDebugScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new MegaInitTask().run(app, new HashMap<String, Object>());
        MegaDebugActivity debug = Robolectric.buildActivity(MegaDebugActivity.class,
                new Intent(app, MegaDebugActivity.class)).setup().get();

        // With a null view, the shadow activity records the start instead of launching it, so the
        // next screen has to be built by hand from the captured intent.
        debug.OSSTest(null);
        Intent opened = shadowOf(debug).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(OSSDebugActivity.class.getName(), opened.getComponent().getClassName());

        // Building from the captured intent keeps whatever the debug screen put on it.
        OSSDebugActivity oss = Robolectric.buildActivity(OSSDebugActivity.class, opened).setup().get();
        assertNotNull(oss.findViewById(R.id.tv_select_path));
        assertNotNull(oss.findViewById(R.id.sb_upload_progress));
        assertNotNull(oss.findViewById(R.id.sb_download_progress));
    }
}
