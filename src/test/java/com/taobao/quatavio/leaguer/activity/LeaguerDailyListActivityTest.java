/*
 * Opens the member rights screen for mall 3 with both the card-status and the rights requests
 * answered from files, then polls until the recycler view gets an adapter. answer() writes one
 * version 1.0 success file per API. Both files are written before the activity starts, so
 * whichever request goes out first finds its answer. The checks cover the row count, the order in
 * which the two requests were logged, and the mall id on the rights request.
 */
package com.taobao.quatavio.leaguer.activity;

// Needs the manifest entry of LeaguerDailyListActivity and the layouts
// activity_miaocard_all_suprize_list (topbar as a ViewGroup, recycler_view) and
// activity_miaocard_today_rights_view_item.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The member mall's rights: with an unknown card status the status is asked first and then the
 * rights; current and past rights are listed each under its header.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaguerDailyListActivityTest {
    private static final String RIGHTS = "mtop.taobao.xlife.member.getAllDPlusRightsSnapshots";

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

    private void answer(String api, String data) throws Exception {
        Files.write(new File(folder.getRoot(), api + "_1.0.json").toPath(),
                ("{\"api\":\"" + api + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}")
                        .getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void theStatusIsAskedFirstThenTheRightsAreListed() throws Exception {
        // Both answers are written before the activity is built, since polling starts only after
        // setup.
        answer(MEMBER_CARD_INFO, "{\"model\":{\"binding\":true}}");
        answer(RIGHTS, "{\"model\":{\"current\":[{\"title\":\"停车券\"},{\"title\":\"饮品券\"}],"
                + "\"history\":[{\"title\":\"旧券\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaguerDailyListActivity.class)
                .putExtra("mall_id_key", 3L);
        LeaguerDailyListActivity activity =
                Robolectric.buildActivity(LeaguerDailyListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // An adapter is set only once the rights have arrived, so waiting on it waits for both
        // requests.
        for (int i = 0; i < 500 && list.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // two headers, two current rights, one past right and the closing row
        assertEquals(6, list.getAdapter().getItemCount());
        List<String> apis = new ArrayList<>();
        for (Mtop.SentRequest r : Mtop.sent()) {
            apis.add(r.apiName);
        }
        // indexOf returns each API's first request. Requiring the status index to exist and to be
        // lower than the rights index proves the order; if no rights request was sent, its index
        // is -1 and the check fails.
        assertTrue(apis.toString(), apis.indexOf(MEMBER_CARD_INFO) >= 0
                && apis.indexOf(MEMBER_CARD_INFO) < apis.indexOf(RIGHTS));
        // The extra 3 must reach the rights request as mallId; String.valueOf compares it whatever
        // type it is stored as.
        assertTrue(Mtop.sent().stream().anyMatch(r -> RIGHTS.equals(r.apiName)
                && "3".equals(String.valueOf(r.params.get("mallId")))));
    }

    /**
     * Declared after the test that uses it; static final constants are set when the class loads,
     * so their place in the file does not matter.
     */
    private static final String MEMBER_CARD_INFO = "mtop.taobao.xlife.member.memberCardInfo";
}
