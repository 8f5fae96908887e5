/*
 * Creates draft folders in the module's draft data directory, each with an empty project1.json,
 * and drives DraftService in two ways. run() listens for the answer action on the local broadcast
 * manager, starts the service through Robolectric and polls until an answer arrives. The delete
 * test calls the static runDeleteDraft, replays every service intent the application recorded as
 * started into a service it created, and waits for the folder to vanish. Keys are read as hex: a
 * is 10, 2 is 2 and 1f is 31, so 1f is the newest; ff (255) would be higher but has no project
 * file.
 */
package com.taobao.taopai.business.draft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.taopai.utils.TPFileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The video draft service: it lists the saved drafts by key (hex folder names), answers the
 * newest, and deletes only folders of its own draft directory.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DraftServiceTest {

    private static File draft(Context context, String key) throws Exception {
        File dir = new File(TPFileUtils.getModuleDataDir(context, TPFileUtils.MODULE_DRAFT), key);
        // mkdirs returns false if the folder already exists, so each key may be created only once
        // per test.
        assertTrue(dir.mkdirs());
        // The empty project file is what marks the folder as a draft; the first test shows that a
        // folder without one is skipped.
        new FileOutputStream(new File(dir, "project1.json")).close();
        return dir;
    }

    /** Runs the action on a fresh service and waits for its worker to answer. */
    private static List<Intent> run(Context context, Intent action, String answer) throws Exception {
        List<Intent> answers = new ArrayList<>();
        // Collects every answer broadcast; the local broadcast manager delivers them on the main
        // looper, which this thread runs when it idles.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                answers.add(intent);
            }
        };
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(answer));
        try {
            // startCommand passes flags 0 and start id 1 to onStartCommand; the worker answers
            // later, not within this call.
            Robolectric.buildService(DraftService.class, action).create().startCommand(0, 1);
            // Up to 100 rounds of 20 ms, about two seconds in all. Each round idles the main
            // looper so a posted broadcast is delivered, and the loop stops at the first answer.
            for (int i = 0; i < 100 && answers.isEmpty(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            // Unregistering in finally keeps the receiver from catching broadcasts in later tests,
            // even when the wait throws.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
        // The list is empty if nothing answered within the wait; the caller asserts how many
        // answers came.
        return answers;
    }

    @Test
    public void lastDraftIsTheOneWithTheHighestKey() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        draft(context, "a");
        draft(context, "2");
        draft(context, "1f");
        // a folder without a project file is no draft
        assertTrue(new File(TPFileUtils.getModuleDataDir(context, TPFileUtils.MODULE_DRAFT), "ff").mkdirs());

        Intent get = new Intent(context, DraftService.class).setAction("com.taobao.taopai.service.draft.action.last_draft");
        List<Intent> answers = run(context, get, DraftService.RESULT_ACTION_LAST_DRAFT);

        assertEquals(1, answers.size());
        DraftDisplayInfo last = (DraftDisplayInfo) answers.get(0).getSerializableExtra(DraftService.K_LAST_DRAFT);
        // The answer names the draft with the highest hex key among the folders that hold a
        // project file.
        assertEquals("1f", last.draftKey);
        // ikey is the key's hex value: 0x1f is 31, above a (10) and 2 (2).
        assertEquals(0x1f, last.ikey);
    }

    @Test
    public void deleteRemovesTheDraftButNoFolderOutsideTheDrafts() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File gone = draft(context, "3");
        File outside = new File(context.getFilesDir(), "keep");
        assertTrue(outside.mkdirs());

        // The service is created by hand because Robolectric only records startService calls; the
        // recorded intents are passed to it below.
        DraftService service = Robolectric.buildService(DraftService.class).create().get();
        // A key with parent-directory segments aimed at a folder in the files directory; the test
        // expects that folder to survive.
        DraftService.runDeleteDraft(context, "../../keep");
        DraftService.runDeleteDraft(context, "3");
        // the deletes reach the service the way startService hands them on
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            service.onStartCommand(started, 0, 1);
        }
        // The delete runs off this thread, so the test polls for up to about two seconds.
        for (int i = 0; i < 100 && gone.exists(); i++) {
            Thread.sleep(20);
        }

        assertFalse(gone.exists());
        // The folder outside the draft directory is still there after both deletes.
        assertTrue(outside.isDirectory());
    }
}
