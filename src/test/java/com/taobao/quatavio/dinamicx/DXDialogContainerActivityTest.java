/*
 * Opens the popup activity with a link whose query asks for a close button and for closing on the
 * mask, plus a title extra, and checks the result after setup and one main looper idle. It reads
 * the title view, the close button's visibility, and the fragment in the page slot together with
 * its load_url_key argument. It then clicks the mask and expects the activity to be finishing.
 */
package com.taobao.quatavio.dinamicx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.taobao.quatavio.R;
import com.taobao.quatavio.fragment.H5CommonFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The bottom popup shows a web page in an H5 fragment under the given title, with the close
 * button its link asks for; a tap on the mask closes it when the link allows.
 */
@RunWith(RobolectricTestRunner.class)
public class DXDialogContainerActivityTest {

    @Test
    public void showsTheLinkedPageAndClosesOnTheMask() {
        // hasClose=true should make the close button visible, and maskClickHide=true should let a
        // tap on the mask finish the activity.
        String url = "https://m.example.com/popup?hasClose=true&maskClickHide=true";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DXDialogContainerActivity.class)
                .putExtra(DXDialogContainerActivity.BUNDLE_URL, url)
                .putExtra(DXDialogContainerActivity.K_Title, "配送时间");
        DXDialogContainerActivity activity =
                Robolectric.buildActivity(DXDialogContainerActivity.class, intent).setup().get();
        // Pending fragment work runs here, before the page slot is inspected.
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = activity.findViewById(R.id.tvTitle);
        assertEquals("配送时间", title.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_close).getVisibility());
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.weex_layout);
        assertTrue(String.valueOf(page), page instanceof H5CommonFragment);
        // The fragment receives the whole link, query included.
        assertEquals(url, page.getArguments().getString("load_url_key"));

        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.mask_layout).performClick();
        // The mask click starts finishing the activity at once, with no further looper idle.
        assertTrue(activity.isFinishing());
    }
}
