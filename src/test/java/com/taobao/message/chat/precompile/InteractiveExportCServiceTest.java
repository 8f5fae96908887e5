package com.taobao.message.chat.precompile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.taobao.message.chat.interactive.menuitem.JumpToMessageMenuPlugin;
import com.taobao.message.chat.interactive.menuitem.SaveImageMenuPlugin;
import com.taobao.message.chat.interactive.menuitem.SaveVideoMenuPlugin;
import com.taobao.message.chat.interactive.menuitem.ScanMenuPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The interactive menu's export service hands the chat container the plugin class of each menu
 * key of a page config, and nothing for a key it does not know.
 */
@RunWith(RobolectricTestRunner.class)
public class InteractiveExportCServiceTest {

    @Test
    public void resolvesTheFourMenuKeysAndNothingElse() {
        InteractiveExportCService service = new InteractiveExportCService();
        assertEquals(SaveImageMenuPlugin.class, service.getClassByName("component.message.menuitem.saveimage"));
        assertEquals(SaveVideoMenuPlugin.class, service.getClassByName("component.message.menuitem.savevideo"));
        assertEquals(JumpToMessageMenuPlugin.class, service.getClassByName("component.message.menuitem.jump"));
        assertEquals(ScanMenuPlugin.class, service.getClassByName("component.message.menuitem.scan"));
        assertNull(service.getClassByName("component.message.menuitem.SaveImage"));
    }
}
