/*
 * Opens the parking rights screen for mall 4 on channel park with either a member answer or a
 * visitor answer, and compares what each one sees. open() writes the answer file and starts the
 * activity. It then polls up to 500 rounds until the level list has an adapter and returns the
 * activity. Both tests share the LEVELS part of the model and differ only in binding and
 * memberLevel.
 */
package com.taobao.quatavio.leaguer.activity;

// Needs the manifest entry of LeaguerParkCarRightsDetailActivity and the layout
// leaguer_park_car_rights_detail_activity (top_bar, picture, list, use_btn, coupon_title_parent,
// coupon_title, all_coupon, suit_arraw, rights_listview, level_listview).

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.shoppingstreets.etc.inittask.InitMtopTask;
import com.taobao.shoppingstreets.leaguer.R;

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
import java.util.HashMap;

/**
 * The parking rights of a mall: a member sees only the privilege of its own level and the pay
 * button; a visitor sees every level and the button that opens or binds a card.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaguerParkCarRightsDetailActivityTest {
    private static final String API = "mtop.taobao.xlife.member.parkingPrivilegesDetail";
    /**
     * A JSON fragment spliced into each model: levels 1 to 3, each with its description, and two
     * usage notes.
     */
    private static final String LEVELS = "\"memberPrivilege\":[{\"level\":1,\"levelDesc\":\"普通\"},"
            + "{\"level\":2,\"levelDesc\":\"黄金\"},{\"level\":3,\"levelDesc\":\"铂金\"}],"
            + "\"usageNoteList\":[\"每日限用一张\",\"不可叠加\"]";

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

    /**
     * The answer file is written before the activity is built, so it is in place when the request
     * goes out.
     */
    private LeaguerParkCarRightsDetailActivity open(String model) throws Exception {
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":" + model + "}}")
                        .getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaguerParkCarRightsDetailActivity.class)
                .putExtra("mall_id_key", 4L).putExtra("channel", "park");
        LeaguerParkCarRightsDetailActivity activity =
                Robolectric.buildActivity(LeaguerParkCarRightsDetailActivity.class, intent).setup().get();
        ListView levels = activity.findViewById(R.id.level_listview);
        // Polls until the level list has an adapter. If none arrives within about 5 seconds of
        // sleep, the caller's assertions fail rather than this loop.
        for (int i = 0; i < 500 && levels.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return activity;
    }

    @Test
    public void aMemberSeesItsOwnLevelAndThePayButton() throws Exception {
        LeaguerParkCarRightsDetailActivity activity = open("{\"binding\":true,\"memberLevel\":2," + LEVELS + "}");

        // binding true with memberLevel 2 narrows the three answered levels to one row.
        assertEquals(1, ((ListView) activity.findViewById(R.id.level_listview)).getAdapter().getCount());
        assertEquals("去缴停车费", ((Button) activity.findViewById(R.id.use_btn)).getText().toString());
        assertEquals("我的停车券", ((TextView) activity.findViewById(R.id.coupon_title)).getText().toString());
        // The two rows match the two usage notes in LEVELS.
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.list)).getChildCount());
        // The channel extra is passed on as the request's channel parameter.
        assertEquals("park", Mtop.sent().get(Mtop.sent().size() - 1).params.get("channel"));
    }

    @Test
    public void aVisitorSeesEveryLevelAndTheOpenButton() throws Exception {
        LeaguerParkCarRightsDetailActivity activity = open("{\"binding\":false,\"memberLevel\":0," + LEVELS + "}");

        // Unbound with memberLevel 0, all three levels are listed.
        assertEquals(3, ((ListView) activity.findViewById(R.id.level_listview)).getAdapter().getCount());
        assertEquals("开通/绑定会员即享", ((Button) activity.findViewById(R.id.use_btn)).getText().toString());
        // A visitor does not see the all-coupons entry.
        assertEquals(View.GONE, activity.findViewById(R.id.all_coupon).getVisibility());
    }
}
