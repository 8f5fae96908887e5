/*
 * Starts MiaojieApplication as the Robolectric application and checks that start-up hands that
 * very instance to CommonApplication.sApp and CommonApplication.application, and that
 * MiaojieApplication.application is set.
 */
package com.taobao.quatavio;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.taobao.quatavio.application.CommonApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's start: the foundation classes read the app from CommonApplication. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MiaojieApplication.class)
public class MiaojieApplicationTest {

    @Test
    public void startHandsTheAppToTheFoundation() {
        Application app = RuntimeEnvironment.getApplication();
        // assertSame demands the same instance, not merely an equal one.
        assertSame(app, CommonApplication.sApp);
        assertSame(app, CommonApplication.application);
        assertNotNull(MiaojieApplication.application);
    }
}
