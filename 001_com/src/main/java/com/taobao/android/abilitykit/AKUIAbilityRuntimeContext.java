package com.taobao.android.abilitykit;

import android.view.View;

/**
 * A runtime context for an ability that a view called: the view gives the context too.
 */
public class AKUIAbilityRuntimeContext extends AKAbilityRuntimeContext {

    protected View view;

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
        if (view != null && context == null) {
            context = view.getContext();
        }
    }
}
