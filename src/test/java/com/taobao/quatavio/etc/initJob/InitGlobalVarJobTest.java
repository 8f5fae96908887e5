/*
 * Checks how the global-variables job builds Constant.TTID and CHANNEL_ID and resets
 * GlobalVar.log. It writes these statics directly and restores none of them.
 */
package com.taobao.quatavio.etc.initJob;

import static org.junit.Assert.assertEquals;

import com.taobao.quatavio.R;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.utils.SystemUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The global-variables start job: the request ttid and channel come from the ttid resource. */
@RunWith(RobolectricTestRunner.class)
public class InitGlobalVarJobTest {

    @Test
    public void theTtidIsBuiltFromTheResourceAndTheVersion() {
        String ttid = RuntimeEnvironment.getApplication().getString(R.string.ttid);
        // The job joins the resource ttid, the TTID already set and the version name, so resource
        // "r" and version "2.1" give "r_h53_2.1".
        Constant.TTID = "_h53_";
        // Set to enable so the assert shows the job switching it to disable.
        GlobalVar.log = "enable";

        new InitGlobalVarJob().execute("main");

        assertEquals(ttid + "_h53_" + SystemUtil.getVersionName(), Constant.TTID);
        assertEquals(ttid, Constant.CHANNEL_ID);
        assertEquals("disable", GlobalVar.log);
    }
}
