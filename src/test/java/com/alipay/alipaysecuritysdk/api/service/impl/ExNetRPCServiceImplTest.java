/*
 * Puts a fake ExNetService into ServiceManager's static SERVICES map under "mall#" plus the
 * external-net type, then starts ExNetRPCServiceImpl for app name "mall". The fake is a lambda
 * from the outgoing JSON string to a reply string. The service parses the reply into a
 * DeviceRpcResponse. When the transfer throws, the response comes back unsuccessful. With nothing
 * registered, updateStaticData returns null. tearDown empties the map after each test.
 */
package com.alipay.alipaysecuritysdk.api.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alipay.alipaysecuritysdk.api.service.ExNetService;
import com.alipay.alipaysecuritysdk.api.service.ServiceManager;
import com.alipay.alipaysecuritysdk.api.service.model.DeviceRpcRequest;
import com.alipay.alipaysecuritysdk.api.service.model.DeviceRpcResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Map;

/** Device data goes out through the host's network as JSON; its reply is read back, a failed transfer reads as unsuccessful, and no network gives no reply. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExNetRPCServiceImplTest {

    @SuppressWarnings("unchecked")
    private static Map<String, Object> services() throws Exception {
        // SERVICES is a private static map, so it is reached by reflection.
        Field f = ServiceManager.class.getDeclaredField("SERVICES");
        f.setAccessible(true);
        return (Map<String, Object>) f.get(null);
    }

    @After
    public void tearDown() throws Exception {
        // The map is static: without clearing it, one test's network would serve the next test.
        services().clear();
    }

    private static ExNetRPCServiceImpl service(ExNetService net) throws Exception {
        if (net != null) {
            // The key joins the same app name passed to initDataReportService with '#' and the
            // external-net type.
            services().put("mall#" + ServiceManager.TYPE_SERVICE_EXTERNAL_NET, net);
        }
        ExNetRPCServiceImpl impl = new ExNetRPCServiceImpl();
        impl.initDataReportService(RuntimeEnvironment.getApplication(), "mall", null);
        return impl;
    }

    @Test
    public void replyOfHostNetworkIsRead() throws Exception {
        final String[] sent = new String[1];
        DeviceRpcResponse response = service(json -> {
            sent[0] = json;
            return "{\"success\":true}";
        }).updateStaticData(new DeviceRpcRequest());

        assertTrue(response.isSuccess());
        // An empty DeviceRpcRequest goes out as "{}".
        assertEquals("{}", sent[0]);
    }

    @Test
    public void failedTransferIsUnsuccessfulAndNoNetworkGivesNothing() throws Exception {
        DeviceRpcResponse failed = service(json -> {
            // The IOException ends in an unsuccessful response; the call itself does not throw.
            throw new java.io.IOException("offline");
        }).updateStaticData(new DeviceRpcRequest());
        assertFalse(failed.isSuccess());

        // Clears the map so that no network is registered; service(null) adds none.
        services().clear();
        assertNull(service(null).updateStaticData(new DeviceRpcRequest()));
    }
}
