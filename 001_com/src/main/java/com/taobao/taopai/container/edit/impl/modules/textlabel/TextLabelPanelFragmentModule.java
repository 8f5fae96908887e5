/*
 * Wires up the text label panel: it creates TextLabelPanelFragment, supplies 300 ms popup enter
 * and close animations, and holds the TextLabelModuleGroup from which the fragment reads its font
 * list and current model, and to which it registers its panel callbacks.
 */
package com.taobao.taopai.container.edit.impl.modules.textlabel;

import android.view.animation.Animation;

import com.taobao.taopai.container.edit.module.show.animation.PopupAnimation;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;

public final class TextLabelPanelFragmentModule extends CustomModule {

    private TextLabelModuleGroup mModuleGroup;

    @Override
    protected CustomFragment<TextLabelPanelFragmentModule> createFragment() {
        return new TextLabelPanelFragment();
    }

    @Override
    public Animation getEnterAnimation() {
        return new PopupAnimation(300L);
    }

    @Override
    public Animation getHideAnimation() {
        return PopupAnimation.createCloseAnimation(300L);
    }

    public TextLabelModuleGroup getModuleGroup() {
        return mModuleGroup;
    }

    /**
     * Must be set before the fragment's view is created, because onViewCreated dereferences the
     * group at once.
     */
    public void setModuleGroup(TextLabelModuleGroup mModuleGroup) {
        this.mModuleGroup = mModuleGroup;
    }
}
