/*
 * Checks that LeaguerSuitableShopsActivity reads templateId from its page URL, sends it with the
 * shops query and lists the shops it is answered with. setUp runs the app's mtop init task, points
 * Mtop at a temporary answers folder and clears the sent log. The test writes the answer before
 * building the page. It then polls the main looper until the list holds three items, and checks
 * the title and the last sent request.
 */
package com.taobao.quatavio.leaguer.activity;

// Needs the manifest entry of LeaguerSuitableShopsActivity and the layouts
// leaguer_suitable_shops_activity (topbar, list_view) and leaguer_suitable_shop_item (icon, title,
// subtitle).

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import com.taobao.quatavio.ui.view.TopBar;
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
 * The shops of a card template: the templateId of the page URL goes out with the query, and the
 * answered shops fill the list above its footer.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaguerSuitableShopsActivityTest {
    private static final String API = "mtop.taobao.xlife.member.getstoresbycardtemplateid";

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
    public void theUrlsTemplateIsQueriedAndItsShopsListed() throws Exception {
        // The model is a list rather than an object, and each entry gives an id and a name.
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":["
                        + "{\"id\":1,\"name\":\"一号店\"},{\"id\":2,\"name\":\"二号店\"}]}}")
                        .getBytes(StandardCharsets.UTF_8));
        // templateId 77 is the only input, and the test checks that it reaches the request.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaguerSuitableShopsActivity.class)
                .setData(Uri.parse("miaojie://leaguer/suitshops?templateId=77"));

        LeaguerSuitableShopsActivity activity =
                Robolectric.buildActivity(LeaguerSuitableShopsActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        // Up to 500 rounds of idling and a 10 ms sleep; fewer than three items means the answer
        // has not been applied yet.
        for (int i = 0; i < 500 && list.getAdapter().getCount() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals("适用商户", ((TopBar) activity.findViewById(R.id.topbar)).getTvTitle().getText().toString());
        // two shops and the footer
        assertEquals(3, list.getAdapter().getCount());
        // The last sent request must be the shops query.
        Mtop.SentRequest sent = Mtop.sent().get(Mtop.sent().size() - 1);
        assertEquals(API, sent.apiName);
        // String.valueOf lets 77 match whether it was sent as a number or as text.
        assertEquals("77", String.valueOf(sent.params.get("templateId")));
    }
}
