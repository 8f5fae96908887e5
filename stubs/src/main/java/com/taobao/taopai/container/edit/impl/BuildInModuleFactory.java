/* Stand-in for the video SDK's built-in editor modules (com.taobao.taopai.container.edit.impl): the module groups the editor has of its own. See README. */
package com.taobao.taopai.container.edit.impl;

import com.taobao.taopai.container.edit.impl.modules.textlabel.TextLabelModuleGroup;
import com.taobao.taopai.container.edit.module.IModuleFactory;
import com.taobao.taopai.container.module.CustomModuleGroup;

/**
 * The editor's own module groups: the text label group ("Label": its "Label-panel" and
 * "Label-overlay" modules). The cut, effect, filter and music panels have no group in the SDK's
 * code that names them, so this factory makes none for them.
 */
public class BuildInModuleFactory implements IModuleFactory {

    private static final String GROUP_LABEL = "Label";

    @Override
    public String[] getSupportedModuleGroupNames() {
        return new String[]{GROUP_LABEL};
    }

    @Override
    public CustomModuleGroup createModuleGroup(String name) {
        return GROUP_LABEL.equals(name) ? new TextLabelModuleGroup() : null;
    }
}
