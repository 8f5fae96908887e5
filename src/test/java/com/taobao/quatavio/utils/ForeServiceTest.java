/*
 * Creates ForeService under Robolectric with an explicit intent and checks that it refuses binding
 * and returns START_NOT_STICKY. It then destroys the service and checks that the package manager
 * resolves the intent to this class, which requires the service to be declared in the manifest.
 */
package com.taobao.quatavio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/** The keep-alive service the start process starts is a started (not bound) service that handles its intent and stops. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForeServiceTest {

    @Test
    public void startsHandlesAndStops() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ForeService.class);
        ServiceController<ForeService> controller = Robolectric.buildService(ForeService.class, intent).create();
        // A null binder means clients cannot bind, so the service runs only when started.
        assertNull(controller.get().onBind(intent));
        // With START_NOT_STICKY, the system does not recreate the service after its process is
        // killed unless a new start intent arrives.
        assertEquals(android.app.Service.START_NOT_STICKY, controller.get().onStartCommand(intent, 0, 1));
        controller.destroy();
        assertEquals(ForeService.class.getName(), app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
    }
}
