/*
 * Sends recordError and resetError calls to NetworkExceptionManager for a CDN IPv6 host and an
 * unrelated host, and watches TransportStrategy.enableCDNIPv6 and the CDN_USE_IPV6 setting. The
 * switch may land after the call returns, so the test waits before each check. tearDown sets the
 * setting back to 0 and drops the manager singleton so that counts do not leak between tests.
 */
package com.alipay.mobile.common.transport.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alipay.mobile.common.transport.TransportStrategy;
import com.alipay.mobile.common.transport.config.TransportConfigureItem;
import com.alipay.mobile.common.transport.config.TransportConfigureManager;
import com.alipay.mobile.common.transport.http.HttpUrlRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** Three network failures in a row on the IPv6 CDN host switch CDN IPv6 off; a success in between starts the count again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetworkExceptionManagerTest {
    private static final HttpUrlRequest CDN = new HttpUrlRequest("https://cdn-ipv6.example/a.png");
    private static final HttpUrlRequest OTHER = new HttpUrlRequest("https://other.example/a.png");

    @After
    public void tearDown() throws Exception {
        TransportConfigureManager.getInstance().setValue(TransportConfigureItem.CDN_USE_IPV6, "0");
        // INSTANCE is cleared by reflection so that the next getInstance builds a manager with no
        // recorded errors.
        Field f = NetworkExceptionManager.class.getDeclaredField("INSTANCE");
        f.setAccessible(true);
        f.set(null, null);
    }

    private static void waitForSwitch(boolean on) throws InterruptedException {
        // Polls up to 100 times at 10 ms, about 1 s, and returns early once the switch matches. It
        // never fails by itself and leaves that to the assertions.
        for (int i = 0; i < 100 && TransportStrategy.enableCDNIPv6() != on; i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void thirdCdnFailureInARowClosesIPv6() throws Exception {
        // Turns CDN IPv6 on so that there is something to switch off.
        TransportConfigureManager.getInstance().setValue(TransportConfigureItem.CDN_USE_IPV6, "1");
        NetworkExceptionManager manager = NetworkExceptionManager.getInstance();

        manager.recordError((byte) 2, CDN);
        manager.recordError((byte) 3, CDN);
        // The reset follows two CDN failures and clears that run before it reaches three.
        manager.resetError((byte) 2, CDN);
        manager.recordError((byte) 4, CDN);
        manager.recordError((byte) 2, CDN);
        // An error on another host must not count toward the CDN host's run.
        manager.recordError((byte) 2, OTHER);
        manager.recordError((byte) 1, CDN);
        // A fixed 100 ms pause lets any late switch land, so the check below catches one that came
        // too early.
        Thread.sleep(100);
        assertTrue(TransportStrategy.enableCDNIPv6());

        // The test expects this one further failure to close IPv6 and to write 0 back to the
        // setting.
        manager.recordError((byte) 3, CDN);
        waitForSwitch(false);
        assertFalse(TransportStrategy.enableCDNIPv6());
        assertEquals("0", TransportConfigureManager.getInstance().getStringValue(TransportConfigureItem.CDN_USE_IPV6));
    }
}
