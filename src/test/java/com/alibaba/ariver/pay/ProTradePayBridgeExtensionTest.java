/*
 * Drives tradePay through an ApiContext and a BridgeCallback that only record. The ApiContext
 * hands back the Robolectric application and keeps each started Intent instead of launching it.
 * The callback keeps each answer, so the assertions read both lists after the call. The first test
 * seeds session cookies, checks the cashier Intent, then sends the failure broadcast twice and
 * expects a single answer. The second passes an empty order and an empty trade number and expects
 * INVALID_PARAM with nothing started.
 */
package com.alibaba.ariver.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** A mini app pays: the cashier gets the order with the app's biz context and the session; its result goes back to the page once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProTradePayBridgeExtensionTest {
    /**
     * The Robolectric application serves as the app context, and its package name is the one the
     * cashier Intent must target.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Intents passed to startActivity, in call order, so index 0 is the first launch.
     */
    private final List<Intent> started = new ArrayList<>();
    /**
     * JSON and BridgeResponse answers land in the same list, so the size check counts both kinds.
     */
    private final List<Object> answers = new ArrayList<>();

    private final ApiContext apiContext = new ApiContext() {
        @Override
        public Context getAppContext() {
            return app;
        }

        @Override
        public void startActivity(Intent intent) {
            started.add(intent);
        }
    };

    private final BridgeCallback callback = new BridgeCallback() {
        @Override
        public void sendJSONResponse(JSONObject response) {
            answers.add(response);
        }

        @Override
        public void sendBridgeResponse(BridgeResponse response) {
            answers.add(response);
        }
    };

    @After
    public void tearDown() {
        // CookieManager is a process-wide singleton; clearing it after each test keeps the session
        // cookie from carrying into other tests.
        CookieManager.getInstance().removeAllCookies(null);
    }

    @Test
    public void orderGoesToTheCashierAndTheResultBackToThePage() {
        // Two cookies on one domain: the test expects only cookie2's value "sid42" to end up as
        // user_token, not the "a=1" set first.
        CookieManager.getInstance().setCookie("taobao.com", "a=1");
        CookieManager.getInstance().setCookie("taobao.com", "cookie2=sid42");

        // The trade number is null and the order string is given, so this takes the order path;
        // the App id 2021 must show up in the bizcontext.
        new ProTradePayBridgeExtension().tradePay(apiContext, null, "total_fee=\"1\"", new App("2021", null), callback);

        Intent cashier = started.get(0);
        assertEquals("com.alipay.mobilepay.android", cashier.getAction());
        assertEquals(app.getPackageName(), cashier.getPackage());
        // The order keeps its own text first and gains the biz context behind it, e.g.
        // total_fee="1" becomes total_fee="1"&bizcontext=... .
        assertTrue(cashier.getStringExtra("order_info"), cashier.getStringExtra("order_info").startsWith("total_fee=\"1\"&bizcontext="));
        assertTrue(cashier.getStringExtra("order_info").contains("2021"));
        assertEquals("sid42", JSON.parseObject(cashier.getStringExtra("extend_params")).getString("user_token"));

        // The same failure broadcast is sent twice, yet answers must still hold one entry, so the
        // page gets the result only once.
        Intent failed = new Intent("com.alipay.android.app.pay.ACTION_PAY_FAILED").putExtra("resultStatus", "6001");
        LocalBroadcastManager.getInstance(app).sendBroadcast(failed);
        LocalBroadcastManager.getInstance(app).sendBroadcast(failed);
        // LocalBroadcastManager delivers on the main looper; without idling it, no receiver would
        // have run when answers is checked.
        ShadowLooper.idleMainLooper();

        assertEquals(1, answers.size());
        // The broadcast's resultStatus "6001" is expected back under the key resultCode.
        assertEquals("6001", ((JSONObject) answers.get(0)).getString("resultCode"));
    }

    @Test
    public void payWithoutOrderOrTradeNumberIsRefused() {
        // Both the trade number and the order are empty and the App is null; the call must refuse
        // before any Intent is started.
        new ProTradePayBridgeExtension().tradePay(apiContext, "", "", null, callback);

        assertSame(BridgeResponse.INVALID_PARAM, answers.get(0));
        assertTrue(started.isEmpty());
    }
}
