// Needs: manifest entry MJSRPasswordContentDialog; layout mjsr_password_content_dialog (ic_close, lt_screen_content).
package com.quanoto.android.reproduce.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The page's "miao_pwd_check_detail" broadcast, heard by the popup's private MiaoPWDCheckDetiailReceiver: a detail with a url opens it and closes the popup. */
@RunWith(RobolectricTestRunner.class)
public class MiaoPWDCheckDetiailReceiverTest {

    @Test
    public void detailWithUrlClosesPopupAndWithoutUrlKeepsIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MJSRPasswordContentDialog.class);
        intent.putExtra(MJSRPasswordContentDialog.EXTEND_INFO, "{\"type\":8,\"shareUrl\":\"https://m.example/share\"}");
        intent.putExtra(MJSRPasswordContentDialog.CLIP_CONTENT, "口令");
        MJSRPasswordContentDialog activity =
                Robolectric.buildActivity(MJSRPasswordContentDialog.class, intent).setup().get();
        // Local broadcasts reach only receivers registered with this process-wide
        // LocalBroadcastManager, not global receivers.
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(activity);

        // A detail whose url is the empty string must count as having no url, so the popup has to
        // stay open.
        lbm.sendBroadcast(new Intent("miao_pwd_check_detail").putExtra("detail", "{\"url\":\"\"}"));
        // sendBroadcast posts delivery to the main looper; idling it runs the receiver before the
        // assertion.
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());

        // A non-empty url must make the receiver close the popup.
        lbm.sendBroadcast(new Intent("miao_pwd_check_detail")
                .putExtra("detail", "{\"url\":\"https://m.example/item?id=5\"}"));
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
