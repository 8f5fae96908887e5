/*
 * Runs LeaguerStoredRightsDetailActivity under Robolectric against a canned
 * getmemberrightinstancedetail answer. The page is opened either with mall and instance extras or
 * with a link that carries them as query parameters. setUp points Mtop at a temporary answers
 * folder and clears the sent log. Each test writes its answer before building the page, because
 * the request goes out during setup. Both tests wait until the use button has a tag, taken as the
 * sign the answer was applied. The second test also taps the button and checks the coupon link
 * that is started.
 */
package com.taobao.quatavio.leaguer.activity;

// Needs the manifest entry of LeaguerStoredRightsDetailActivity and the layout
// leaguer_stored_rights_detail_activity (top_bar as TopBar, picture, title, sub_title, dead_line,
// use_btn, leagure_stores_area, list).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.quatavio.RealTouch;
import com.taobao.quatavio.leaguer.R;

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
 * A stored right opened by its instance: the instance's detail is asked for the mall, and the
 * answer fills the page; a bound member with the card used may use the right at once.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaguerStoredRightsDetailActivityTest {
    private static final String API = "mtop.taobao.xlife.member.getmemberrightinstancedetail";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void theInstanceDetailFillsThePageAndOffersUse() throws Exception {
        // binding and usedCard are both true, the case in which the use button is expected to be
        // enabled with its use label. No stores are given.
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":"
                        + "{\"storeName\":\"咖啡店\",\"subTitle\":\"满100减20\",\"expiryDate\":\"2027-01-01\","
                        + "\"usageNote\":[\"每人限用一次\"],\"binding\":true,\"usedCard\":true}}}")
                        .getBytes(StandardCharsets.UTF_8));
        // mall_id_key 6 and instanceId 12 must come back as mallId and instanceId in the request.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaguerStoredRightsDetailActivity.class)
                .putExtra("mall_id_key", 6L).putExtra("instanceId", 12L);
        LeaguerStoredRightsDetailActivity activity =
                Robolectric.buildActivity(LeaguerStoredRightsDetailActivity.class, intent).setup().get();
        Button use = activity.findViewById(R.id.use_btn);
        // Up to 500 rounds, about five seconds; if the button still has no tag, the text checks
        // below fail.
        for (int i = 0; i < 500 && use.getTag() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals("咖啡店", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("满100减20", ((TextView) activity.findViewById(R.id.sub_title)).getText().toString());
        // The expiry date is shown after a fixed label, so the whole string is compared.
        assertEquals("有效期：2027-01-01", ((TextView) activity.findViewById(R.id.dead_line)).getText().toString());
        LinearLayout notes = activity.findViewById(R.id.list);
        assertEquals(1, notes.getChildCount());
        assertEquals("每人限用一次", ((TextView) notes.getChildAt(0)).getText().toString());
        // With no stores in the answer, the stores block stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.leagure_stores_area).getVisibility());
        assertEquals("立即使用", use.getText().toString());
        assertTrue(use.isEnabled());
        // String.valueOf lets the ids match whether they were sent as numbers or as text.
        assertTrue(Mtop.sent().stream().anyMatch(r -> API.equals(r.apiName)
                && "12".equals(String.valueOf(r.params.get("instanceId")))
                && "6".equals(String.valueOf(r.params.get("mallId")))));
    }

    @Test
    public void aRightOpenedByItsLinkShowsItsTitleNotesAndShopAndIsUsedByATouch() throws Exception {
        // This answer has only ret and data, with no api or v fields, and adds one store with a
        // name, phone and address.
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{\"storeName\":\"咖啡店\",\"usageNote\":[\"每人限用一次\"],"
                        + "\"binding\":true,\"usedCard\":true,\"stores\":[{\"storeName\":\"咖啡店(湖滨店)\",\"phoneNum\":\"0571-88888888\","
                        + "\"address\":\"湖滨银泰B1\"}]}}}").getBytes(StandardCharsets.UTF_8));
        // The ids come only from the link's query, mallId=6 and instanceId=12; no extras are set.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaguerStoredRightsDetailActivity.class)
                .setData(Uri.parse("miaojie://membership/rightDetail?mallId=6&instanceId=12"));
        LeaguerStoredRightsDetailActivity activity =
                Robolectric.buildActivity(LeaguerStoredRightsDetailActivity.class, intent).setup().get();
        Button use = activity.findViewById(R.id.use_btn);
        for (int i = 0; i < 500 && use.getTag() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle after the tag appears, so work still queued runs before the page is
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        View page = activity.getWindow().getDecorView();
        for (String text : new String[] {"咖啡店", "每人限用一次", "咖啡店(湖滨店)", "0571-88888888", "湖滨银泰B1", "立即使用"}) {
            // Each text must be found on the shown page; the text itself serves as the failure
            // message.
            assertNotNull(text, RealTouch.shown(page, text));
        }

        RealTouch.tap(use);

        // The started link is built from the same instanceId 12 and mallId 6 that came in through
        // the page's own link.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("miaojie://coupon/instance?instanceId=12&mallId=6", String.valueOf(next.getData()));
    }
}
