/*
 * Each test gets the TBMiaojie plugin through bridge(), which clears any registration an earlier
 * test left in the static plugin manager and lets CompatInit.init register it again. call() runs
 * one action, idles the main looper so posted answers arrive, insists on success and returns the
 * parsed answer. Tests set shared state first, such as stored coordinates in
 * SharePreferenceHelper, a signed-in user or an EventBus subscriber, then check the answer or what
 * the page was made to open. Sign-in and the EventBus subscription are undone in finally blocks.
 */
package com.quanoto.android.miaojie_compat.h5common.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.quanoto.android.megability_kit.MegaInitTask;
import com.quanoto.android.miaojie_compat.CompatInit;
import com.taobao.login4android.Login;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.eventbus.HideMemberGiftEntryEvent;
import com.taobao.quatavio.ui.view.NoticeDialog;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/**
 * The page bridge "TBMiaojie": H5SetCache keeps a value for H5GetCache; an empty value removes it.
 * The actions the app's older bridge (com.taobao.quatavio.manager.WVOrderJs) holds are answered by it.
 */
@RunWith(RobolectricTestRunner.class)
public class WVOrderJsTest {

    @Test
    public void thePageCacheKeepsAndRemovesValues() throws Exception {
        // Ability setup runs before the page is built in this test.
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WVApiPlugin plugin = bridge(page);
        // The registered class must be the compat WVOrderJs in this package.
        assertTrue(plugin instanceof WVOrderJs);

        WVCallBackContext set = new WVCallBackContext();
        assertTrue(plugin.execute("H5SetCache", "{\"key\":\"lastMall\",\"value\":\"mall-12\"}", set));
        assertTrue(set.isLastSuccess());

        WVCallBackContext get = new WVCallBackContext();
        plugin.execute("H5GetCache", "{\"key\":\"lastMall\"}", get);
        assertEquals("mall-12", new JSONObject(get.getLastResult()).getString("value"));

        // An empty value removes the key rather than storing an empty string.
        plugin.execute("H5SetCache", "{\"key\":\"lastMall\",\"value\":\"\"}", new WVCallBackContext());
        WVCallBackContext again = new WVCallBackContext();
        plugin.execute("H5GetCache", "{\"key\":\"lastMall\"}", again);
        assertTrue(again.isLastSuccess());
        // isNull is true whether "value" is missing or JSON null, so either way of answering a
        // removed key passes.
        assertTrue(new JSONObject(again.getLastResult()).isNull("value"));
    }

    /** The bridge as the main frame's compat start registers it. */
    private WVApiPlugin bridge(Activity page) {
        // Without clearing first, a plugin registered under this name by an earlier test could
        // stay in the static manager.
        WVPluginManager.unregisterPlugin("TBMiaojie");
        CompatInit.init(page);
        return WVPluginManager.createPlugin("TBMiaojie", page, null);
    }

    /**
     * The action name is the assertion message, so a failure shows which action answered
     * unsuccessfully.
     */
    private static JSONObject call(WVApiPlugin plugin, String action, String params) throws Exception {
        WVCallBackContext callback = new WVCallBackContext();
        plugin.execute(action, params, callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(action, callback.isLastSuccess());
        return new JSONObject(callback.getLastResult());
    }

    @Test
    public void routesLocationPropertiesAndCountsAreAnswered() throws Exception {
        // Coordinates are stored as strings under the keys the bridge reads; commit writes them
        // before the bridge is built.
        SharePreferenceHelper.getInstance().getSharedPreferencesEditor()
                .putString("LATITUDE_KEY", "30.27").putString("LONGITUDE_KEY", "120.15").commit();
        WVApiPlugin plugin = bridge(Robolectric.buildActivity(Activity.class).setup().get());

        // "1" for a URI the app can route (the manifest's scan entry), "0" for one it cannot.
        assertEquals("1", call(plugin, "canRouteTo", "{\"busUrl\":\"miaojie://parking/scan\"}").getString("data"));
        assertEquals("0", call(plugin, "canRouteTo", "{\"busUrl\":\"miaojie://no/such/page\"}").getString("data"));
        // getLatitudeAndLongitude answers lon as a number compared within 0.001, while getLngLat
        // answers the same values as strings.
        assertEquals(120.15, call(plugin, "getLatitudeAndLongitude", "{}").getDouble("lon"), 0.001);
        JSONObject lngLat = call(plugin, "getLngLat", "{}");
        assertEquals("120.15", lngLat.getString("lng"));
        assertEquals("30.27", lngLat.getString("lat"));
        assertEquals("30.27", call(plugin, "getProperties", "{}").getJSONObject("lngLat").getString("lat"));
        // The count written by H5SetStoreMessage as 3 is read back as the string "3".
        call(plugin, "H5SetStoreMessage", "{\"messageCount\":3}");
        assertEquals("3", call(plugin, "H5GetStoreMessage", "{}").getString("messageCount"));
        // Only success is required of the location check here.
        call(plugin, "checkLocAuthority", "{}");

        WVCallBackContext signedOut = new WVCallBackContext();
        plugin.execute("GetUserInfo", "{}", signedOut);
        // With nobody signed in GetUserInfo must fail.
        assertFalse(signedOut.isLastSuccess());
        // The logout in finally keeps later tests signed out even if an assertion fails.
        Login.signIn("shopper", "88");
        try {
            assertTrue(call(plugin, "GetUserInfo", "{}").has("userId"));
            WVCallBackContext autoLogin = new WVCallBackContext();
            plugin.execute("autoLogin", "{}", autoLogin);
            assertTrue(autoLogin.isLastSuccess());
        } finally {
            Login.logout();
        }
    }

    @Test
    public void ticketRemindersAreScheduledAndReported() throws Exception {
        WVApiPlugin plugin = bridge(Robolectric.buildActivity(Activity.class).setup().get());

        // A start time far in the future; error "0" means the reminder was scheduled.
        JSONObject scheduled = call(plugin, "scheduleTicketNotification", "{\"on\":true,\"ticketId\":\"9\","
                + "\"name\":\"coffee\",\"startTime\":\"2099-01-01 10:00:00\",\"url\":\"miaojie://coupon/detail\"}");
        assertEquals("0", scheduled.getString("error"));
        // ticketId takes a comma-separated list and the answer has one flag per id in the same
        // order: 9 was just scheduled (1), 10 never was (0).
        assertEquals("[1,0]", call(plugin, "isTicketNotificationScheduled", "{\"ticketId\":\"9,10\"}")
                .getJSONArray("data").toString());
    }

    @Test
    public void pageActionsOpenWhatTheyAskFor() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WVApiPlugin plugin = bridge(page);

        call(plugin, "calltel", "{\"telNumber\":\"057188886666\"}");
        // The cast requires the latest dialog to be a NoticeDialog; its text must contain the
        // number to call.
        NoticeDialog dialog = (NoticeDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.getContentText().getText().toString().contains("057188886666"));

        // The callback is not checked; the crop page's action and ratio extra are.
        plugin.execute("cropImage", "{\"ratio\":1.5}", new WVCallBackContext());
        Intent crop = shadowOf(page).getNextStartedActivity();
        assertEquals("com.taobao.webview.hulk.OPEN_CROP_IMAGE", crop.getAction());
        assertEquals(1.5, crop.getDoubleExtra("ratio", 0), 0.001);
    }

    @Test
    public void navToUrlWithOnlyAUrlOpensIt() throws Exception {
        WVApiPlugin plugin = bridge(Robolectric.buildActivity(Activity.class).setup().get());
        WVCallBackContext callback = new WVCallBackContext();

        plugin.execute("navToUrl", "{\"url\":\"miaojie://parking/scan\"}", callback);

        assertTrue(callback.isLastSuccess());
    }

    @Test
    public void aHandledCallAfterAnUnknownOneIsHandledAndAnswered() throws Exception {
        WVApiPlugin plugin = bridge(Robolectric.buildActivity(Activity.class).setup().get());
        // An unknown action returns false; the next call proves the plugin still handles known
        // actions afterwards.
        assertFalse(plugin.execute("noSuchAction", "{}", new WVCallBackContext()));

        WVCallBackContext callback = new WVCallBackContext();
        assertTrue(plugin.execute("requestDisallowInterceptTouchEvent", "{\"disallowIntercept\":true}", callback));
        assertTrue(callback.isLastSuccess());
    }

    @Test
    public void backingOutOfTheScannerAnswersThePage() throws Exception {
        WVApiPlugin plugin = bridge(Robolectric.buildActivity(Activity.class).setup().get());
        WVCallBackContext callback = new WVCallBackContext();
        plugin.execute("H5ScanViewController", "{}", callback);

        // A cancelled scan with no data must still answer the page, as a failure.
        plugin.onActivityResult(WVOrderJs.REQUEST_CODE_SCAN, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(callback.getLastResult());
        assertFalse(callback.isLastSuccess());
    }

    @Test
    public void comingBackFromTheAppSettingsAnswersTheLocationCheck() throws Exception {
        // Removing the stored coordinates leaves no location, so the check asks the user to open
        // the app settings.
        SharePreferenceHelper.getInstance().getSharedPreferencesEditor()
                .remove("LATITUDE_KEY").remove("LONGITUDE_KEY").commit();
        WVApiPlugin plugin = bridge(Robolectric.buildActivity(Activity.class).setup().get());
        WVCallBackContext callback = new WVCallBackContext();
        plugin.execute("checkLocAuthority", "{}", callback);
        // no location yet: the page is asked to open the app settings
        ((NoticeDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(0).performClick();

        // The request code is the older bridge's constant; returning from settings, even
        // cancelled, must answer the pending check.
        plugin.onActivityResult(com.taobao.quatavio.manager.WVOrderJs.LOC_OPEN_REQUEST, Activity.RESULT_CANCELED, null);

        assertNotNull(callback.getLastResult());
    }

    /**
     * EventBus of this generation finds subscriber methods by the name onEvent, so this method
     * receives the event once registered.
     */
    public void onEvent(HideMemberGiftEntryEvent event) {
        hideGiftEvents++;
    }

    private int hideGiftEvents;

    @Test
    public void hidingTheGiftEntryTellsTheMemberCard() throws Exception {
        WVApiPlugin plugin = bridge(Robolectric.buildActivity(Activity.class).setup().get());
        // Registered only around the call, and unregistered in finally so the test object is not
        // left subscribed to the default bus.
        EventBus.getDefault().register(this);
        try {
            plugin.execute("hideMemberGiftEntry", "{}", new WVCallBackContext());
        } finally {
            EventBus.getDefault().unregister(this);
        }

        // the event the not-yet-member card page hides its gift entry on
        assertEquals(1, hideGiftEvents);
    }

    @Test
    public void realNameAuthAnswersThePage() throws Exception {
        WVApiPlugin plugin = bridge(Robolectric.buildActivity(Activity.class).setup().get());
        WVCallBackContext callback = new WVCallBackContext();

        plugin.execute("aliRealNameAuth", "{}", callback);
        // Waits up to 100 rounds of 10 ms, idling the main looper each time, since the answer can
        // arrive after execute returns.
        for (int i = 0; i < 100 && callback.getLastResult() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // no gateway: the auth link cannot be had, and the page is told why
        assertNotNull(callback.getLastResult());
        // The page gets a fixed failure message under errMsg.
        assertEquals("请求失败，请重试", new JSONObject(callback.getLastResult()).getString("errMsg"));
        shadowOf(Looper.getMainLooper()).idle();
        // After another idle the same message must also be the latest toast.
        assertEquals("请求失败，请重试", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
