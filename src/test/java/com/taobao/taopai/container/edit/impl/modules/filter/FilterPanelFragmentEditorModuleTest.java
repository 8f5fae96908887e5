package com.taobao.taopai.container.edit.impl.modules.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.taobao.taopai.container.module.fragment.CustomFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The filter module makes its filter panel once, bound to it and with the module's bundle (the
 * page it is "from", its colours) as the panel's arguments; the panel pops in and out in 300 ms.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FilterPanelFragmentEditorModuleTest {

    @Test
    public void moduleMakesOneFilterPanelWithItsBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("from", "image");
        FilterPanelFragmentEditorModule module = new FilterPanelFragmentEditorModule();
        module.setBundle(bundle);
        CustomFragment panel = module.getFragment();
        assertSame(bundle, panel.getArguments());
        assertTrue(panel instanceof FilterPanelFragment);
        assertSame(module, panel.getModule());
        assertSame(panel, module.getFragment());

        assertEquals(300L, module.getEnterDuration());
        assertEquals(300L, module.getHideDuration());
    }
}
