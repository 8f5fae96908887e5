/*
 * Checks the order confirmation screen against a fake request layer. The first test needs no
 * canned answer; it only looks for a request whose data carries the trade number T77. The other
 * three go through openWith. It writes a canned answer for the confirm-detail API, opens the
 * screen on T77, and waits until the pickup user line has text. With receipt way 2, the screen
 * shows receiver, phone and delivery address, plus a provider menu. With receipt way 1, it shows
 * the pickup store and the joined pickup address.
 */
package com.taobao.quatavio.activity;

// Needs the manifest entry for AnniOrderConfirmActivity and the layout activity_anni_order_confirm (topbar).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import mtopsdk.mtop.intf.Mtop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Order confirmation: the screen asks for the confirm detail of the order it was given. */
@RunWith(RobolectricTestRunner.class)
public class AnniOrderConfirmActivityTest {

    @Test
    public void asksForTheOrdersConfirmDetail() {
        // Clearing the record means the search below sees only requests sent while this screen
        // opened.
        Mtop.clearSent();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnniOrderConfirmActivity.class)
                .putExtra(AnniOrderConfirmActivity.KEY_TRADE_NO, "T77");
        AnniOrderConfirmActivity activity = Robolectric.buildActivity(AnniOrderConfirmActivity.class, intent).setup().get();

        // The message argument is the list of sent requests, so a failure prints what was actually
        // sent. Requests with null data are skipped instead of throwing.
        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream().anyMatch(r -> r.data != null && r.data.contains("T77")));
    }

    @Test
    public void theDeliveryAddressReadsAsLabelAndValue() throws Exception {
        AnniOrderConfirmActivity activity = openWithAnOrder();
        android.widget.TextView user = activity.findViewById(com.taobao.quatavio.R.id.pickup_userinfo);

        assertEquals("收货人： 周晓雯 13800000000", user.getText().toString());
        assertEquals("收货地址： 文一西路1号", ((android.widget.TextView) activity.findViewById(
                com.taobao.quatavio.R.id.pickup_delivery_address)).getText().toString());
    }

    /** The delivery choice opens a menu that lists the providers and closes with its 关闭. */
    @Test
    public void theDeliveryChoiceListsTheProvidersAndCloses() throws Exception {
        AnniOrderConfirmActivity activity = openWithAnOrder();
        // The click only queues the popup, so the main looper is idled before the popup is looked
        // up.
        activity.findViewById(com.taobao.quatavio.R.id.select_pickup).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        // The application shadow returns the popup window shown most recently, which here is the
        // delivery menu.
        android.widget.PopupWindow menu = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.widget.TextView provider = menu.getContentView().findViewById(com.taobao.quatavio.R.id.logistic_info);
        // isShown and a positive width require the row to be visible and laid out, not just
        // present in the tree. The text must equal the provider name from the model.
        assertTrue(provider.isShown() && provider.getWidth() > 0 && "顺丰".contentEquals(provider.getText()));
        android.widget.TextView close = menu.getContentView().findViewById(com.taobao.quatavio.R.id.close_area);
        assertTrue(close.isShown() && close.getHeight() > 0 && "关闭".contentEquals(close.getText()));
        close.performClick();
        // The close click must dismiss the popup directly, without another looper pass.
        assertTrue(!menu.isShowing());
    }

    /** An order that can only be picked up at the store opens and shows where to pick it up. */
    @Test
    public void aStorePickupOnlyOrderShowsItsPickupStore() throws Exception {
        // Receipt way 1 makes this a store-pickup order. The city, area and address parts are
        // joined with no separator, which is what the second assert below expects.
        AnniOrderConfirmActivity activity = openWith("{\"storeName\":\"西湖店\",\"items\":[{\"supportedReceiptWay\":\"1\"}],"
                + "\"itemsLogistics\":[{\"receiptWay\":1,\"orderLogistics\":{"
                + "\"address\":{\"city\":\"杭州\",\"area\":\"西湖区\",\"address\":\"文一西路1号\"}}}]}");
        android.widget.TextView user = activity.findViewById(com.taobao.quatavio.R.id.pickup_userinfo);

        assertEquals("自提门店： 西湖店", user.getText().toString());
        assertEquals("自提地址： 杭州西湖区文一西路1号", ((android.widget.TextView) activity.findViewById(
                com.taobao.quatavio.R.id.pickup_delivery_address)).getText().toString());
    }

    /**
     * One item with receipt way 2 and one logistics provider, plus a receiver address, drives the
     * delivery layout and the provider menu.
     */
    private AnniOrderConfirmActivity openWithAnOrder() throws Exception {
        return openWith("{\"items\":[{\"supportedReceiptWay\":\"2\"}],\"itemsLogistics\":[{"
                + "\"receiptWay\":2,\"orderLogistics\":{\"logisticsProviders\":[{\"logisticsProviderName\":\"顺丰\"}],"
                + "\"address\":{\"fullName\":\"周晓雯\",\"mobile\":\"13800000000\",\"address\":\"文一西路1号\"}}}]}");
    }

    /** Opens the screen on an order whose confirm detail answers with this model, once the detail is shown. */
    private AnniOrderConfirmActivity openWith(String model) throws Exception {
        // Each call uses a fresh temp directory. The file is named after the API, version 1.0 and
        // .json, and its body wraps the model in a SUCCESS ret and data.model.
        java.io.File answers = java.nio.file.Files.createTempDirectory("confirm").toFile();
        java.nio.file.Files.write(new java.io.File(answers, "mtop.taobao.xlife.goods.querywait4confirmorder_1.0.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":" + model + "}}")
                        .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // The property must be set before the screen is built, because the request goes out during
        // setup. The finally block clears it even if setup throws, so it does not leak into other
        // tests.
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getAbsolutePath());
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnniOrderConfirmActivity.class)
                    .putExtra(AnniOrderConfirmActivity.KEY_TRADE_NO, "T77");
            AnniOrderConfirmActivity activity = Robolectric.buildActivity(AnniOrderConfirmActivity.class, intent).setup().get();
            android.widget.TextView user = activity.findViewById(com.taobao.quatavio.R.id.pickup_userinfo);
            // The loop waits up to 500 rounds of about 10 ms, roughly five seconds, for the answer
            // to fill the user line. The sleep lets work that arrives off the main looper get
            // posted. On timeout the activity is still returned, and the caller's asserts then
            // fail.
            for (int i = 0; i < 500 && user.getText().length() == 0; i++) {
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return activity;
        } finally {
            System.clearProperty(Mtop.ANSWERS_PROPERTY);
        }
    }
}
