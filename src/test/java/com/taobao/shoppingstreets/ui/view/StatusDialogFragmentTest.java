/*
 * Shows a StatusDialogFragment with its main and sub titles and a counting callback set
 * beforehand, then reads the two title views and taps the tv_open view.
 */
package com.taobao.shoppingstreets.ui.view;

// Needs the layout fragment_status_dialog (image, maintitle, subtitle, tv_open).

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.taobao.shoppingstreets.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

/** The status dialog shows the titles it was given and reports a tap on its action. */
@RunWith(RobolectricTestRunner.class)
public class StatusDialogFragmentTest {

    @Test
    public void showsItsTitlesAndReportsTheAction() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StatusDialogFragment dialog = new StatusDialogFragment();
        // The titles and the callback are set before show, while the dialog has no view yet.
        dialog.setMainTitleStr("开通成功");
        dialog.setSubTitleStr("会员权益已到账");
        AtomicInteger clicks = new AtomicInteger();
        // The callback is a method reference, and each call adds one to the counter.
        dialog.setCallBack(clicks::incrementAndGet);

        dialog.show(activity.getSupportFragmentManager(), "status");
        // show commits a transaction, and idling the main looper runs that transaction so getView
        // is not null.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("开通成功", ((TextView) dialog.getView().findViewById(R.id.maintitle)).getText().toString());
        assertEquals("会员权益已到账", ((TextView) dialog.getView().findViewById(R.id.subtitle)).getText().toString());
        dialog.getView().findViewById(R.id.tv_open).performClick();
        // One tap must give exactly one call.
        assertEquals(1, clicks.get());
    }
}
