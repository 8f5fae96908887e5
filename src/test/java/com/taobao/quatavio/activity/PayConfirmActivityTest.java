/*
 * Opens the pay-confirm screen for trade P9 with a canned getWait4ConfirmOrder answer and pumps
 * the main looper until the store name appears. It then checks the request, the pay button, and
 * that each caption and amount is shown. Amounts in the answer are in hundredths of a yuan: the
 * 2000 total shows as ¥20, and 2000 less the 500 deduction gives the ¥15 payable and the 15 on the
 * button.
 */
package com.taobao.quatavio.activity;

// Needs the manifest entry for PayConfirmActivity and the layout activity_pay_confirm (store_name,
// real_pay, payment_button, ...).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.RealTouch;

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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Confirming a pay order: the waiting order is loaded, its amounts stand under their captions, and the pay button asks
 * for the total less the shop's deduction.
 */
@RunWith(RobolectricTestRunner.class)
public class PayConfirmActivityTest {
    private static final String API = "mtop.taobao.xlife.getWait4ConfirmOrder";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
        // With undiscountableAmount at 0, the expected payable is simply 2000 − 500 = 1500, shown
        // as 15.
        String data = "{\"model\":{\"storeName\":\"咖啡店\",\"totalAmount\":2000,\"undiscountableAmount\":0,"
                + "\"rights\":{\"rightsCandidateDO\":{\"deductedFee\":500}}}}";
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}")
                        .getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void showsTheOrderToPay() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayConfirmActivity.class)
                .putExtra(PayConfirmActivity.TRADE_NO, "P9");
        PayConfirmActivity activity = Robolectric.buildActivity(PayConfirmActivity.class, intent).setup().get();
        TextView store = activity.findViewById(R.id.store_name);
        for (int i = 0; i < 500 && !"咖啡店".contentEquals(store.getText()); i++) {
            // idleFor also moves the looper clock 50 ms each round, so delayed posts run too; this
            // polls up to 500 rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }

        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream().anyMatch(r -> API.equals(r.apiName)
                && "P9".equals(r.params.get("tradeNo"))));
        assertEquals("咖啡店", store.getText().toString());
        TextView pay = activity.findViewById(R.id.payment_button);
        // startsWith allows text after the 15 on the button; the message shows the actual text on
        // failure.
        assertTrue(pay.getText().toString(), pay.getText().toString().startsWith("15"));
        // Once the order is loaded, the pay button must be enabled.
        assertTrue(pay.isEnabled());
        // RealTouch.shown must find each caption and amount in the window; ¥20 is the 2000 total
        // and ¥15 the 1500 payable.
        for (String caption : new String[] {"消费总额", "不参与优惠金额", "实付金额", "¥20", "¥15"}) {
            assertNotNull(caption, RealTouch.shown(activity.getWindow().getDecorView(), caption));
        }
    }
}
