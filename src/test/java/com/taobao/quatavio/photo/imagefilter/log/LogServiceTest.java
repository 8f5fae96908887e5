/*
 * Gets the LogService singleton for the application with external storage reported as mounted,
 * calls init for user u1, and checks two paths. In the first, .err log files for today, one day
 * back and ten days back are written; after the switch broadcast today's file stays, yesterday's
 * is gone with a .gz beside it, and the old one is deleted. In the second, one info entry is
 * logged and must appear in a non-empty file of today. tearDown destroys the service, resets its
 * static instance by reflection, and removes a /data tree the test created.
 */
package com.taobao.quatavio.photo.imagefilter.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/** The midnight SWITCH_LOG_FILE_ACTION broadcast reaching the receiver that init registers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogServiceTest {

    /**
     * Timestamp pattern of the log file names; a file's day is set by choosing the date formatted
     * with it.
     */
    private static final SimpleDateFormat NAME = new SimpleDateFormat("yyyy-MM-dd-HHmmss-SSS");
    private LogService service;
    private File createdRoot;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // createLogDir always makes the internal /data/data/<package>/log directory; remove it after.
        createdRoot = new File("/data").exists() ? null : new File("/data");
        // getInstance keeps its instance in a static field, which tearDown resets.
        service = LogService.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        service.destroy();
        // The field is private, so reflection sets it to null; without this the next test would
        // get the service destroyed here.
        Field instance = LogService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Only a /data directory that did not exist before the test is deleted, so an existing one
        // on the host is left alone.
        if (createdRoot != null) {
            deleteAll(createdRoot);
        }
    }

    /**
     * Deletes children before the directory itself, because File.delete fails on a directory that
     * is not empty. listFiles gives null for a plain file, which ends the recursion.
     */
    private static void deleteAll(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteAll(c);
            }
        }
        f.delete();
    }

    /**
     * Writes a one-line .err file for u1 dated daysBack days before now; 10, for example, gives a
     * name dated ten days ago.
     */
    private static File logFile(int daysBack) throws Exception {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, -daysBack);
        File f = new File(LogService.LOG_PATH_SDCARD_DIR, "u1_" + NAME.format(cal.getTime()) + ".err");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write("line\n".getBytes());
        }
        return f;
    }

    /**
     * Waits up to 100 times 50 ms (about five seconds), because the broadcast's work can finish
     * after the looper is idled. If the file is still there it returns quietly and leaves the
     * assert to fail.
     */
    private static void awaitGone(File f) throws InterruptedException {
        for (int i = 0; i < 100 && f.exists(); i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void switchBroadcastZipsPastDaysDeletesOldOnesAndKeepsToday() throws Exception {
        service.init("u1");
        File today = logFile(0);
        File yesterday = logFile(1);
        File old = logFile(10);

        // The action string must match the one the receiver from init listens for.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("SWITCH_LOG_FILE_ACTION"));
        shadowOf(Looper.getMainLooper()).idle();
        awaitGone(yesterday);
        awaitGone(old);

        assertTrue(today.exists());
        assertFalse(yesterday.exists());
        assertTrue(new File(yesterday.getPath().replace(".err", ".gz")).exists());
        assertFalse(old.exists());
    }

    @Test
    public void loggedEntryIsWrittenToTodaysFileOfTheUser() throws Exception {
        service.init("u1");
        LogService.logInfo(null, "Mod", "run", "boom");
        File dir = new File(LogService.LOG_PATH_SDCARD_DIR);
        File[] files = new File[0];
        // The entry reaches the file after logInfo returns, so this polls for a u1 .err file with
        // content for up to about five seconds.
        for (int i = 0; i < 100 && files.length == 0; i++) {
            Thread.sleep(50);
            files = dir.listFiles((d, n) -> n.startsWith("u1_") && n.endsWith(".err") && new File(d, n).length() > 0);
        }
        assertEquals(1, files.length);
        String text = new String(java.nio.file.Files.readAllBytes(files[0].toPath()));
        assertTrue(text, text.contains(": info Mod-run boom"));
        // The first 10 characters of the pattern are yyyy-MM-dd, so the name must carry today's
        // date.
        assertTrue(files[0].getName().startsWith("u1_" + NAME.format(new Date()).substring(0, 10)));
    }
}
