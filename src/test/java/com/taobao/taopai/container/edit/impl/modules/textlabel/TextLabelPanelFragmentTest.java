/*
 * Drives the label panel's add-text path end to end. It shows the "Label" group, clicks the
 * panel's font button, types into the input dialog that opens and confirms it. The typed text must
 * then be the group's only font view model, and the overlay's view must gain children. That ties
 * the panel, the group and the overlay together.
 */
package com.taobao.taopai.container.edit.impl.modules.textlabel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.taobao.quatavio.R;
import com.taobao.taopai.container.edit.EditorContainerHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The text label panel, opened by the "Label" group (TextLabelPanelFragmentModule): its button
 * asks for a text, and the text entered becomes a label of the group, shown on the overlay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TextLabelPanelFragmentTest {

    private EditorContainerHarness editor;

    @After
    public void tearDown() throws Exception {
        if (editor != null) {
            editor.close();
        }
    }

    @Test
    public void enteredTextBecomesALabelOnTheOverlay() throws Exception {
        editor = new EditorContainerHarness(null);
        editor.module("showCustomModule", "Label");
        FragmentManager fm = editor.activity.getSupportFragmentManager();
        TextLabelPanelFragment panel = (TextLabelPanelFragment) fm.findFragmentById(R.id.ly_taopai_control_panel);
        TextLabelOverlayFragment overlay = (TextLabelOverlayFragment) fm.findFragmentById(R.id.ly_taopai_preview_overlay);

        panel.getView().findViewById(R.id.tev_edit_font).performClick();
        // Runs any commit the click queued, so the "text-input" fragment and its dialog exist
        // before the lookup by tag.
        fm.executePendingTransactions();
        DialogFragment input = (DialogFragment) fm.findFragmentByTag("text-input");
        AlertDialog dialog = (AlertDialog) input.getDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Sale");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work posted after the positive button is clicked, before the
        // group is read.
        shadowOf(Looper.getMainLooper()).idle();

        TextLabelModuleGroup group = panel.getModule().getModuleGroup();
        // Exactly one entry is expected, so a fresh harness must start with no labels in the
        // group.
        assertEquals(1, group.getFontViewModels().size());
        assertEquals("Sale", group.getFontViewModels().get(0).fontModel.getText());
        assertTrue(((android.view.ViewGroup) overlay.getView()).getChildCount() > 0);
    }
}
