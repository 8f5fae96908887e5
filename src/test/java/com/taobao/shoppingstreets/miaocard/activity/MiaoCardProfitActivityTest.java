/*
 * Opens the earnings screen for card 8800123 with a canned getBalance answer written in setUp.
 * Once the total appears, it checks both earnings figures and the card number sent with the
 * request.
 */
package com.taobao.shoppingstreets.miaocard.activity;

// Needs the manifest entry for MiaoCardProfitActivity (/work/handoff/manifest-h27.xml) and the
// layout activity_miaocard_profit (lastday_profit, total_profit, miaocard_profit_topbar, yuebao_help).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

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

/** The card earnings screen asks the balance of the card it was opened for and shows its earnings. */
@RunWith(RobolectricTestRunner.class)
public class MiaoCardProfitActivityTest {
    /**
     * Names both the answer file and the apiName looked for among sent requests.
     */
    private static final String API = "mtop.taobao.xlife.cardinstance.getBalance";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
        // Written before the activity is built, so the answer is ready for the request sent during
        // setup(). The balance is 100, last profit 0.02, total profit 5.60.
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],"
                        + "\"data\":{\"success\":true,\"model\":{\"balance\":\"100\",\"lastProfit\":\"0.02\",\"totalProfit\":\"5.60\"}}}")
                        .getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void showsTheEarningsOfTheCardItWasOpenedFor() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiaoCardProfitActivity.class);
        intent.putExtra(MiaoCardProfitActivity.CARD_NO, "8800123");
        MiaoCardProfitActivity activity = Robolectric.buildActivity(MiaoCardProfitActivity.class, intent).setup().get();

        TextView total = activity.findViewById(R.id.total_profit);
        // Polls until the total contains the answered "5.60", which marks the answer as applied.
        for (int i = 0; i < 500 && !total.getText().toString().contains("5.60"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The total gains a label and 元: "5.60" becomes "累计收益:5.60元". The last-day profit is shown
        // as the bare "0.02".
        assertEquals("累计收益:5.60元", total.getText().toString());
        assertEquals("0.02", ((TextView) activity.findViewById(R.id.lastday_profit)).getText().toString());
        // The card number from the intent extra must go out as the request's cardNo.
        assertTrue(Mtop.sent().stream().anyMatch(r -> API.equals(r.apiName) && "8800123".equals(r.params.get("cardNo"))));
    }
}
