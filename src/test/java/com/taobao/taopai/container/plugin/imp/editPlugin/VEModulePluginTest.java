/*
 * Shows and then closes the "Label" module through the editor harness, then checks that the panel,
 * the overlay fragment and the overlay view are gone. The harness is kept in a field so tearDown
 * can close it even when an assertion fails.
 */
package com.taobao.taopai.container.plugin.imp.editPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.taobao.quatavio.R;
import com.taobao.taopai.container.edit.EditorContainerHarness;
import com.taobao.taopai.container.edit.impl.modules.textlabel.TextLabelPanelFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The editor's module plugin, registered by the editor container: "closeCustomModule" takes a
 * shown module's panel and overlay off the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VEModulePluginTest {

    private EditorContainerHarness editor;

    /**
     * Closes the harness after each test. The null check covers a test that failed before it built
     * one.
     */
    @After
    public void tearDown() throws Exception {
        if (editor != null) {
            editor.close();
        }
    }

    @Test
    public void closeTakesTheModuleOffThePage() throws Exception {
        editor = new EditorContainerHarness(null);
        FragmentManager fm = editor.activity.getSupportFragmentManager();
        // The module is shown first so that the close has a panel and an overlay to take down.
        editor.module("showCustomModule", "Label");
        editor.module("closeCustomModule", "Label");

        assertFalse(fm.findFragmentById(R.id.ly_taopai_control_panel) instanceof TextLabelPanelFragment);
        assertNull(fm.findFragmentById(R.id.ly_taopai_preview_overlay));
        assertEquals(View.GONE, editor.activity.findViewById(R.id.ly_taopai_preview_overlay).getVisibility());
    }
}
