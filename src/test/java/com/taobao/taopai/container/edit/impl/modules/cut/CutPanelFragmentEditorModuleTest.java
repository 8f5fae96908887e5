package com.taobao.taopai.container.edit.impl.modules.cut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.taobao.taopai.container.module.fragment.CustomFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The cut module makes its cut panel once, bound to it; the panel pops in and out with the
 * module's 300 ms animations.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CutPanelFragmentEditorModuleTest {

    /** Where the animation starts the panel (100 px high), in px below its place. */
    private static float startY(Animation animation) {
        animation.initialize(100, 100, 100, 100);
        Transformation t = new Transformation();
        animation.getTransformation(0, t);
        float[] values = new float[9];
        t.getMatrix().getValues(values);
        return values[Matrix.MTRANS_Y];
    }

    @Test
    public void moduleMakesOneCutPanelThatPopsInAndOut() {
        CutPanelFragmentEditorModule module = new CutPanelFragmentEditorModule();
        CustomFragment panel = module.getFragment();
        assertTrue(panel instanceof CutPanelFragment);
        assertSame(module, panel.getModule());
        assertSame(panel, module.getFragment());

        // in: from below its bottom edge up into place; out: back down
        Animation in = panel.onCreateAnimation(0, true, 0);
        Animation out = panel.onCreateAnimation(0, false, 0);
        assertEquals(100f, startY(in), 0.01f);
        assertEquals(0f, startY(out), 0.01f);
        assertEquals(300L, module.getEnterDuration());
        assertEquals(300L, module.getHideDuration());
    }
}
