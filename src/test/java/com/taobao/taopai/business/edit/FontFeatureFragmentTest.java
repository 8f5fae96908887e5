/*
 * Robolectric tests that drive the text tab through the host edit page. Each test clicks the tab's
 * font button, runs pending fragment transactions so the "text-input" dialog fragment exists,
 * types into its AlertDialog, presses the positive button, then idles the main looper so posted
 * work completes. Results are checked both on the page's text layer and on the EditorModel's font
 * nodes. A test that gives the project no duration expects no dialog, and the "not enough time
 * left" toast instead.
 */
package com.taobao.taopai.business.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;

import com.taobao.quatavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The text tab of the edit page: its button asks for a text, and the text entered becomes a text
 * box on the layer over the video and a text line of the project.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FontFeatureFragmentTest {

    @Test
    public void enteredTextBecomesATextBoxOverTheVideo() {
        EditorTestHost page = EditorTestHost.open("");
        FontFeatureFragment font = page.show(new FontFeatureFragment());
        // the video is 10 s long (set after the tab made its thumbnail strip: that needs the
        // engine's native joiner)
        page.component.getSessionClient().getProject().getDocument().setDuration(10);

        font.getView().findViewById(R.id.tev_edit_font).performClick();
        page.getSupportFragmentManager().executePendingTransactions();
        // The dialog fragment is found by its tag; if it were missing, this would be null and the
        // next line would throw.
        DialogFragment input = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("text-input");
        AlertDialog dialog = (AlertDialog) input.getDialog();
        ((EditText) shadowOf(dialog).getView()).setText("New in");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work the positive button posted; the text box and the model node exist only after
        // this.
        shadowOf(Looper.getMainLooper()).idle();

        // One entry gives exactly one box view on the layer and one font node in the model.
        assertEquals(1, page.getTextEditorLayer().getChildCount());
        assertEquals(1, page.model.getFontModels().getChildNodes().getLength());
    }

    @Test
    public void newTextBoxIsCentredOnTheLayer() {
        EditorTestHost page = EditorTestHost.open("");
        FontFeatureFragment font = page.show(new FontFeatureFragment());
        page.component.getSessionClient().getProject().getDocument().setDuration(10);
        // a 1080x1920 video shown on a smaller layer
        page.component.getSessionClient().getProject().getDocument().setCanvasSize(1080, 1920);

        font.getView().findViewById(R.id.tev_edit_font).performClick();
        page.getSupportFragmentManager().executePendingTransactions();
        DialogFragment input = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("text-input");
        AlertDialog dialog = (AlertDialog) input.getDialog();
        ((EditText) shadowOf(dialog).getView()).setText("New in");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        FrameLayout layer = page.getTextEditorLayer();
        View box = layer.getChildAt(0);
        // The box centre is the mean of its left and right edges and must lie within 1 px of half
        // the layer width; for example, a 720 px wide layer needs a centre between 359 and 361.
        assertEquals(layer.getWidth() / 2f, (box.getLeft() + box.getRight()) / 2f, 1f);
        assertEquals(layer.getHeight() / 2f, (box.getTop() + box.getBottom()) / 2f, 1f);
    }

    @Test
    public void noTimeLeftAsksForNoText() {
        EditorTestHost page = EditorTestHost.open("");
        FontFeatureFragment font = page.show(new FontFeatureFragment());

        font.getView().findViewById(R.id.tev_edit_font).performClick();
        page.getSupportFragmentManager().executePendingTransactions();

        // No duration was set, so there is no time for a text: the button shows the toast and adds
        // no input dialog.
        assertNull(page.getSupportFragmentManager().findFragmentByTag("text-input"));
        assertEquals(page.getString(R.string.tp_edit_font_not_enough_time_left), ShadowToast.getTextOfLatestToast());
    }
}
