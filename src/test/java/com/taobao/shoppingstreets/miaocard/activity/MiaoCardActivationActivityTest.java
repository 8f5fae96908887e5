/*
 * Drives the phone-binding screen through Robolectric, with Mtop answers read from files in a
 * temporary folder that is new for each test. Each test opens the activity through start() and
 * acts on its views. It then checks the shown title, whether the activity finished, or the
 * requests Mtop logged. setUp must run before any request, so that answers come from the new
 * folder and the sent log starts empty.
 */
package com.taobao.shoppingstreets.miaocard.activity;

// Needs the manifest entry for MiaoCardActivationActivity (/work/handoff/manifest-h46.xml) and the
// layout activity_miaocard_activation (topbar, member_rights, phone_edittext, open_button).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.ui.view.TopBar;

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

/** The privilege activation screen, under its whole title, uploads the typed phone number for its card and closes. */
@RunWith(RobolectricTestRunner.class)
public class MiaoCardActivationActivityTest {
    /**
     * This is the only API whose answer file is written here and whose requests are checked.
     */
    private static final String API = "mtop.taobao.xlife.cardinstance.phoneSet";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // Each test gets its own empty folder, so an answer written by one test is never seen by
        // another. A test that writes no file gets no answer for any API.
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        // Without this call, the sent log would still hold requests from earlier tests, and the
        // noneMatch check below could fail.
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        // Cleared so that later tests do not read answers from a folder TemporaryFolder has
        // already deleted.
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    /**
     * Opens the screen with card number 8800123 and mall id 7. setup() runs the activity up to
     * resumed, so its views exist when this returns.
     */
    private MiaoCardActivationActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiaoCardActivationActivity.class);
        intent.putExtra(MiaoCardActivationActivity.KEY_MEMBER_RIGHTS, "停车免费两小时");
        intent.putExtra(MiaoCardActivationActivity.KEY_MEMBER_CARDNO, "8800123");
        intent.putExtra(MiaoCardActivationActivity.KEY_MEMBER_MALLID, 7L);
        return Robolectric.buildActivity(MiaoCardActivationActivity.class, intent).setup().get();
    }

    @Test
    public void theTitleStandsWholeInTheTopBar() {
        MiaoCardActivationActivity activity = start();
        // Runs posted main-looper work such as layout, so the title has a real size and visibility
        // before they are measured.
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = ((TopBar) activity.findViewById(R.id.topbar)).getTvTitle();
        Rect seen = new Rect();

        assertEquals("激活会员高级特权", title.getText().toString());
        // getGlobalVisibleRect is true when any part of the view shows. The height check that
        // follows means no part of the title is clipped vertically.
        assertTrue(title.getGlobalVisibleRect(seen));
        assertEquals(title.getHeight(), seen.height());
    }

    @Test
    public void uploadsThePhoneOfItsCardAndClosesOnSuccess() throws Exception {
        // Written before start(), so the answer is already in place for the request the button
        // click makes.
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],"
                        + "\"data\":{\"model\":{\"success\":true}}}").getBytes(StandardCharsets.UTF_8));
        MiaoCardActivationActivity activity = start();
        // The text passed as KEY_MEMBER_RIGHTS is shown unchanged.
        assertEquals("停车免费两小时", ((TextView) activity.findViewById(R.id.member_rights)).getText().toString());

        ((EditText) activity.findViewById(R.id.phone_edittext)).setText("13800000000");
        activity.findViewById(R.id.open_button).performClick();
        // Polls for up to 500 rounds of 10 ms, about five seconds, and stops as soon as the
        // activity starts finishing.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertTrue(activity.isFinishing());
        // The phone comes from the edit text and cardNo from the intent extra, so both must reach
        // the same request.
        assertTrue(Mtop.sent().stream().anyMatch(r -> API.equals(r.apiName)
                && "13800000000".equals(r.params.get("phone")) && "8800123".equals(r.params.get("cardNo"))));
    }

    @Test
    public void refusesAPhoneOfFiftyCharactersAndSendsNothing() {
        MiaoCardActivationActivity activity = start();
        StringBuilder tooLong = new StringBuilder();
        // Builds 50 digits, far longer than a phone number, which the screen must reject.
        for (int i = 0; i < 50; i++) {
            tooLong.append('1');
        }
        ((EditText) activity.findViewById(R.id.phone_edittext)).setText(tooLong);
        activity.findViewById(R.id.open_button).performClick();
        // One idle is enough here. No answer file is written, so the check rests only on the
        // activity not finishing and on no request being logged.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        assertTrue(Mtop.sent().stream().noneMatch(r -> API.equals(r.apiName)));
    }
}
