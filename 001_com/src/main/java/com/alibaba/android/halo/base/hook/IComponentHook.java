package com.alibaba.android.halo.base.hook;

import android.view.View;

import com.alibaba.android.fancy.ultron.UltronComponentModel;
import com.alibaba.android.halo.base.HaloEngine;

/** Hears when a component's view comes into the page's list and when it leaves it. */
public interface IComponentHook {
    void onShow(HaloEngine haloEngine, UltronComponentModel componentModel, View containerView, int refer);

    void onHide(HaloEngine haloEngine, UltronComponentModel componentModel, View containerView, int refer);
}
