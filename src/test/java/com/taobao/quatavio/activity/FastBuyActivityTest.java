/*
 * Robolectric tests of the quick-pay page for store 34. setUp writes a canned fastBuyCreateOrder
 * answer: order F1, a total of 1250, a deducted fee of 250 and five available rights with bizType
 * 1 to 5. Typing an amount makes the page send that request, and the tests poll with idleFor until
 * the pay button reads "确认付款". The pay helper adds a confirmPay answer, presses pay and waits
 * until PayTask records a new order, whose last entry must be "sign-F1";
 * PayTask.setTestResultStatus decides whether that payment counts as done.
 */
package com.taobao.quatavio.activity;

// Needs the manifest entry for FastBuyActivity and the layout activity_fastbuy (totalMoney,
// real_fee, pay_button, ...).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.taobao.quatavio.R;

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
 * Quick pay: the typed amount becomes an order for the shop (its FastCreateTimerTask), and the pay
 * button shows what is left to pay; a zero amount resets the pay area instead (InitPayTimerTask).
 */
@RunWith(RobolectricTestRunner.class)
public class FastBuyActivityTest {
    private static final String API = "mtop.taobao.xlife.fastBuyCreateOrder";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
        String rights = "";
        // Builds the five rights, named 券1 to 券5, as one JSON list; a comma goes before every item
        // but the first.
        for (int type = 1; type <= 5; type++) {
            rights += (type > 1 ? "," : "") + "{\"name\":\"券" + type + "\",\"bizType\":" + type + ",\"available\":true}";
        }
        // Amounts are in cents: 1250 is 12.50 and the deducted 250 is 2.50, which leaves 10 to
        // pay.
        String data = "{\"success\":true,\"model\":{\"tradeNo\":\"F1\",\"totalAmount\":1250,"
                + "\"rights\":{\"deductedFee\":250,\"rights\":[" + rights + "]}}}";
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}")
                        .getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    /**
     * Writes an answer file named api_version.json that wraps the data with the api, the version
     * and a SUCCESS ret, in the same shape setUp uses.
     */
    private static void answer(File dir, String api, String version, String data) throws Exception {
        Files.write(new File(dir, api + "_" + version + ".json").toPath(),
                ("{\"api\":\"" + api + "\",\"v\":\"" + version + "\",\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}")
                        .getBytes(StandardCharsets.UTF_8));
    }

    /** Orders 12.50 at shop 34 and presses pay; the gateway asks for the order F1 to be paid with Alipay. */
    private FastBuyActivity pay() throws Exception {
        answer(folder.getRoot(), "mtop.taobao.xlife.confirmPay", "3.0", "{\"model\":{\"tradeStatus\":\"WAIT_BUYER_PAY\","
                + "\"tradeNo\":\"F1\",\"sign\":\"sign-F1\",\"payChannel\":{\"channel\":\"alipay\"}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FastBuyActivity.class)
                .putExtra(FastBuyActivity.STORE_ID, 34L);
        FastBuyActivity activity = Robolectric.buildActivity(FastBuyActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.totalMoney)).setText("12.5");
        TextView pay = activity.findViewById(R.id.pay_button);
        for (int i = 0; i < 500 && !pay.getText().toString().contains("确认付款"); i++) {
            // idleFor moves the looper clock forward 50 ms each round, so tasks posted with a
            // delay get to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // The order count taken before the click tells the loop below when a new payment has
        // reached PayTask.
        int before = PayTask.getOrders().size();
        pay.performClick();
        for (int i = 0; i < 200 && PayTask.getOrders().size() == before; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("sign-F1", PayTask.getOrders().get(PayTask.getOrders().size() - 1));
        return activity;
    }

    @Test
    public void anUnpaidOrderLeavesThePageOpen() throws Exception {
        FastBuyActivity activity = pay();

        // With no result status set, the payment does not count as done, so no order look-up is
        // sent and the page stays open.
        assertTrue(Mtop.sent().stream().noneMatch(r -> "mtop.taobao.xlife.queryOrderAfterPaid".equals(r.apiName)));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void aPaidOrderIsLookedUp() throws Exception {
        // The status is set only around pay() and reset in finally, so later tests see the default
        // result again.
        PayTask.setTestResultStatus("9000");
        try {
            pay();
        } finally {
            PayTask.setTestResultStatus(null);
        }

        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream().anyMatch(r -> "mtop.taobao.xlife.queryOrderAfterPaid".equals(r.apiName)
                && "F1".equals(r.params.get("tradeNo"))));
    }

    @Test
    public void ordersTheTypedAmount() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FastBuyActivity.class)
                .putExtra(FastBuyActivity.STORE_ID, 34L)
                .putExtra(FastBuyActivity.SHOP_NAME, "小吃店");
        FastBuyActivity activity = Robolectric.buildActivity(FastBuyActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.totalMoney)).setText("12.5");
        TextView pay = activity.findViewById(R.id.pay_button);
        for (int i = 0; i < 500 && !pay.getText().toString().contains("确认付款"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }

        // totalFee "1250" is the typed 12.5 sent in cents.
        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream().anyMatch(r -> API.equals(r.apiName)
                && "34".equals(r.params.get("storeId")) && "1250".equals(r.params.get("totalFee"))));
        // 12.50 ordered, 2.50 taken off by the shop's offer
        assertTrue(pay.getText().toString(), pay.getText().toString().startsWith("10元"));
        // the button is inside the window; the shop's offer shows its tick and its 优惠说明
        shadowOf(Looper.getMainLooper()).idle();
        // getLocationInWindow gives the button's top, and its bottom must not reach past the decor
        // view's height.
        int[] at = new int[2];
        pay.getLocationInWindow(at);
        assertTrue(at[1] + pay.getHeight() <= activity.getWindow().getDecorView().getHeight());
        // The first child of the rights list is the shop's offer row; its tick and its description
        // area must both be laid out with a nonzero size.
        View offer = ((android.view.ViewGroup) activity.findViewById(R.id.rights_listview)).getChildAt(0);
        for (int id : new int[] {R.id.rights_selected_icon, R.id.coupon_des_area}) {
            assertTrue(offer.findViewById(id).getWidth() > 0 && offer.findViewById(id).getHeight() > 0);
        }
    }

    @Test
    public void aZeroAmountResetsThePayArea() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FastBuyActivity.class)
                .putExtra(FastBuyActivity.STORE_ID, 34L);
        FastBuyActivity activity = Robolectric.buildActivity(FastBuyActivity.class, intent).setup().get();
        TextView realFee = activity.findViewById(R.id.real_fee);
        // A nonzero value is set first, so the wait below can only end once the page itself writes
        // "¥ 0".
        realFee.setText("¥ 7");

        ((EditText) activity.findViewById(R.id.totalMoney)).setText("0");
        for (int i = 0; i < 100 && !realFee.getText().toString().equals("¥ 0"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }

        assertEquals("¥ 0", realFee.getText().toString());
        // A zero amount must not send an order request.
        assertTrue(Mtop.sent().stream().noneMatch(r -> API.equals(r.apiName)));
    }
}
