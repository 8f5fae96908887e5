package com.taobao.taopai.container.edit.impl.modules.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.taobao.taopai.container.module.fragment.CustomFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The music module makes its music panel once, bound to it and with no arguments; the panel pops
 * in and out in 300 ms.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MusicPanelFragmentModuleTest {

    @Test
    public void moduleMakesOneMusicPanelThatPopsInAndOut() {
        MusicPanelFragmentModule module = new MusicPanelFragmentModule();
        CustomFragment panel = module.getFragment();
        assertTrue(panel instanceof MusicPanelFragment);
        assertSame(module, panel.getModule());
        assertNull(panel.getArguments());
        assertSame(panel, module.getFragment());

        assertEquals(300L, module.getEnterDuration());
        assertEquals(300L, module.getHideDuration());
    }
}
