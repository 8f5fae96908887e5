/*
 * Drives the shared ArNavigationSession singleton through init, parameter checks, POI name
 * translation and navigation by name. One instance serves every test, so setUp clears the
 * "arnav.server" system property and the translation table before each test. tearDown destroys the
 * session and clears the table again, so no state carries into the next test.
 */
package com.alibaba.ailabs.arnavigatorsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.ailabs.arnavigatorsdk.bean.ServerConfigBean;
import com.alibaba.ailabs.arnavigatorsdk.callback.IArNaviInitCallback;
import com.alibaba.ailabs.arnavigatorsdk.helpers.http.HttpCode;
import com.alibaba.ailabs.arnavigatorsdk.utils.JsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The AR navigator SDK's session: init without an AR server fails through the init callback,
 * bad parameters are refused, and POI display names are set once and translated one step.
 */
@RunWith(RobolectricTestRunner.class)
public class ArNavigationSessionTest {
    private ArNavigationSession session;

    @Before
    public void setUp() {
        // Clearing the property leaves init with no server address, which is the case the first
        // test checks.
        System.clearProperty("arnav.server");
        session = (ArNavigationSession) ArNavigationSession.getInstance();
        session.clearPoiNameTranslation();
    }

    @After
    public void tearDown() {
        session.destroy();
        session.clearPoiNameTranslation();
    }

    private static String config() {
        ServerConfigBean bean = new ServerConfigBean();
        bean.setAppId("app");
        bean.setAppKey("key");
        return JsonUtils.toJson(bean);
    }

    @Test
    public void initWithoutServerReportsNetworkErrorToTheCallback() {
        Context context = RuntimeEnvironment.getApplication();
        // These slots hold isSuccess, errCode and errMsg. The asserts read them right after init
        // returns, so the test depends on the callback having run inside init.
        final Object[] result = new Object[3];
        session.init(context, config(), new IArNaviInitCallback() {
            @Override
            public void onInitResult(boolean isSuccess, int errCode, String errMsg) {
                result[0] = isSuccess;
                result[1] = errCode;
                result[2] = errMsg;
            }
        });
        assertEquals(Boolean.FALSE, result[0]);
        assertEquals(HttpCode.CLIENT_CODE_NETWORK_ERROR, result[1]);
        assertFalse(session.isSdkInitSuccess());
    }

    @Test
    public void initRefusesMissingContextAndBadConfig() {
        // Each bad call must throw. If a call returns instead, fail ends the test, and the empty
        // catch accepts any RuntimeException.
        IArNaviInitCallback callback = (ok, code, msg) -> { };
        try {
            session.init(null, config(), callback);
            fail("a null context must be refused");
        } catch (RuntimeException expected) {
        }
        try {
            session.init(RuntimeEnvironment.getApplication(), "not json", callback);
            fail("a config that is no JSON must be refused");
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void poiNameTranslationIsSetOnceAndTranslatedOneStep() {
        // The first mapping for a key wins: the second set on "A101" returns false and keeps the
        // first name. A mapped name can itself be a key, as the third set shows.
        assertTrue(session.setPoiNameTranslation("A101", "咖啡店"));
        assertFalse(session.setPoiNameTranslation("A101", "书店"));
        assertTrue(session.setPoiNameTranslation("咖啡店", "别名"));

        // Translation takes one step only. "A101" gives its own mapped name and not the name
        // mapped from that one, and the unmapped "B202" comes back unchanged.
        assertEquals("咖啡店", session.translatePoiName("A101"));
        assertEquals("B202", session.translatePoiName("B202"));

        // After removal the key translates to itself again.
        session.removePoiNameTranslation("A101");
        assertEquals("A101", session.translatePoiName("A101"));
    }

    @Test
    public void navigationByUnknownPoiNameIsRefused() {
        try {
            // No POI data is loaded here, so every name is unknown. The refusal must also leave
            // navigation stopped.
            session.startNavigationByPoiName("nowhere");
            fail("no POI data has been loaded, so the name cannot be found");
        } catch (RuntimeException expected) {
        }
        assertFalse(session.isNavigationRunning());
    }
}
