/*
 * Opens the effect panel through EditorContainerHarness, whose test player is moved by hand, and
 * checks both the panel's list and the hold-to-apply gesture. The second test lays out the effect
 * list at 1080×300 so its first item view exists, then presses it with the playhead at 2 s and
 * releases it with the playhead at 5 s. While the press is held, the overlay gets a provisional
 * track from the press time to the 10 s end of the video; on release, the effect track gets an
 * entry spanning press to release.
 */
package com.taobao.taopai.container.edit.impl.modules.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.R;
import com.taobao.taopai.container.edit.EditorContainerHarness;
import com.taobao.taopai.container.edit.mediaeditor.EffectEditor;
import com.taobao.tixel.dom.v1.EffectTrack;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The effect panel, opened as the editor opens its modules: a "plugin_video_editor_module"
 * command shows the "Effect" group, whose module (EffectPanelFragmentEditorModule) puts its
 * EffectPanelFragment in the control panel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EffectPanelFragmentTest {

    /**
     * Set by each test so that tearDown can close whatever harness was built, even after a failed
     * assertion.
     */
    private EditorContainerHarness editor;

    @After
    public void tearDown() throws Exception {
        if (editor != null) {
            editor.close();
        }
    }

    @Test
    public void effectGroupShowsThePanelWithTimelineAndEffects() throws Exception {
        editor = new EditorContainerHarness(null);
        editor.module("showCustomModule", "Effect");

        Fragment panel = editor.activity.getSupportFragmentManager().findFragmentById(R.id.ly_taopai_control_panel);
        assertTrue(panel instanceof EffectPanelFragment);
        RecyclerView effects = panel.getView().findViewById(R.id.rv_effect_list);
        // three effects and the undo button
        assertEquals(4, effects.getAdapter().getItemCount());
    }

    @Test
    public void holdingAnEffectLaysItOverThePlayedSpan() throws Exception {
        editor = new EditorContainerHarness(null);
        editor.module("showCustomModule", "Effect");
        EffectPanelFragment panel = (EffectPanelFragment) editor.activity.getSupportFragmentManager()
                .findFragmentById(R.id.ly_taopai_control_panel);
        RecyclerView effects = panel.getView().findViewById(R.id.rv_effect_list);
        // Measuring and laying out by hand gives the RecyclerView its children, so
        // findViewByPosition(0) returns a view to touch.
        effects.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        effects.layout(0, 0, 1080, 300);
        View first = effects.getLayoutManager().findViewByPosition(0);

        // The playhead at the press sets the effect's start: 2000 ms becomes an in point of 2 s.
        editor.player.currentMs = 2000;
        long t = SystemClock.uptimeMillis();
        first.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        EffectEditor effectEditor = panel.getModule().getEditorSession().getEffectEditor();
        EffectTrack held = (EffectTrack) effectEditor.getEffectTrackOverlay().getLastChild();
        assertEquals(2f, held.getInPoint(), 0.001f);
        // Until release, the held effect runs to the test player's 10 s duration.
        assertEquals(10f, held.getOutPoint(), 0.001f);

        editor.player.currentMs = 5000;
        // The up event comes 3 s after the press with the playhead moved to 5000 ms, so the laid
        // effect ends at 5 s.
        first.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 5, 5, 0));
        EffectTrack laid = (EffectTrack) effectEditor.getEffectTrack().getLastChild();
        // Checks which effect the first item lays down, together with its span of 2 s to 5 s.
        assertEquals(401, laid.getEffect());
        assertEquals(2f, laid.getInPoint(), 0.001f);
        assertEquals(5f, laid.getOutPoint(), 0.001f);
    }
}
