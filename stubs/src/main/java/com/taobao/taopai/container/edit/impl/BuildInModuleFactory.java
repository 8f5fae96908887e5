/* Stand-in for the video SDK's built-in editor modules (com.taobao.taopai.container.edit.impl): the module groups the editor has of its own. See README. */
package com.taobao.taopai.container.edit.impl;

import com.taobao.taopai.container.edit.impl.modules.cut.CutPanelFragmentEditorModule;
import com.taobao.taopai.container.edit.impl.modules.effect.EffectPanelFragmentEditorModule;
import com.taobao.taopai.container.edit.impl.modules.filter.FilterPanelFragmentEditorModule;
import com.taobao.taopai.container.edit.impl.modules.music.MusicPanelFragmentModule;
import com.taobao.taopai.container.edit.impl.modules.textlabel.TextLabelModuleGroup;
import com.taobao.taopai.container.edit.module.IModuleFactory;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.CustomModuleGroup;

import java.util.function.Supplier;

/**
 * The editor's own module groups, by the group names of the editor's tool configuration
 * (ModuleConfig): the text label group ("Label": its "Label-panel" and "Label-overlay" modules)
 * and the groups of one panel ("Filter", "Cut", "Music", "Effect": the module "NAME-panel").
 */
public class BuildInModuleFactory implements IModuleFactory {

    private static final String GROUP_LABEL = "Label";
    private static final String GROUP_FILTER = "Filter";
    private static final String GROUP_CUT = "Cut";
    private static final String GROUP_MUSIC = "Music";
    private static final String GROUP_EFFECT = "Effect";

    @Override
    public String[] getSupportedModuleGroupNames() {
        return new String[]{GROUP_FILTER, GROUP_CUT, GROUP_MUSIC, GROUP_LABEL, GROUP_EFFECT};
    }

    @Override
    public CustomModuleGroup createModuleGroup(String name) {
        if (GROUP_LABEL.equals(name)) {
            return new TextLabelModuleGroup();
        } else if (GROUP_FILTER.equals(name)) {
            return new PanelGroup(name, FilterPanelFragmentEditorModule::new);
        } else if (GROUP_CUT.equals(name)) {
            return new PanelGroup(name, CutPanelFragmentEditorModule::new);
        } else if (GROUP_MUSIC.equals(name)) {
            return new PanelGroup(name, MusicPanelFragmentModule::new);
        } else if (GROUP_EFFECT.equals(name)) {
            return new PanelGroup(name, EffectPanelFragmentEditorModule::new);
        }
        return null;
    }

    /** A group of one module, its panel ("NAME-panel"). */
    private static final class PanelGroup extends CustomModuleGroup {

        private final String panelName;
        private final Supplier<CustomModule> panel;

        PanelGroup(String name, Supplier<CustomModule> panel) {
            this.panelName = name + "-panel";
            this.panel = panel;
        }

        @Override
        protected CustomModule onCreateModule(String type) {
            return panelName.equals(type) ? panel.get() : null;
        }
    }
}
