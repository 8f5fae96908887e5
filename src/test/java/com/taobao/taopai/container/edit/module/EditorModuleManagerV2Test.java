/*
 * Tests the editor's module manager, reached by reflection into the container's private
 * mModuleManager field. Showing "Effect" twice must leave the panel's module on the same
 * MediaEditorSession. Calling moduleCommit and then showing it again must give a different
 * session. A second test shows and closes "Cover" and expects the control panel to stay empty with
 * no exception.
 */
package com.taobao.taopai.container.edit.module;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.taobao.quatavio.R;
import com.taobao.taopai.container.edit.EditorContainerHarness;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.module.fragment.CustomFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * The editor's module manager: a module keeps its edit session while it is shown again, and gets
 * a fresh one after its edit is committed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EditorModuleManagerV2Test {

    private EditorContainerHarness editor;

    @After
    public void tearDown() throws Exception {
        if (editor != null) {
            editor.close();
        }
    }

    @Test
    public void commitEndsTheModulesSession() throws Exception {
        editor = new EditorContainerHarness(null);
        // getDeclaredField looks only at the container's runtime class, so renaming the field or
        // moving it to a superclass makes this throw NoSuchFieldException.
        Field f = editor.container.getClass().getDeclaredField("mModuleManager");
        f.setAccessible(true);
        EditorModuleManagerV2 modules = (EditorModuleManagerV2) f.get(editor.container);

        editor.module("showCustomModule", "Effect");
        MediaEditorSession first = panel().getModule().getEditorSession();
        editor.module("showCustomModule", "Effect");
        // The second show must reuse the same session object, not just an equal one.
        assertSame(first, panel().getModule().getEditorSession());

        modules.moduleCommit("Effect");
        editor.module("showCustomModule", "Effect");
        assertNotSame(first, panel().getModule().getEditorSession());
    }

    @Test
    public void coverGroupHasNoModuleToShowOrClose() throws Exception {
        editor = new EditorContainerHarness(null);

        // "Cover" is a group of the tool configuration that opens a page: no factory lists it
        editor.module("showCustomModule", "Cover");
        editor.module("closeCustomModule", "Cover");
        assertNull(panel());
    }

    /**
     * Reads whatever fragment sits in the control-panel container at call time, so each call after
     * a show sees the newest panel, or null when there is none.
     */
    private CustomFragment<?> panel() {
        return (CustomFragment<?>) editor.activity.getSupportFragmentManager().findFragmentById(R.id.ly_taopai_control_panel);
    }
}
