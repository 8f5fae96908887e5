/*
 * Runs the parking member-card screen against canned answers for the rule lookup and the member
 * discount call. answer writes these into a temporary folder that the Mtop answers property points
 * at. The test waits for the rule text, enters card C9, clicks the top bar's right action and
 * waits for the activity to finish. It then checks that a discount request mentioning C9 was sent.
 * Finally it checks for result code 11 and a ParkChargeParam holding the new card id and the
 * original mall id.
 */
package com.taobao.quatavio.activity;

// Needs the manifest entry for ParkingAddMemberActivity and the layout activity_parking_addmember
// (addmember_topbar, member_cardId, discout_rule_layout, fee_rule_details, ...).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taobao.quatavio.R;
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

/** Adding a member card for parking shows the mall's member rule and returns the card once it earns a discount. */
@RunWith(RobolectricTestRunner.class)
public class ParkingAddMemberActivityTest {
    /**
     * The API names are constants, so the answer files and the sent-request check use the same
     * strings.
     */
    private static final String RULE = "mtop.taobao.taojie.parking.getDiscountRuleByType";
    private static final String DISCOUNT = "mtop.taobao.taojie.parking.addDiscountInfoByMember";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
        // Each answer is filed under its API's version: 1.0 for the rule and 2.0 for the discount.
        answer(RULE, "1.0", "{\"result\":\"会员免2小时\"}");
        // The discount answer succeeds with canUse true, so the card earns a discount.
        answer(DISCOUNT, "2.0", "{\"success\":true,\"model\":{\"canUse\":true}}");
    }

    private void answer(String api, String v, String data) throws Exception {
        // For RULE this writes mtop.taobao.taojie.parking.getDiscountRuleByType_1.0.json, holding
        // api, v, a SUCCESS ret and the given data.
        Files.write(new File(folder.getRoot(), api + "_" + v + ".json").toPath(),
                ("{\"api\":\"" + api + "\",\"v\":\"" + v + "\",\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}")
                        .getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void returnsTheCardThatEarnsADiscount() throws Exception {
        ParkChargeParam param = new ParkChargeParam();
        param.mallId = 12L;
        param.carNo = "浙A12345";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkingAddMemberActivity.class)
                .putExtra("park_charge_param", param)
                .putExtra(ParkingAddMemberActivity.ADD_MEMBER_STATE, ParkingAddMemberActivity.state_memberId);
        ParkingAddMemberActivity activity =
                Robolectric.buildActivity(ParkingAddMemberActivity.class, intent).setup().get();
        TextView rule = activity.findViewById(R.id.fee_rule_details);
        // The rule text arrives asynchronously, so the test polls until it is non-empty.
        idleUntil(() -> rule.getText().length() > 0);
        assertEquals("会员免2小时", rule.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.discout_rule_layout).getVisibility());

        ((EditText) activity.findViewById(R.id.member_cardId)).setText("C9");
        ((TopBar) activity.findViewById(R.id.addmember_topbar)).getTvRightParent().performClick();
        idleUntil(activity::isFinishing);

        // Matching on the params' string form lets the card id count wherever it appears in them.
        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream().anyMatch(r -> DISCOUNT.equals(r.apiName)
                && String.valueOf(r.params).contains("C9")));
        assertTrue(activity.isFinishing());
        assertEquals(11, shadowOf(activity).getResultCode());
        ParkChargeParam result = (ParkChargeParam) shadowOf(activity).getResultIntent()
                .getSerializableExtra("park_charge_param");
        assertEquals("C9", result.memberCardId);
        assertEquals(12L, result.mallId);
    }

    /**
     * Drains the main looper and sleeps 10 ms per round, for up to 500 rounds (about 5 seconds),
     * returning early once done holds; a timeout does not fail here, and the caller's asserts
     * report it.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
