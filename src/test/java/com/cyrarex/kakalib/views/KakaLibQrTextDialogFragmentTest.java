/*
 * Opens KakaLibQrTextDialogFragment, built from a scanned text, in a bare FragmentActivity. Checks
 * that its content view contains the text and that the copy button puts exactly that text on the
 * system clipboard.
 */
package com.cyrarex.kakalib.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The scanned-text result dialog shows the text and copies it to the clipboard.
 * Needs layout kakalib_dialog_qr_text_result (qr_product_img, dailog_qr_content, qr_text_copy).
 */
@RunWith(RobolectricTestRunner.class)
public class KakaLibQrTextDialogFragmentTest {

    @Test
    public void showsScannedTextAndCopiesIt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        KakaLibQrTextDialogFragment dialog = KakaLibQrTextDialogFragment.newInstance("券码 8866");
        dialog.show(activity.getSupportFragmentManager(), "qr");
        // Runs the show transaction at once so getView is non-null. Idling the looper then runs
        // anything the dialog posted.
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();

        View root = dialog.getView();
        TextView content = root.findViewById(activity.getResources().getIdentifier("dailog_qr_content", "id", activity.getPackageName()));
        // Only containment is required, so the view may show more around the text. The failure
        // message prints what was actually shown.
        assertTrue(String.valueOf(content.getText()), content.getText().toString().contains("券码 8866"));
        ImageButton copy = root.findViewById(activity.getResources().getIdentifier("qr_text_copy", "id", activity.getPackageName()));
        copy.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The first item of the primary clip must be the bare scanned text.
        assertEquals("券码 8866", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
