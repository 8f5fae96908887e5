/*
 * Checks WVAlipayInsideModule.execute, which takes an action name and a JSON parameter string and
 * answers the page through a WVCallBackContext. It returns true once an action is accepted with
 * its parameter. The answer arrives later, so the tests poll the context's last result.
 */
package com.taobao.android.inside.plugin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The web pages' Alipay Inside plugin: each call needs its parameter, and the inside service's answer reaches the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WVAlipayInsideModuleTest {

    private static WVAlipayInsideModule module() {
        WVAlipayInsideModule module = new WVAlipayInsideModule();
        // Initialized with the application and no web view.
        module.initialize(RuntimeEnvironment.getApplication(), null);
        return module;
    }

    @Test
    public void aPayQueryIsAnsweredWithTheServicesCode() throws Exception {
        WVCallBackContext page = new WVCallBackContext();
        assertTrue(module().execute("queryPay", "{\"dynamicId\":\"286612345678901234\"}", page));
        // Polls for up to 100 × 20 ms = 2 seconds for the asynchronous answer.
        for (int i = 0; i < 100 && page.getLastResult() == null; i++) {
            Thread.sleep(20);
        }
        // The answer is sent as a success even though the service's code inside it is FAILED, so
        // the page receives that code rather than an error.
        assertTrue(String.valueOf(page.getLastResult()), String.valueOf(page.getLastResult()).contains("\"code\":\"FAILED\""));
        assertTrue(page.isLastSuccess());
    }

    @Test
    public void aCallWithoutItsParameterOrAnUnknownActionIsRefused() {
        WVCallBackContext page = new WVCallBackContext();
        // preCheck without its parameter, auth with a parameter string that is not JSON, and an
        // action the module does not handle all return false.
        assertFalse(module().execute("preCheck", "{}", page));
        assertFalse(module().execute("auth", "not json", page));
        assertFalse(module().execute("logout", "{}", page));
    }

    @Test
    public void anAuthWithEmptyDataIsAnsweredWithAnError() throws Exception {
        WVCallBackContext page = new WVCallBackContext();
        // An empty authData still counts as present, so the call is accepted and the error comes
        // back asynchronously.
        assertTrue(module().execute("auth", "{\"authData\":\"\"}", page));
        for (int i = 0; i < 100 && page.getLastResult() == null; i++) {
            Thread.sleep(20);
        }
        assertNotNull(page.getLastResult());
        assertFalse(page.isLastSuccess());
    }
}
