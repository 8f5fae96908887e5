/*
 * Runs InitColumbusTask and reads back from ColumbusService the product id and app key its data
 * provider returns and what its UI resolver gives for several numeric ids: white for 102, the
 * colour parsed from #202020 for 201, 0 for 7, a drawable for 300 and null for 301.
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
import android.graphics.Color;

import com.alipay.mobile.columbus.ColumbusService;

/** The survey start task (on by default) gives the survey service the app's data and colours. */
@RunWith(RobolectricTestRunner.class)
public class InitColumbusTaskTest {

    @Before
    public void setUp() {
        // Points the static app field at the Robolectric app before the task runs.
        CommonApplication.sApp = RuntimeEnvironment.getApplication();
    }

    @Test
    public void theSurveyServiceKnowsTheAppAndItsColours() {
        new InitColumbusTask(InitColumbusTask.TAG).run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());

        ColumbusService service = ColumbusService.getInstance();
        assertEquals("ANTUXSYS_QUATAVIO_ANDROID", service.getAppDataProvider().getProductId());
        assertEquals("columbus_appkey", service.getAppDataProvider().getAppkey());
        assertEquals(Color.WHITE, service.getUiConfigResolver().getColor(102));
        assertEquals(Color.parseColor("#202020"), service.getUiConfigResolver().getColor(201));
        // Id 7 yields 0 rather than an exception.
        assertEquals(0, service.getUiConfigResolver().getColor(7));
        assertNotNull(service.getUiConfigResolver().getDrawable(300));
        assertEquals(null, service.getUiConfigResolver().getDrawable(301));
    }
}
