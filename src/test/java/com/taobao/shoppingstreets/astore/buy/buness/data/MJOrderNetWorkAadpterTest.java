/*
 * Builds the order network adapter on the Robolectric application and checks that initAsyncRequest
 * sets the async API and version and has the same parameter map as the render and submit requests.
 */
package com.taobao.shoppingstreets.astore.buy.buness.data;

import static org.junit.Assert.assertEquals;

import com.alibaba.android.halo.base.data.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The order page's async request carries the same params as its render and submit requests. */
@RunWith(RobolectricTestRunner.class)
public class MJOrderNetWorkAadpterTest {

    @Test
    public void theAsyncRequestCarriesExParamsAsRenderAndSubmitDo() {
        MJOrderNetWorkAadpter adapter = new MJOrderNetWorkAadpter(RuntimeEnvironment.getApplication());
        Request async = adapter.initAsyncRequest();

        assertEquals("mtop.trade.order.async.astore", async.getApiName());
        assertEquals("1.0", async.getApiVersion());
        assertEquals(MJOrderNetWorkAadpter.PAGE_TYPE, async.getParams().get("pageType"));
        assertEquals(MJOrderNetWorkAadpter.ULTRON_VERSION, async.getParams().get("ultronVersion"));
        // exParams is compared as exact JSON text, so key order and spacing matter.
        assertEquals("{\"hasInstallCUP\":false}", async.getParams().get("exParams"));
        // Map equality requires every key and value to match, not only the three checked above.
        assertEquals(adapter.initQueryRequest().getParams(), async.getParams());
        assertEquals(adapter.initSubmitRequest().getParams(), async.getParams());
    }
}
