/*
 * Opens WXContentDialog with share info and clipboard text, then closes it by three routes: an H5
 * message asking to check the detail, a close event posted on the default EventBus, and a click on
 * the close icon. The controller field keeps the built activity, so tearDown can destroy it and
 * confirm that it left the process-wide bus; otherwise it would still receive events posted by
 * later tests.
 */
package com.taobao.quatavio.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.taobao.quatavio.R;
import com.taobao.quatavio.model.H5MsgEvent;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The password-content dialog shows its Weex page; the page's "check detail" message opens the
 * goods link and closes the dialog, and a close event closes it too.
 */
@RunWith(RobolectricTestRunner.class)
public class WXContentDialogTest {

    /**
     * Set by open, so each test's activity can be destroyed in tearDown.
     */
    private ActivityController<WXContentDialog> controller;

    /**
     * EXTEND_INFO is JSON carrying a shareUrl, and CLIP_CONTENT is the copied text. Idling after
     * setup runs the work posted while the page loads.
     */
    private WXContentDialog open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXContentDialog.class)
                .putExtra(WXContentDialog.EXTEND_INFO, "{\"shareUrl\":\"https://m.example.com/item?id=12\"}")
                .putExtra(WXContentDialog.CLIP_CONTENT, "￥AbCd1234￥");
        controller = Robolectric.buildActivity(WXContentDialog.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The dialog listens on the process-wide event bus until it is destroyed. */
    @After
    public void tearDown() {
        if (controller != null) {
            // Destroying runs onDestroy, after which the dialog must no longer be registered on
            // the bus.
            controller.destroy();
        }
        assertFalse(EventBus.getDefault().isRegistered(controller.get()));
    }

    @Test
    public void checkDetailOpensTheGoodsAndCloses() {
        WXContentDialog dialog = open();
        // The action field "miao_pwd_check_detail" selects opening the url carried in data.
        EventBus.getDefault().post(new H5MsgEvent("{\"action\":\"miao_pwd_check_detail\",\"data\":{\"url\":\"https://m.example.com/item?id=12\"}}"));
        // Runs any main-thread work the handler posted before the started intent and finishing are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(shadowOf(dialog).getNextStartedActivity());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void aCloseEventCloses() {
        WXContentDialog dialog = open();
        WXContentDialog.CloseWXContentDialogEvent event = new WXContentDialog.CloseWXContentDialogEvent();
        EventBus.getDefault().post(event);
        shadowOf(Looper.getMainLooper()).idle();
        // An event whose close flag is left false must not finish the dialog.
        assertFalse(dialog.isFinishing());

        // The same event object is posted again, now with close set to true.
        event.close = true;
        EventBus.getDefault().post(event);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void theCloseIconShowsAndCloses() {
        WXContentDialog dialog = open();
        View close = dialog.findViewById(R.id.ic_close);
        // Non-zero width and height show that the icon is laid out on screen, not only present in
        // the tree.
        assertTrue(close.isShown() && close.getWidth() > 0 && close.getHeight() > 0);
        close.performClick();
        assertTrue(dialog.isFinishing());
    }
}
