/*
 * Checks the shopping-receipt screen of a parking charge in three cases, each with canned Mtop
 * answers in a temporary folder. The first is a scanned receipt that the check finds usable. The
 * second is the discount rule shown in the list footer. The third is a listed receipt that stays
 * when the charge answer has no discounts. GlobalVar.datas is a static list of receipt codes
 * shared with the activity, and setUp and tearDown both clear it so no receipt leaks between
 * tests.
 */
package com.taobao.shoppingstreets.activity;

// Needs the manifest entry of ParkingAddShopCodeActivity and the layouts
// activity_parking_addshopcode (the TopBar, the pull-to-refresh list) and
// footer_parking_add_shopcode (shopcode_discount, discout_rule_layout, discout_rule_title,
// fee_rule_details, scan_add_shoppingcode).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.taobao.quatavio.business.datatype.ScanResultInfo;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.shoppingstreets.business.datatype.ParkChargeParam;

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

/**
 * Adding a shopping receipt to a parking charge: a scanned receipt that the check finds usable is
 * added, and "完成" hands the charge back with the receipt as its shopping code.
 */
@RunWith(RobolectricTestRunner.class)
public class ParkingAddShopCodeActivityTest {
    /**
     * Both the check and the charge query use this API, told apart by their operation parameter.
     * Its answer file ends in "_2.0.json".
     */
    private static final String API = "mtop.taobao.taojie.parking.addDiscountInfoByCode";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
        GlobalVar.datas.clear();
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        GlobalVar.datas.clear();
    }

    @Test
    public void aUsableReceiptIsAddedAndHandedBack() throws Exception {
        Files.write(new File(folder.getRoot(), API + "_2.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"2.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":"
                        + "[{\"canUse\":true}]}}").getBytes(StandardCharsets.UTF_8));
        // The charge goes in as the park_charge_param extra and must come back in the result with
        // the receipt added as its shopping code.
        ParkChargeParam param = new ParkChargeParam();
        param.mallId = 7L;
        param.carNo = "浙A12345";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkingAddShopCodeActivity.class)
                .putExtra("park_charge_param", param);
        ParkingAddShopCodeActivity activity =
                Robolectric.buildActivity(ParkingAddShopCodeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ScanResultInfo scanned = new ScanResultInfo();
        scanned.codeString = "R0001";
        // Feeds a scan result straight to onActivityResult with request code 10 and RESULT_OK. Its
        // code string R0001 is what the check request must carry.
        activity.onActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("scan_result", scanned));
        // Waits up to about 5 s for the usable-check answer to add R0001 to the shared list.
        for (int i = 0; i < 500 && !GlobalVar.datas.contains("R0001"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(GlobalVar.datas.contains("R0001"));
        // The message argument prints every logged request when no check request for R0001 is
        // found.
        assertTrue(Mtop.sent().toString(), Mtop.sent().stream().anyMatch(r -> API.equals(r.apiName)
                && "R0001".equals(r.params.get("code")) && "check".equals(r.params.get("operation"))));

        // A click on the right part of the top bar must finish the screen with result code 12. The
        // result must carry the charge, now with shoppingCode R0001, as park_charge_param.
        findTopBarRight(activity).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(12, shadowOf(activity).getResultCode());
        ParkChargeParam back = (ParkChargeParam) shadowOf(activity).getResultIntent().getSerializableExtra("park_charge_param");
        assertEquals("R0001", back.shoppingCode);
    }

    @Test
    public void theShopCodeRuleIsShownUnderTheList() throws Exception {
        // This answer has only ret and data, with no api or v field. The rule text comes from
        // data.result.
        Files.write(new File(folder.getRoot(), "mtop.taobao.taojie.parking.getDiscountRuleByType_1.0.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"result\":\"满100元免1小时\"}}".getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkingAddShopCodeActivity.class)
                .putExtra("park_charge_param", new ParkChargeParam());
        ParkingAddShopCodeActivity activity =
                Robolectric.buildActivity(ParkingAddShopCodeActivity.class, intent).setup().get();
        TextView rule = activity.findViewById(com.taobao.shoppingstreets.R.id.fee_rule_details);
        // Accepts a null view as not ready and waits, up to about 5 s, until the rule view holds
        // text.
        for (int i = 0; i < 500 && (rule == null || rule.length() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals("满100元免1小时", rule.getText().toString());
        // isShown together with a positive height means the footer holding the rule is laid out
        // and visible, not just filled in.
        assertTrue(rule.isShown() && rule.getHeight() > 0);
    }

    @Test
    public void aTotalWithNoDiscountKeepsTheListedReceipt() throws Exception {
        // An empty model list means the charge answer lists no discounts.
        Files.write(new File(folder.getRoot(), API + "_2.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"2.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":[]}}")
                        .getBytes(StandardCharsets.UTF_8));
        // R0001 is listed before the screen opens, so the activity starts with one receipt.
        GlobalVar.datas.add("R0001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkingAddShopCodeActivity.class)
                .putExtra("park_charge_param", new ParkChargeParam());
        Robolectric.buildActivity(ParkingAddShopCodeActivity.class, intent).setup();
        // A fixed wait of 100 rounds, about 1 s, with no early exit, because the expected outcome
        // is that the list stays as it is.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // A charge query must have been sent, and afterwards the list must still hold only R0001.
        assertTrue(Mtop.sent().stream().anyMatch(r -> API.equals(r.apiName) && "charge".equals(r.params.get("operation"))));
        assertEquals(1, GlobalVar.datas.size());
    }

    private static android.view.View findTopBarRight(Activity activity) {
        // Takes the first TopBar found in the window's view tree and calls getTvRightParent on it
        // directly, so the window must contain a TopBar.
        return find(activity.getWindow().getDecorView()).getTvRightParent();
    }

    /**
     * Searches depth-first. A view that is itself a TopBar is returned at once; otherwise its
     * children are searched in index order and the first hit wins. It returns null when the
     * subtree holds none.
     */
    private static TopBar find(android.view.View view) {
        if (view instanceof TopBar) {
            return (TopBar) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                TopBar t = find(((android.view.ViewGroup) view).getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
