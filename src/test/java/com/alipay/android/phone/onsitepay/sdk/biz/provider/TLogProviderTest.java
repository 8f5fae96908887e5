/*
 * Sends four appLog calls through OspManager's log provider and reads back the level and message
 * of each from Robolectric's ShadowLog under the TLogProvider.MODULE tag. The expected list maps
 * appLogWarn to WARN, error to ERROR and debug to DEBUG, and sends an unrecognised method name to
 * INFO.
 */
package com.alipay.android.phone.onsitepay.sdk.biz.provider;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import com.alipay.android.phone.onsitepay.sdk.biz.manager.OspManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The on-site pay SDK's log (OspManager's TLogProvider): the script's appLog methods map to log levels, unknown ones to info. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TLogProviderTest {

    @Test
    public void appLogMethodsChooseTheLevel() {
        // Drops earlier log records so that only these four lines are compared.
        ShadowLog.clear();
        OspManager.get().getLogProvider().appLog("appLogWarn", "w1");
        OspManager.get().getLogProvider().appLog("error", "e1");
        OspManager.get().getLogProvider().appLog("debug", "d1");
        OspManager.get().getLogProvider().appLog("somethingElse", "i1");

        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(TLogProvider.MODULE)) {
            lines.add(item.type + ":" + item.msg);
        }
        assertEquals("[" + Log.WARN + ": w1, " + Log.ERROR + ": e1, " + Log.DEBUG + ": d1, " + Log.INFO + ": i1]", lines.toString());
    }
}
