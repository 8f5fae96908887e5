/*
 * Creates the music panel fragment, setting no arguments on it here, and supplies 300 ms popup
 * animations for entering and closing.
 */
package com.taobao.taopai.container.edit.impl.modules.music;

import android.view.animation.Animation;

import com.taobao.taopai.container.edit.module.show.animation.PopupAnimation;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;

public final class MusicPanelFragmentModule extends CustomModule {

    @Override
    protected CustomFragment createFragment() {
        return new MusicPanelFragment();
    }

    @Override
    public Animation getEnterAnimation() {
        return new PopupAnimation(300L);
    }

    @Override
    public Animation getHideAnimation() {
        return PopupAnimation.createCloseAnimation(300);
    }
}
