/*
 * Starts the editor through EditorContainerHarness with an ActivityCallback that records each call
 * by name. For each of four "class" values, it runs "plugin_callactivity" on a new session. The
 * expected calls are merge, cover and finish in that order, with "activity_other" calling nothing.
 */
package com.taobao.taopai.container.plugin.imp.editPlugin;

import static org.junit.Assert.assertEquals;

import com.taobao.taopai.container.edit.BaseEditorContainerV2;
import com.taobao.taopai.container.edit.EditorContainerHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The editor's page plugin, registered by the editor container: "plugin_callactivity" moves the
 * page on by the "class" the module names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VECallActivityPluginTest {

    private EditorContainerHarness editor;

    @After
    public void tearDown() throws Exception {
        if (editor != null) {
            editor.close();
        }
    }

    @Test
    public void modulesMoveThePageOn() throws Exception {
        // Each callback appends here, so the list records both which callbacks ran and their
        // order.
        List<String> calls = new ArrayList<>();
        editor = new EditorContainerHarness(new BaseEditorContainerV2.ActivityCallback() {
            @Override public void gotoMergeActivity() { calls.add("merge"); }
            @Override public void finish() { calls.add("finish"); }
            @Override public void openSelectCover() { calls.add("cover"); }
        });
        for (String page : new String[]{"activity_merge", "activity_cover", "activity_finish", "activity_other"}) {
            // Each command goes through a new session from the harness, so the plugin must answer
            // on any session the editor makes.
            editor.newSession().runCommand("plugin_callactivity", Collections.singletonMap("class", page));
        }

        // Three entries for four commands: "activity_other" must add nothing.
        assertEquals(List.of("merge", "cover", "finish"), calls);
    }
}
