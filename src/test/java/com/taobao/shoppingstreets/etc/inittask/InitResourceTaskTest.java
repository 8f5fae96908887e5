/*
 * Runs the resource start task in "test" mode and inspects Robolectric's shadow of the app. Among
 * the started-service intents there must be one whose component class is ResourceUpdateService.
 * The application held in CommonApplication must have at least one bound service connection. The
 * mode is global, so it is saved when the test object is built and restored afterwards.
 */
package com.taobao.shoppingstreets.etc.inittask;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.service.ResourceUpdateService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/**
 * The resource start task starts the H5/Weex resource update service and binds the first-screen
 * download service (in test mode it leaves the IM sign-in alone).
 */
@RunWith(RobolectricTestRunner.class)
public class InitResourceTaskTest {

    private final String savedMode = GlobalVar.mode;

    @Before
    public void setUp() {
        // Keeps an application set by an earlier test. If that app differs from the one passed to
        // run, the binding check at the end looks at the earlier app.
        if (CommonApplication.application == null) {
            CommonApplication.application = RuntimeEnvironment.getApplication();
        }
    }

    @After
    public void restoreMode() {
        GlobalVar.mode = savedMode;
    }

    @Test
    public void startsTheResourceUpdateAndBindsTheFirstScreenDownload() {
        GlobalVar.mode = "test";
        Application app = RuntimeEnvironment.getApplication();

        new InitResourceTask(InitResourceTask.TAG).run(app, new HashMap<String, Object>());

        // Scans every started intent, so the order in which the task starts services does not
        // matter.
        boolean updateStarted = false;
        for (Intent started : shadowOf(app).getAllStartedServices()) {
            // Intents without an explicit component are skipped, and the null check comes first so
            // getClassName is never called on null.
            updateStarted |= started.getComponent() != null
                    && ResourceUpdateService.class.getName().equals(started.getComponent().getClassName());
        }
        assertTrue(updateStarted);
        // The binding is checked on CommonApplication.application cast to Application, so that
        // field must hold an Application and not just a Context.
        assertTrue(shadowOf((Application) CommonApplication.application).getBoundServiceConnections().size() > 0);
    }
}
