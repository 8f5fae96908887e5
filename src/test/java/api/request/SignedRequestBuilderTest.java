/*
 * Checks that SignedRequestBuilder, used as an OkHttp interceptor, adds a signature and the shop
 * headers to an outgoing request. send puts the builder in front of a stub interceptor. The stub
 * records the request it receives and answers 200 with an empty JSON body, so the test needs no
 * network.
 */
package api.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import app.context.AppContextHolder2;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Every shop API request leaves with the shop's headers and a signature over its parameters. */
@RunWith(RobolectricTestRunner.class)
public class SignedRequestBuilderTest {

    private static Request send(Request request) throws Exception {
        final AtomicReference<Request> seen = new AtomicReference<>();
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new SignedRequestBuilder())
                .addInterceptor(chain -> {
                    seen.set(chain.request());
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(200).message("OK")
                            .body(ResponseBody.create(MediaType.parse("application/json"), "{}")).build();
                })
                .build();
        // close releases the stub body; only the recorded request is needed.
        client.newCall(request).execute().close();
        return seen.get();
    }

    @Test
    public void requestCarriesSignAndShopHeaders() throws Exception {
        AppContextHolder2.setAppContext(RuntimeEnvironment.getApplication());
        Request sent = send(new Request.Builder().url("https://shop.example/api/prod/x?b=2&a=1").build());
        String sign = sent.header("sign");
        assertNotNull(sign);
        // The sign must be exactly 32 lowercase hex characters, a 128-bit value written in hex.
        assertTrue(sign, sign.matches("[0-9a-f]{32}"));
        assertNotNull(sent.header("app-key"));
        assertEquals("1.0.0", sent.header("accept-version"));
        assertTrue(sent.header("ymt-pars").contains("client=android"));
        assertTrue(sent.header("User-Agent").startsWith("01Android"));
    }
}
