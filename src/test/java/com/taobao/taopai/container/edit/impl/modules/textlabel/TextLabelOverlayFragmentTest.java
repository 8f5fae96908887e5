/*
 * Opens the editor through EditorContainerHarness, shows the "Label" group, then looks up the
 * fragments in the preview-overlay and control-panel containers. It checks that the overlay
 * container is visible. It also checks that the overlay and the panel answer with the very same
 * module group object, so both work on one shared group.
 */
package com.taobao.taopai.container.edit.impl.modules.textlabel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.taobao.quatavio.R;
import com.taobao.taopai.container.edit.EditorContainerHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The text label overlay: showing the "Label" group puts the overlay module's
 * (TextLabelOverlayFragmentModule) TextLabelOverlayFragment over the preview and shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TextLabelOverlayFragmentTest {

    /**
     * Assigned only once the harness constructor returns, so tearDown closes it only when
     * construction succeeded.
     */
    private EditorContainerHarness editor;

    @After
    public void tearDown() throws Exception {
        if (editor != null) {
            editor.close();
        }
    }

    @Test
    public void labelGroupPutsTheOverlayOverThePreview() throws Exception {
        editor = new EditorContainerHarness(null);
        editor.module("showCustomModule", "Label");
        FragmentManager fm = editor.activity.getSupportFragmentManager();

        // The lookup is null if no fragment sits in the overlay container, which fails later at
        // getModule; a different fragment type fails right here on the cast.
        TextLabelOverlayFragment overlay = (TextLabelOverlayFragment) fm.findFragmentById(R.id.ly_taopai_preview_overlay);
        assertEquals(View.VISIBLE, editor.activity.findViewById(R.id.ly_taopai_preview_overlay).getVisibility());
        // assertSame compares references, so two equal but separate groups would fail.
        assertSame(overlay.getModule().getModuleGroup(),
                ((TextLabelPanelFragment) fm.findFragmentById(R.id.ly_taopai_control_panel)).getModule().getModuleGroup());
    }
}
