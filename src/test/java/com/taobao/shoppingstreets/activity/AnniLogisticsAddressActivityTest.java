/*
 * Opens the delivery-address picker twice against canned querydeliveraddress answers: once with
 * two addresses and once with an empty result. Each time it checks which of the list and the empty
 * page is shown. The open helper writes the answer file first, builds the activity, then waits
 * until the screen has visibly settled. Each call overwrites the same file, so the second open
 * reads the empty list.
 */
package com.taobao.shoppingstreets.activity;

// Needs the manifest entry of AnniLogisticsAddressActivity and the layout activity_anni_logistics_address.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.shoppingstreets.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import mtopsdk.mtop.intf.Mtop;

/**
 * The address picker asks for the user's delivery addresses and lists them; with none it shows
 * the empty page instead.
 */
@RunWith(RobolectricTestRunner.class)
public class AnniLogisticsAddressActivityTest {

    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    @Before
    public void setUp() {
        // Answers are read from this test's temporary folder until tearDown clears the property.
        System.setProperty("mtop.answers", answers.getRoot().getAbsolutePath());
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        System.clearProperty("mtop.answers");
    }

    /**
     * Writes result as the JSON value of data.result and starts a fresh activity. It returns once
     * the page leaves its initial state (content shown, empty page hidden, list empty) or 5 s have
     * passed. result must be valid JSON text such as an array.
     */
    private AnniLogisticsAddressActivity open(String result) throws Exception {
        Files.write(new File(answers.getRoot(), "mtop.taobao.xlife.querydeliveraddress_2.0.json").toPath(),
                ("{\"api\":\"mtop.taobao.xlife.querydeliveraddress\",\"v\":\"2.0\",\"ret\":[\"SUCCESS::ok\"],"
                        + "\"data\":{\"result\":" + result + "}}").getBytes(StandardCharsets.UTF_8));
        AnniLogisticsAddressActivity activity = Robolectric.buildActivity(AnniLogisticsAddressActivity.class).setup().get();
        long end = System.currentTimeMillis() + 5000;
        // Together the three checks describe the unanswered screen; any change, either filling the
        // adapter or swapping to the empty page, ends the wait.
        while (activity.findViewById(R.id.content).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.no_logistics_address).getVisibility() != View.VISIBLE
                && ((RecyclerView) activity.findViewById(R.id.logistics_address)).getAdapter().getItemCount() == 0
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle runs work posted by the last update, such as layout, before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void theAddressesAreListedOrTheEmptyPageShown() throws Exception {
        AnniLogisticsAddressActivity activity = open(
                "[{\"addressId\":12,\"city\":\"杭州\",\"address\":\"文一西路1号\"},{\"addressId\":13,\"city\":\"上海\",\"address\":\"南京路2号\"}]");
        assertEquals("mtop.taobao.xlife.querydeliveraddress", Mtop.sent().get(0).apiName);
        // Two entries in the answer give two adapter items.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.logistics_address)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.no_logistics_address).getVisibility());
        assertEquals("管理收货地址", ((TextView) activity.findViewById(R.id.manage_logistics_address)).getText().toString());

        // A new activity is built; the answer file now holds an empty array, so the empty page is
        // expected.
        activity = open("[]");
        assertEquals(View.GONE, activity.findViewById(R.id.content).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_logistics_address).getVisibility());
        // A positive height shows the empty page was laid out, not only marked visible.
        assertTrue(activity.findViewById(R.id.no_logistics_address).getHeight() > 0);
        assertEquals("新增收货地址", ((TextView) activity.findViewById(R.id.add_logistics_address)).getText().toString());
    }
}
