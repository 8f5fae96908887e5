/*
 * Registers IMExportCService with the static ExportComponentService registry and checks a lookup
 * by component name: the specification card's name resolves to MJSepcificationC1MessageView and an
 * unknown name resolves to null.
 */
package com.taobao.shoppingstreets.service;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.taobao.message.container.dynamic.component.ExportComponentService;
import com.taobao.shoppingstreets.exportcomponent.MJSepcificationC1MessageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chat's export service resolves the app's specification message card by its component name. */
@RunWith(RobolectricTestRunner.class)
public class IMExportCServiceTest {

    /**
     * Each test gets its own instance, so the one removed in tearDown is the one that test
     * registered.
     */
    private final IMExportCService service = new IMExportCService();

    @After
    public void tearDown() {
        // The registry is static, and without this the service would stay registered into later
        // tests.
        ExportComponentService.unregister(service);
    }

    @Test
    public void resolvesTheSpecificationCardByName() {
        ExportComponentService.register(service);

        assertSame(MJSepcificationC1MessageView.class, ExportComponentService.find("component.message.flowItem.sepC1"));
        // An unknown name must give null instead of throwing.
        assertNull(ExportComponentService.find("component.message.flowItem.unknown"));
    }
}
