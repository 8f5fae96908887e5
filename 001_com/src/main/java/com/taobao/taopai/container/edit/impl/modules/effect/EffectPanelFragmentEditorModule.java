/*
 * Registers the effect panel as a custom module. It creates an EffectPanelFragment as its content
 * and slides it in and out with popup animations of 300 ms each.
 */
package com.taobao.taopai.container.edit.impl.modules.effect;

import android.view.animation.Animation;

import com.taobao.taopai.container.edit.module.show.animation.PopupAnimation;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;

public final class EffectPanelFragmentEditorModule extends CustomModule {

    @Override
    protected CustomFragment createFragment() {
        return new EffectPanelFragment();
    }

    @Override
    public Animation getEnterAnimation() {
        return new PopupAnimation(300L);
    }

    @Override
    public Animation getHideAnimation() {
        return PopupAnimation.createCloseAnimation(300L);
    }
}
