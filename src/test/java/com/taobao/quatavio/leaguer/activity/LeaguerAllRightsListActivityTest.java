/*
 * Opens the card-levels screen in three ways, each with the rights request answered from a version
 * 3.0 file written by the test. It then polls the main looper until the screen shows what the test
 * waits for. setUp initialises Mtop, points it at a temporary folder and clears the request log;
 * tearDown removes the folder property. The first test opens with extras naming mall, card and
 * level, and the second with a view link carrying only the mall id. The third passes the mall id
 * alone, clicks the button, and starts the opened screen to check that screen's own request.
 */
package com.taobao.quatavio.leaguer.activity;

// Needs the manifest entry of LeaguerAllRightsListActivity and the layouts
// leaguer_activity_allrights_list (topbar, level_tab_recyclerview, binding_btn3, advance_rights)
// and leaguer_level_tab_item_view (tag, title, sub_title, bottom_line).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.shoppingstreets.etc.inittask.InitMtopTask;
import com.taobao.shoppingstreets.leaguer.R;
import com.taobao.shoppingstreets.miaocard.activity.MiaoCardOpenActivity;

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
import java.util.HashMap;

/**
 * The card levels of a mall: the level named by templateId is selected, its rights are listed,
 * and a level in use disables the buy button with its end date.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaguerAllRightsListActivityTest {
    /**
     * Answer files for this API use version 3.0, where the other screens here use 1.0.
     */
    private static final String API = "mtop.taobao.xlife.member.getPOIRightsInstances";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        new InitMtopTask(InitMtopTask.TAG).run(RuntimeEnvironment.getApplication(), new HashMap<>());
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void theRequestedLevelInUseIsShownWithItsRights() throws Exception {
        // Two levels are answered. Template 1 is not owned and has one right; template 2 is owned
        // (isOwer 1), has an end time and has two rights. The intent selects template 2.
        Files.write(new File(folder.getRoot(), API + "_3.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"3.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":"
                        + "{\"storeRightsInstancesDisplay\":["
                        + "{\"templateId\":1,\"title\":100,\"isOwer\":0,\"data\":[{\"instanceId\":11}]},"
                        + "{\"templateId\":2,\"title\":200,\"isOwer\":1,\"endTime\":\"2027-01-01\","
                        + "\"data\":[{\"instanceId\":21},{\"instanceId\":22}]}]}}}")
                        .getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaguerAllRightsListActivity.class)
                .putExtra("mall_id_key", 5L).putExtra("card_no", "8800123").putExtra("templateId", 2L);

        LeaguerAllRightsListActivity activity =
                Robolectric.buildActivity(LeaguerAllRightsListActivity.class, intent).setup().get();
        Button button = activity.findViewById(R.id.binding_btn3);
        // Waits for the in-use wording rather than a fixed delay. Each round advances the looper
        // clock by 50 ms and sleeps 10 ms, for up to 500 rounds.
        for (int i = 0; i < 500 && !button.getText().toString().startsWith("正在使用此档"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }

        // The label embeds the level's endTime from the answer, so changing that field in the
        // answer changes the expected text.
        assertEquals("正在使用此档(有效期至2027-01-01)", button.getText().toString());
        assertFalse(button.isEnabled());
        // The two rows are template 2's two data entries, which shows that the selected level, not
        // the first, fills the list.
        assertEquals(2, ((ListView) activity.findViewById(R.id.advance_rights)).getAdapter().getCount());
        Mtop.SentRequest sent = Mtop.sent().get(Mtop.sent().size() - 1);
        assertEquals(API, sent.apiName);
        // The long extra 5 must reach the request as mallId; String.valueOf makes the check pass
        // whether it is stored as a number or a string.
        assertTrue(String.valueOf(sent.params.get("mallId")).equals("5"));
    }

    /** Opened by its link, the page shows its level tabs above the rights, and each right's shop whole. */
    @Test
    public void theLinkShowsTheLevelTabsAboveEachRightsShop() throws Exception {
        // The answer is found by file name alone; this envelope omits the api and v fields.
        Files.write(new File(folder.getRoot(), API + "_3.0.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{\"storeRightsInstancesDisplay\":[{\"templateId\":1,"
                        + "\"title\":100,\"data\":[{\"storeName\":\"星巴克\",\"subtitle\":\"九折\",\"tags\":1},"
                        + "{\"storeName\":\"优衣库\",\"subtitle\":\"满100减10\",\"tags\":2}]}]}}}")
                        .getBytes(StandardCharsets.UTF_8));
        // Starts the screen from an ACTION_VIEW intent whose query carries the mall id, with no
        // extras at all.
        LeaguerAllRightsListActivity activity = Robolectric.buildActivity(LeaguerAllRightsListActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("miaojie://membership/storePrivilege?mallId=5"))).setup().get();
        ListView list = activity.findViewById(R.id.advance_rights);
        // Waits until both shop rows are laid out in the list.
        for (int i = 0; i < 500 && list.getChildCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }

        Rect tab = new Rect();
        Rect rights = new Rect();
        assertTrue(activity.findViewById(R.id.level_tab_recyclerview).getGlobalVisibleRect(tab));
        assertTrue(list.getGlobalVisibleRect(rights));
        // The tab strip's bottom may touch the list's top but not overlap it.
        assertTrue(tab.bottom <= rights.top);
        for (int i = 0; i < 2; i++) {
            TextView shop = list.getChildAt(i).findViewById(R.id.title);
            Rect seen = new Rect();
            // A title counts as whole only when its visible rect is as tall as the view itself, so
            // a clipped row fails. The message shows the shop name and the rect.
            assertTrue(shop.getText() + " " + seen, shop.getGlobalVisibleRect(seen) && shop.getHeight() > 0 && seen.height() == shop.getHeight());
        }
    }

    /** Without a card, the enabled button of a level opens the card-opening screen for that level. */
    @Test
    public void withoutACardTheButtonOpensTheCardForTheLevel() throws Exception {
        // One level is answered: template 31, not owned and with no data entries. The intent
        // carries no card number.
        Files.write(new File(folder.getRoot(), API + "_3.0.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{\"storeRightsInstancesDisplay\":["
                        + "{\"templateId\":31,\"title\":500,\"isOwer\":0,\"description\":\"银泰喵卡500元档\"}]}}}")
                        .getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaguerAllRightsListActivity.class)
                .putExtra("mall_id_key", 5L);
        LeaguerAllRightsListActivity activity =
                Robolectric.buildActivity(LeaguerAllRightsListActivity.class, intent).setup().get();
        Button button = activity.findViewById(R.id.binding_btn3);
        // Waits for the button to become enabled before checking its label and clicking it.
        for (int i = 0; i < 500 && !button.isEnabled(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(button.isShown());
        assertEquals("立即尊享", button.getText().toString());

        assertTrue(button.performClick());
        // getNextStartedActivity returns the intent the click started, or null if nothing was
        // started.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen was opened", open);
        assertEquals(MiaoCardOpenActivity.class.getName(), open.getComponent().getClassName());
        // Starting the opened screen with that intent checks that the level travels along: its
        // beforeSign request must carry templateId 31.
        MiaoCardOpenActivity opened = Robolectric.buildActivity(MiaoCardOpenActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Mtop.sent().stream().anyMatch(r -> "mtop.taobao.xlife.cardinstance.beforeSign".equals(r.apiName)
                && "31".equals(String.valueOf(r.params.get("templateId")))));
        // The opened screen has not closed itself after starting up.
        assertFalse(opened.isFinishing());
    }
}
