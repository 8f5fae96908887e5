/*
 * Runs the push start task once under Robolectric and checks three results. A default push client
 * must exist, the app's agoo message service must be registered by class name, and the
 * notification channel "miaojie_im_channel" must exist with maximum importance. setUp sets only
 * CommonApplication.sApp, not CommonApplication.application.
 */
package com.taobao.shoppingstreets.etc.inittask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.taobao.quatavio.application.CommonApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import android.app.NotificationManager;
import android.content.Context;

import com.taobao.accs.ACCSClient;
import com.taobao.agoo.TaobaoRegister;

/**
 * The push start task brings up the push client, names the app's message service for agoo and
 * makes the IM notification channel.
 */
@RunWith(RobolectricTestRunner.class)
public class InitNewAccsTaskTest {

    @Before
    public void setUp() {
        CommonApplication.sApp = RuntimeEnvironment.getApplication();
    }

    @Test
    public void theClientTheMessageServiceAndTheChannelAreSetUp() throws Exception {
        new InitNewAccsTask(InitNewAccsTask.TAG).run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());

        // getAccsClient is static, so this checks that the task left a default client in place.
        assertNotNull(ACCSClient.getAccsClient());
        // The service is stored as a fully qualified class-name string, so moving or renaming
        // TaobaoIntentService also requires changing this literal.
        assertEquals("com.taobao.shoppingstreets.TaobaoIntentService",
                TaobaoRegister.getAgooMsgReceiveService(RuntimeEnvironment.getApplication()));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // getNotificationChannel returns null for an id that was never created, so a non-null
        // result shows the task created the channel.
        assertNotNull(nm.getNotificationChannel("miaojie_im_channel"));
        // IMPORTANCE_MAX is the highest importance constant, so a channel created at any lower
        // level fails here.
        assertEquals(NotificationManager.IMPORTANCE_MAX, nm.getNotificationChannel("miaojie_im_channel").getImportance());
    }
}
