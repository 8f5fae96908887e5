/*
 * Starts SubscribeRemindActivity with a PushForgroundEvent that wraps a PushModel under
 * SUBSCRIBE_REMIND_VIEW_KEY, then works the NoticeDialog it shows. setUp points the mtop.answers
 * system property at a fresh temporary folder and empties Mtop's record of sent requests. tearDown
 * clears the property so it does not carry into other tests. After the cancel click and a run of
 * the main looper, the test expects the dialog to be gone, the activity to be finishing and no
 * readMessage request to have been sent.
 */
package com.quanoto.android.megability_localpush_kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.quanoto.android.intimedesign.widget.NoticeDialog;
import com.quanoto.android.startup.promotionpopup.event.PushForgroundEvent;
import com.taobao.quatavio.agoo.PushModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import mtopsdk.mtop.intf.Mtop;

/** The pushed-message screen: shows the message in a dialog; "取消" closes it without marking it read. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeRemindActivityTest {

    /**
     * TemporaryFolder creates the folder before each test and deletes it afterwards, so every test
     * starts from an empty directory.
     */
    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    @Before
    public void setUp() {
        System.setProperty("mtop.answers", answers.getRoot().getAbsolutePath());
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        System.clearProperty("mtop.answers");
    }

    @Test
    public void showsTheMessageAndCancelClosesWithoutMarkingItRead() {
        PushModel model = new PushModel();
        model.id = 77L;
        model.title = "优惠券提醒";
        model.text = "您的券快到期了";
        model.url = "miaojie://membership/membershipCard";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubscribeRemindActivity.class);
        intent.putExtra(SubscribeRemindActivity.SUBSCRIBE_REMIND_VIEW_KEY, new PushForgroundEvent(model));
        ActivityController<SubscribeRemindActivity> controller =
                Robolectric.buildActivity(SubscribeRemindActivity.class, intent).setup();

        NoticeDialog dialog = (NoticeDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("优惠券提醒", dialog.getNoticeTitle().getText().toString());
        assertEquals("您的券快到期了", dialog.getNoticeText().getText().toString());
        // Index 1 is the confirm button and index 0 the cancel button, each checked by its text.
        assertEquals("查看", dialog.getButton(1).getText().toString());
        TextView cancel = dialog.getButton(0);
        assertEquals("取消", cancel.getText().toString());

        cancel.performClick();
        // The click's dismissal and finish can be posted to the main looper; idling it runs them
        // before the checks.
        ShadowLooper.idleMainLooper();

        assertTrue(!dialog.isShowing());
        // Any request but readMessage may appear, so a cancel must leave the message unread.
        for (Mtop.SentRequest sent : Mtop.sent()) {
            assertTrue(!"mtop.taobao.taojie.readMessage".equals(sent.apiName));
        }
        assertTrue(controller.get().isFinishing());
    }
}
