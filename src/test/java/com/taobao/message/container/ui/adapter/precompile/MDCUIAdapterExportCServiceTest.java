/*
 * Checks MDCUIAdapterExportCService's name-to-class lookup. The keys used here each map to one
 * component or layer class, and an unknown key gives null instead of an error.
 */
package com.taobao.message.container.ui.adapter.precompile;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.taobao.message.container.ui.component.background.BackgroundComponent;
import com.taobao.message.container.ui.component.header.HeaderComponent;
import com.taobao.message.container.ui.layer.WeexLayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The message container's component lookup service resolves the keys it exports. */
@RunWith(RobolectricTestRunner.class)
public class MDCUIAdapterExportCServiceTest {

    @Test
    public void resolvesExportedNamesAndNothingElse() {
        MDCUIAdapterExportCService service = new MDCUIAdapterExportCService();
        assertSame(BackgroundComponent.class, service.getClassByName(BackgroundComponent.NAME));
        // The naviBar key resolves to HeaderComponent even though the names differ, so the key is
        // matched as given and not derived from the class.
        assertSame(HeaderComponent.class, service.getClassByName("component.key.base.naviBar"));
        assertSame(WeexLayer.class, service.getClassByName("layer.key.base.weex"));
        assertNull(service.getClassByName("component.key.base.unknown"));
    }
}
