/*
 * Builds a PayOnsiteView on an AboutActivity host and calls its timer tasks' run methods directly
 * on the test thread. It reads and sets the view's private timers and code list through
 * reflection. Codes are put into the code list by hand, and the sent-request record shows what
 * each task asked for. tearDown cancels any of the four timers left set, so their threads do not
 * outlive the test. The last test inflates the member-code layout and checks the name text that
 * the three-argument constructor sets.
 */
package com.taobao.quatavio.leaguer.view;

// Needs the manifest entry of AboutActivity (a BaseActivity used as the host) and the layout
// leaguer_activity_detail_member_code_view.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.leaguer.model.LeaguerMemberInfo;
import com.taobao.shoppingstreets.activity.AboutActivity;

import mtopsdk.mtop.intf.Mtop;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Timer;

/**
 * The pay-code view's timer tasks: the code task asks the pay SDK for a code, the order tasks send
 * every code issued so far, the pending-order poll restarts itself while no code exists yet, and
 * the ten-minute task stops every timer. The holder's Alipay name is shown masked.
 */
@RunWith(RobolectricTestRunner.class)
public class PayOnsiteViewTest {

    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    /**
     * Built fresh per test; its private fields are reached by name, so renaming them in
     * PayOnsiteView breaks these tests.
     */
    private PayOnsiteView view;

    @Before
    public void setUp() {
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getRoot().getAbsolutePath());
        Mtop.clearSent();
        // The host is taken through setup(), so it is created, started and resumed before the view
        // uses it.
        AboutActivity host = Robolectric.buildActivity(AboutActivity.class).setup().get();
        view = new PayOnsiteView(host);
    }

    @After
    public void tearDown() throws Exception {
        // Each timer field is read by name; a null one was never set or was already cleared by a
        // task.
        for (String name : new String[]{"timerGetDynamicId", "timerQueryOrderByPayCode",
                "timeTenMinutes", "timerQueryLastWait4ConfirmOrder"}) {
            Timer timer = (Timer) field(name).get(view);
            if (timer != null) {
                timer.cancel();
            }
        }
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    /**
     * Looks up a field declared by PayOnsiteView and makes it accessible; a wrong name throws
     * NoSuchFieldException.
     */
    private static Field field(String name) throws Exception {
        Field f = PayOnsiteView.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    @SuppressWarnings("unchecked")
    private void issueCodes(String... codes) throws Exception {
        // The view's own list is returned by reference, so adding to it changes what the order
        // tasks read.
        List<String> list = (List<String>) field("mDynamicIDList").get(view);
        for (String c : codes) {
            list.add(c);
        }
    }

    /**
     * Polls up to 200 rounds of idle plus 10 ms for the first recorded request to api; it returns
     * null if none came, and callers then throw NullPointerException on .params.
     */
    private static Mtop.SentRequest sent(String api) throws Exception {
        for (int i = 0; i < 200; i++) {
            for (Mtop.SentRequest r : Mtop.sent()) {
                if (api.equals(r.apiName)) {
                    return r;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void thePendingOrderPollSendsEveryCodeIssued() throws Exception {
        issueCodes("c1", "c2");
        // run() is called directly on the test thread, so no timer has to fire.
        view.new QueryLastWait4ConfirmOrderTask().run();

        // Codes c1 and c2 must arrive joined by a single comma, with no spaces, as authCodes.
        assertEquals("c1,c2", String.valueOf(sent("mtop.taobao.xlife.queryLastWait4ConfirmOrderAndCheckRisk").params.get("authCodes")));
    }

    @Test
    public void withoutACodeThePendingOrderPollRestartsOnAFreshTimer() throws Exception {
        // With the code list empty, the task is expected to put a new timer in this field rather
        // than keep this one.
        Timer old = new Timer();
        field("timerQueryLastWait4ConfirmOrder").set(view, old);

        view.new QueryLastWait4ConfirmOrderTask().run();

        Timer now = (Timer) field("timerQueryLastWait4ConfirmOrder").get(view);
        assertNotNull(now);
        assertNotSame(old, now);
    }

    @Test
    public void theOrderQuerySendsTheCodesOfTheLastThreeMonths() throws Exception {
        issueCodes("c7");
        // One code, so payCodes is just "c7"; tabCode must be latest3Months.
        view.new queryOrderByPaycodeTask().run();

        Mtop.SentRequest r = sent("mtop.o2o.orderManager.queryOrderByPaycode");
        assertEquals("c7", String.valueOf(r.params.get("payCodes")));
        assertEquals("latest3Months", String.valueOf(r.params.get("tabCode")));
    }

    @Test
    public void theTenMinuteTaskStopsEveryTimer() throws Exception {
        // Three of the four timers are set, and all three must be nulled by the task.
        field("timerGetDynamicId").set(view, new Timer());
        field("timeTenMinutes").set(view, new Timer());
        field("timerQueryLastWait4ConfirmOrder").set(view, new Timer());

        view.new tenMinutesTask().run();

        assertNull(field("timerGetDynamicId").get(view));
        assertNull(field("timeTenMinutes").get(view));
        assertNull(field("timerQueryLastWait4ConfirmOrder").get(view));
    }

    @Test
    public void theCodeTaskAsksThePaySdkOnlyWithASession() throws Exception {
        view.new onGetDynamicIdTask().run();
        // No session is set up in this test, so onGetDynamicId is expected to return false.
        assertTrue(!view.onGetDynamicId());
    }

    @Test
    public void aShortAlipayNameIsShownMasked() throws Exception {
        // A separate host is built because this constructor takes an inflated root and the member
        // info.
        AboutActivity host = Robolectric.buildActivity(AboutActivity.class).setup().get();
        LeaguerMemberInfo info = new LeaguerMemberInfo();
        // A four-letter name; the expected text keeps the first two letters and adds four
        // asterisks, giving "ab****".
        info.alipayName = "abcd";

        // Inflated without a parent, so the root is handed to the constructor detached.
        View root = LayoutInflater.from(host).inflate(R.layout.leaguer_activity_detail_member_code_view, null);

        new PayOnsiteView(host, root, info);

        assertEquals("ab****", ((TextView) root.findViewById(R.id.tv_alipay_name)).getText().toString());
    }
}
