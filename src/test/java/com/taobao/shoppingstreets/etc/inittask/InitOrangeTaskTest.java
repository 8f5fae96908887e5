package com.taobao.shoppingstreets.etc.inittask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.taobao.orange.GlobalOrange;
import com.taobao.quatavio.etc.GlobalVar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/**
 * The remote-config start task gives the config center the app's version and the server by the
 * app's mode: prod 0, dev 1, any other mode 2.
 */
@RunWith(RobolectricTestRunner.class)
public class InitOrangeTaskTest {

    private final String savedMode = GlobalVar.mode;

    @After
    public void restoreMode() {
        GlobalVar.mode = savedMode;
    }

    private static void runWithMode(String mode) {
        GlobalVar.mode = mode;
        new InitOrangeTask("InitOrangeTask").run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
    }

    @Test
    public void aProdAppUsesTheOnlineConfigServer() {
        runWithMode("prod");

        assertSame(RuntimeEnvironment.getApplication(), GlobalOrange.getContext());
        assertEquals(0, GlobalOrange.getConfig().env);
        assertEquals(GlobalVar.versionName, GlobalOrange.getConfig().appVersion);
    }

    @Test
    public void devAndOtherModesUseTheirOwnServers() {
        runWithMode("dev");
        assertEquals(1, GlobalOrange.getConfig().env);

        runWithMode("test");
        assertEquals(2, GlobalOrange.getConfig().env);
    }
}
