/*
 * Drives the refund screen through Robolectric and checks what it sends through Mtop and how it
 * reacts to a canned answer. Each test starts with Mtop's answers property cleared and its sent
 * list emptied. The second test writes a JSON answer into a temporary folder and points the
 * property at it, and tearDown clears the property again so later tests see no answers.
 */
package com.taobao.quatavio.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.taobao.quatavio.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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
import org.robolectric.shadows.ShadowDialog;

/** The refund screen applies for the refund of its order, with the spaces taken out of the order number. */
@RunWith(RobolectricTestRunner.class)
public class RefundRightsActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // Clearing both here keeps requests and answers left by an earlier test from satisfying or
        // skewing this test's checks.
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void appliesForTheOrdersRefund() {
        // The trade number carries spaces, and the check below expects them stripped, so "2026
        // 1215 0001" must arrive as "202612150001".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefundRightsActivity.class)
                .putExtra(RefundRightsActivity.TRADE_NO, "2026 1215 0001").putExtra(RefundRightsActivity.REFUND_FEE, "12.50");
        RefundRightsActivity activity = Robolectric.buildActivity(RefundRightsActivity.class, intent).setup().get();

        activity.findViewById(R.id.refund_apply).performClick();
        // Idling the main looper runs the work the click posted before the sent list is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream().anyMatch(r -> r.params.containsValue("202612150001")));
    }

    /** An apply answer whose model carries no refund status leaves the screen open. */
    @Test
    public void anAnswerWithoutARefundStatusKeepsTheScreenOpen() throws Exception {
        // The answer's model has an outRefundNo but no refund status field.
        Files.write(new File(folder.getRoot(), "mtop.taobao.xlife.refundRightsOrder_1.0.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{\"outRefundNo\":\"R1\"}}}".getBytes(StandardCharsets.UTF_8));
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefundRightsActivity.class)
                .putExtra(RefundRightsActivity.TRADE_NO, "202612150001");
        RefundRightsActivity activity = Robolectric.buildActivity(RefundRightsActivity.class, intent).setup().get();

        activity.findViewById(R.id.refund_apply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        // Waits at most 500 rounds of 10 ms, about five seconds, idling the main looper each round
        // so work posted back from the request can close the progress dialog. A null dialog skips
        // the wait.
        for (int i = 0; i < 500 && progress != null && progress.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertFalse(progress != null && progress.isShowing());
        assertFalse(activity.isFinishing());
    }
}
