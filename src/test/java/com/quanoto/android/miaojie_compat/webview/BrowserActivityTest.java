// Needs: manifest entry BrowserActivity; layouts activity_browser, dialog_notice_default.
package com.quanoto.android.miaojie_compat.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.quanoto.android.miaojie_compat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The page asks first, then hands the URL to an outside viewer on "确认". */
@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    @Test
    public void confirmOpensTheUrlOutside() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class);
        intent.putExtra(BrowserActivity.HTTP_URL, "https://shop.example/item?id=7");
        // setup() runs onCreate, which must already show the notice, because the test reads the
        // latest dialog straight afterwards.
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();

        // getLatestDialog returns the most recently shown dialog, so the page's notice is found
        // without any handle to it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("您的网址将以外部浏览器打开,是否继续?",
                ((TextView) dialog.findViewById(R.id.notice_text)).getText().toString());
        TextView confirm = dialog.findViewById(R.id.notice_button_1);
        assertEquals("确认", confirm.getText().toString());

        // The click must start an ACTION_VIEW intent that carries the HTTP_URL extra, query string
        // included, unchanged as its data.
        confirm.performClick();

        // getNextStartedActivity takes the oldest intent not yet read from the activity's queue,
        // so this is the launch made by the click.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://shop.example/item?id=7", started.getDataString());
    }
}
