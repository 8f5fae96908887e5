/*
 * Creates the filter panel fragment and gives it this module's bundle as arguments, which carries
 * the "from" and custom UI keys the fragment reads. It also supplies 300 ms popup animations for
 * entering and closing.
 */
package com.taobao.taopai.container.edit.impl.modules.filter;

import android.view.animation.Animation;

import com.taobao.taopai.container.edit.module.show.animation.PopupAnimation;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;

public final class FilterPanelFragmentEditorModule extends CustomModule {

    @Override
    protected CustomFragment createFragment() {
        FilterPanelFragment fragment = new FilterPanelFragment();
        fragment.setArguments(getBundle());
        return fragment;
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
