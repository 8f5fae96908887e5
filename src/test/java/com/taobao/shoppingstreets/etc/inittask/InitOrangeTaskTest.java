/*
 * Replaces the OrangeConfigImpl singleton with a subclass whose init only records its context and
 * OConfig, then runs the remote-config start task under a chosen GlobalVar.mode and checks the
 * recorded env and appVersion. The swap takes effect only if the task reaches OrangeConfigImpl
 * through its static mInstance field. The real instance and the mode are saved at construction and
 * put back after each test.
 */
package com.taobao.shoppingstreets.etc.inittask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.taobao.orange.OConfig;
import com.taobao.orange.OrangeConfigImpl;
import com.taobao.quatavio.etc.GlobalVar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;

/**
 * The remote-config start task gives the config center the app's version and the server by the
 * app's mode: prod 0, dev 1, any other mode 2.
 */
@RunWith(RobolectricTestRunner.class)
public class InitOrangeTaskTest {

    private final String savedMode = GlobalVar.mode;
    /**
     * Read by reflection before setUp replaces it, so restore can put the original singleton back.
     */
    private final Object savedConfig = ReflectionHelpers.getStaticField(OrangeConfigImpl.class, "mInstance");
    /**
     * Written by the stub's init. They stay null if the task never calls init, and each run
     * overwrites the values from the run before.
     */
    private Context initContext;
    private OConfig initConfig;

    @Before
    public void setUp() {
        // The override does not call super, so the real config-center init never runs during these
        // tests.
        ReflectionHelpers.setStaticField(OrangeConfigImpl.class, "mInstance", new OrangeConfigImpl() {
            @Override
            public void init(Context context, OConfig config) {
                initContext = context;
                initConfig = config;
            }
        });
    }

    @After
    public void restore() {
        GlobalVar.mode = savedMode;
        ReflectionHelpers.setStaticField(OrangeConfigImpl.class, "mInstance", savedConfig);
    }

    private static void runWithMode(String mode) {
        GlobalVar.mode = mode;
        new InitOrangeTask("InitOrangeTask").run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
    }

    @Test
    public void aProdAppUsesTheOnlineConfigServer() {
        runWithMode("prod");

        assertSame(RuntimeEnvironment.getApplication(), initContext);
        // A recorded env of 0 shows the task took the prod branch.
        assertEquals(0, initConfig.env);
        // Both sides read GlobalVar.versionName, so the check holds for whatever version the test
        // build carries.
        assertEquals(GlobalVar.versionName, initConfig.appVersion);
    }

    @Test
    public void devAndOtherModesUseTheirOwnServers() {
        runWithMode("dev");
        assertEquals(1, initConfig.env);

        // The second run overwrites initConfig, so the assertion reads 2 only if "test" falls into
        // the any-other-mode branch.
        runWithMode("test");
        assertEquals(2, initConfig.env);
    }
}
