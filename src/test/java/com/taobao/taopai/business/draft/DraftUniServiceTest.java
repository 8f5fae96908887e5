/*
 * Creates draft folders at taopai_draft/<scene>/<id> in the app's data directory, each with an
 * empty project.json. The test starts DraftUniService with the delete action and a JSON
 * draft_param naming the scene and the ids, then polls for the listed folder to disappear. One
 * listed id has no folder; the run must still remove d1 and keep d2.
 */
package com.taobao.taopai.business.draft;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The draft service: a delete action removes the listed drafts of the scene, in the background,
 * and leaves the others.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DraftUniServiceTest {

    private static File draft(Context context, String scene, String id) throws Exception {
        File dir = new File(ContextCompat.getDataDir(context), "taopai_draft/" + scene + "/" + id);
        assertTrue(dir.mkdirs());
        new FileOutputStream(new File(dir, "project.json")).close();
        return dir;
    }

    @Test
    public void deleteActionRemovesListedDraftsOnly() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File gone = draft(context, "shop", "d1");
        File kept = draft(context, "shop", "d2");

        Intent intent = new Intent("com.taobao.taopai.service.delete.draft")
                .putExtra("draft_param", "{\"biz_scene\":\"shop\",\"drafts\":[\"d1\",\"missing\"]}");
        // The delete work goes to the background, so the folder may still exist when startCommand
        // returns.
        Robolectric.buildService(DraftUniService.class, intent).create().startCommand(0, 1);

        // Polls for up to about two seconds until the folder is gone.
        for (int i = 0; i < 100 && gone.exists(); i++) {
            Thread.sleep(20);
        }
        // Runs any main-looper work the service posted, so it has finished before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(gone.exists());
        // Checking the file inside the folder, rather than the folder alone, would catch a partial
        // delete of d2.
        assertTrue(new File(kept, "project.json").exists());
    }
}
