package com.taobao.quatavio.service.accs.broadcastreceiver;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The push channel's RegistrationReceiver is declared in the manifest and takes a broadcast without doing anything (the push SDK does the work). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RegistrationReceiverTest {

    @Test
    public void isDeclaredAndTakesABroadcast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName(app, RegistrationReceiver.class);
        assertNotNull(app.getPackageManager().getReceiverInfo(name, PackageManager.GET_META_DATA));
        new RegistrationReceiver().onReceive(app, new Intent().setComponent(name));
    }
}
