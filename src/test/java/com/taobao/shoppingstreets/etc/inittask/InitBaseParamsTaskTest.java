/*
 * Runs InitBaseParamsTask after setting mode test and TTID @before_, then checks that it forces
 * mode prod and envSwitch 0, sets CHANNEL_ID to the ttid string resource and rebuilds TTID by
 * joining that channel, the previous TTID and the version name. It also checks that APSecuritySdk
 * then holds device info whose IMEI is blank. Mode and TTID are saved when the instance is made
 * and restored after each test, and setUp fills the static app context only when it is unset.
 */
package com.taobao.shoppingstreets.etc.inittask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.utils.SystemUtil;
import com.taobao.shoppingstreets.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/**
 * The first start task fixes the app's globals: production mode, the channel and a TTID built from
 * the channel, the TTID before it and the version; the security SDK gets the device ids but never
 * an IMEI.
 */
@RunWith(RobolectricTestRunner.class)
public class InitBaseParamsTaskTest {

    private final String savedMode = GlobalVar.mode;
    private final String savedTtid = Constant.TTID;

    @After
    public void restore() {
        GlobalVar.mode = savedMode;
        Constant.TTID = savedTtid;
    }

    @Before
    public void setUp() {
        if (CommonApplication.application == null) {
            CommonApplication.application = RuntimeEnvironment.getApplication();
        }
    }

    @Test
    public void setsTheProductionGlobalsAndHidesTheImei() {
        // Starting from test shows the task overwrites the mode rather than keeping it.
        GlobalVar.mode = "test";
        // A known previous TTID lets the check below see it kept in the middle of the new one.
        Constant.TTID = "@before_";
        String channel = RuntimeEnvironment.getApplication().getString(R.string.ttid);

        new InitBaseParamsTask(InitBaseParamsTask.TAG).run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());

        assertEquals("prod", GlobalVar.mode);
        assertEquals("0", GlobalVar.envSwitch);
        assertEquals(channel, Constant.CHANNEL_ID);
        // With channel C and version name V the expected TTID is C followed by @before_ followed
        // by V, with no separator added between the parts.
        assertEquals(channel + "@before_" + SystemUtil.getVersionName(), Constant.TTID);
        assertNotNull(APSecuritySdk.getDeviceInfo());
        assertEquals("", APSecuritySdk.getDeviceInfo().getImei());
    }
}
