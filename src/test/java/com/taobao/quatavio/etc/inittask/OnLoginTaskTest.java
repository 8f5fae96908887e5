/*
 * Runs the main login part of the graph, as MJTaskGenerator.genMainLogin lays it out, inside an
 * inline m-login stage, then reads back which user ACCSManager has bound. setUp saves the ACCS
 * client static and initializes a client with app key k. tearDown logs out, unbinds, and restores
 * the saved client. Two cases are covered: a user signed in with id 4242 gets bound, and with
 * nobody signed in the bound id stays null.
 */
package com.taobao.quatavio.etc.inittask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.taobao.accs.ACCSClient;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.AccsClientConfig;
import com.taobao.android.job.core.DAGSchedulerConfig;
import com.taobao.android.job.core.DAGStage;
import com.taobao.android.job.core.DAGTaskChain;
import com.taobao.android.job.core.SchedulePolicy;
import com.taobao.quatavio.application.MJLauncherTaskProvider;
import com.taobao.quatavio.application.MJTaskGenerator;
import com.taobao.login4android.Login;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The graph's login stage binds the signed-in user to push; with nobody signed in it binds no one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnLoginTaskTest {

    /**
     * Held as Object because it is read and written only through reflection on the private static
     * client field.
     */
    private Object savedClient;

    @Before
    public void setUp() throws Exception {
        savedClient = ReflectionHelpers.getStaticField(ACCSClient.class, "client");
        ACCSClient.init(RuntimeEnvironment.getApplication(), new AccsClientConfig.Builder().setAppKey("k").build());
    }

    @After
    public void tearDown() {
        // Undoes both sign-in and binding, so the nobody-signed-in case never inherits a bound
        // user from the other case.
        Login.logout();
        ACCSManager.unbindUser(RuntimeEnvironment.getApplication());
        ReflectionHelpers.setStaticField(ACCSClient.class, "client", savedClient);
    }

    /**
     * Shared by both tests, so they differ only in whether someone signed in before the stage
     * runs.
     */
    private void runLoginStage() {
        DAGStage<String, Void> stage = new DAGStage<>("m-login",
                new DAGSchedulerConfig<String, Void>(Runnable::run).setTaskProvider(new MJLauncherTaskProvider()));
        new MJTaskGenerator().genMainLogin(DAGTaskChain.from(stage));
        stage.execute(SchedulePolicy.IMMEDIATE);
    }

    @Test
    public void loginStageBindsTheSignedInUser() {
        // The second argument, 4242, is the id the assertion below expects ACCSManager to report
        // as bound.
        Login.signIn("shopper", "4242");
        runLoginStage();
        assertEquals("4242", ACCSManager.getBoundUserId());
    }

    @Test
    public void nobodySignedInBindsNoOne() {
        // No sign-in happens first, so the same stage must leave the bound id null.
        runLoginStage();
        assertNull(ACCSManager.getBoundUserId());
    }
}
