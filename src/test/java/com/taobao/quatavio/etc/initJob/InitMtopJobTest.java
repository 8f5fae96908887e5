/*
 * Sets the mode, the environment switch and a stored location, runs the mtop job, then reads the
 * Mtop instance for the app. Nothing is reset afterwards: GlobalVar, the stored preferences and
 * the done mark stay as this test left them.
 */
package com.taobao.quatavio.etc.initJob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.etc.initutils.InitJobMap;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.intf.Mtop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The mtop start job: the app's mode picks the gateway environment; the stored location is sent. */
@RunWith(RobolectricTestRunner.class)
public class InitMtopJobTest {

    @Test
    public void devModeUsesThePrepareGatewayAndTheStoredLocation() {
        Application app = RuntimeEnvironment.getApplication();
        // Mode "dev" with switch "0" is the case that must select PREPARE.
        GlobalVar.mode = "dev";
        GlobalVar.envSwitch = "0";
        // Stored as strings; the job must hand them to Mtop unchanged.
        SharePreferenceHelper.getInstance().getSharedPreferencesEditor()
                .putString("LATITUDE_KEY", "30.27").putString("LONGITUDE_KEY", "120.15").commit();

        new InitMtopJob().execute("com.taobao.quatavio");

        Mtop mtop = Mtop.instance(app);
        assertEquals(EnvModeEnum.PREPARE, mtop.getEnvMode());
        assertEquals("30.27", mtop.getLatitude());
        assertEquals("120.15", mtop.getLongitude());
        // After the job, the online key index must be 0 and the daily key index 2.
        assertEquals(0, Mtop.getOnlineAppKeyIndex());
        assertEquals(2, Mtop.getDailyAppKeyIndex());
        assertTrue(InitJobMap.getInstance().containsKey("InitMtopJob"));
    }
}
