/*
 * Drives the pay-code screen under Robolectric against a folder of canned Mtop answers. setUp
 * points Mtop at a temporary folder that holds one success answer for the Alipay-account check,
 * and clears the record of sent requests. Each screen test then polls the main looper until the
 * view it watches changes, and tearDown unsets the folder again. The no-server test unsets the
 * folder itself before building the screen, so its account request gets no answer. The last test
 * calls the paycode-query listener directly, with a handler on the main looper, and checks which
 * message codes it posts.
 */
package com.taobao.quatavio.activity;

// Needs the manifest entry for PayOnsiteActivity and the layout activity_payonsite (paytopbar,
// alipayaccout, alipayaccoutStatus, ...).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.RealTouch;
import com.taobao.quatavio.business.MtopO2oOrderManagerQueryOrderByPaycodeResponse;
import com.taobao.quatavio.business.MtopO2oOrderManagerQueryOrderByPaycodeResponseData;
import com.taobao.quatavio.business.QueryOrderByPaycodeBusinessListener;
import com.taobao.shoppingstreets.business.datatype.QueryOrderByPaycodeInfo;

import mtopsdk.mtop.domain.MtopResponse;

import mtopsdk.mtop.intf.Mtop;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The pay-code screen checks the user's Alipay account first and shows which account pays; with no server it says the
 * shop takes no code payment.
 */
@RunWith(RobolectricTestRunner.class)
public class PayOnsiteActivityTest {
    /**
     * Names the answer file as API plus "_2.0.json" and is also the apiName searched for in the
     * sent-request record; the JSON's "v" field repeats that version.
     */
    private static final String API = "mtop.taobao.taojie.hasAlipayAccount";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Must be set before the activity is built, because the request goes out during setup; the
        // rule gives each test a fresh folder, so answers do not carry from one test to the next.
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        // Drops requests recorded by earlier tests, so the anyMatch check below sees only this
        // test's traffic.
        Mtop.clearSent();
        String data = "{\"success\":true,\"hasAlipay\":true,\"alipay\":{\"account\":\"a***@example.com\",\"statusDesc\":\"已认证\"}}";
        Files.write(new File(folder.getRoot(), API + "_2.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"2.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}")
                        .getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void showsThePayingAlipayAccount() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayOnsiteActivity.class);
        ActivityController<PayOnsiteActivity> controller =
                Robolectric.buildActivity(PayOnsiteActivity.class, intent).setup();
        PayOnsiteActivity activity = controller.get();
        TextView account = activity.findViewById(R.id.alipayaccout);
        // The answer arrives asynchronously, so this polls up to 500 times, idling the main looper
        // and sleeping 10 ms each round (about 5 s at most). It stops early once the account text
        // contains the address from the canned answer; on timeout it falls through, and the
        // assertions below then fail.
        for (int i = 0; i < 500 && !account.getText().toString().contains("example"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream().anyMatch(r -> API.equals(r.apiName)));
        // The label is a fixed prefix plus the account from the answer, while the status below
        // comes from statusDesc wrapped in parentheses.
        assertEquals("支付宝：a***@example.com", account.getText().toString());
        assertEquals("(已认证)", ((TextView) activity.findViewById(R.id.alipayaccoutStatus)).getText().toString());
        // leave the screen so its refresh timers stop
        controller.pause().stop().destroy();
    }

    @Test
    public void withNoServerTheBannerSaysTheShopTakesNoCodePayment() throws Exception {
        // Unsetting the property here overrides setUp, so the account request finds no answer
        // folder.
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        ActivityController<PayOnsiteActivity> controller = Robolectric.buildActivity(PayOnsiteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PayOnsiteActivity.class)).setup();
        View banner = controller.get().findViewById(R.id.no_service);
        // Waits at most 300 rounds for the banner to turn visible; the extra idle after the loop
        // runs anything queued while the banner was being filled.
        for (int i = 0; i < 300 && banner.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();

        // Passes when RealTouch.shown finds the no-code-payment text under the banner and returns
        // something non-null.
        assertTrue(RealTouch.shown(banner, "该商户暂不支持扫码支付") != null);
        controller.pause().stop().destroy();
    }

    @Test
    public void aPaycodeQueryThatFindsAnOrderIsReportedAsFound() {
        List<Integer> what = new ArrayList<>();
        // Records each message's what code in the order the messages arrive, so the final list
        // checks both the codes and their order.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                what.add(msg.what);
            }
        };
        MtopO2oOrderManagerQueryOrderByPaycodeResponse found = new MtopO2oOrderManagerQueryOrderByPaycodeResponse();
        found.setData(new MtopO2oOrderManagerQueryOrderByPaycodeResponseData());
        // A single empty QueryOrderByPaycodeInfo is enough to make results non-empty; the second
        // response has data but no results set.
        found.getData().results = new ArrayList<>(Collections.singletonList(new QueryOrderByPaycodeInfo()));
        MtopO2oOrderManagerQueryOrderByPaycodeResponse none = new MtopO2oOrderManagerQueryOrderByPaycodeResponse();
        none.setData(new MtopO2oOrderManagerQueryOrderByPaycodeResponseData());

        new QueryOrderByPaycodeBusinessListener(handler, RuntimeEnvironment.getApplication())
                .onSuccess(new MtopResponse(), found, null);
        new QueryOrderByPaycodeBusinessListener(handler, RuntimeEnvironment.getApplication())
                .onSuccess(new MtopResponse(), none, null);
        // Runs any messages the two listeners queued on the main looper before the list is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        // The response with an order must produce 11076 and the empty one 11077, in that order.
        assertEquals(Arrays.asList(11076, 11077), what);
    }
}
