/*
 * Resolves the four message menu-item keys to their plugin classes with a string switch. Any other
 * key yields null. The keys match those InteractiveExportCRegister puts into ClassPool.
 */
package com.taobao.message.chat.precompile;

import com.taobao.message.chat.interactive.menuitem.JumpToMessageMenuPlugin;
import com.taobao.message.chat.interactive.menuitem.SaveImageMenuPlugin;
import com.taobao.message.chat.interactive.menuitem.SaveVideoMenuPlugin;
import com.taobao.message.chat.interactive.menuitem.ScanMenuPlugin;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.dynamic.component.ExportComponentService;

public class InteractiveExportCService extends ExportComponentService {
    @Override
    public Class<? extends IComponentized> getClassByName(String key) {
        // A String switch compares with equals, so keys are case-sensitive, and a null key throws
        // a NullPointerException.
        switch (key) {
                    //component.message.menuitem.saveimage
            case "component.message.menuitem.saveimage":
									return SaveImageMenuPlugin.class;
                    //component.message.menuitem.savevideo
            case "component.message.menuitem.savevideo":
									return SaveVideoMenuPlugin.class;
                    //component.message.menuitem.jump
            case "component.message.menuitem.jump":
									return JumpToMessageMenuPlugin.class;
                    //component.message.menuitem.scan
            case "component.message.menuitem.scan":
									return ScanMenuPlugin.class;
            // Null tells the caller that this service does not export the key.
            default:
                return null;
        }
    }
}
