package com.taobao.android.abilitykit.ability.pop.presenter;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext;
import com.taobao.android.abilitykit.ability.pop.model.AKPopParams;

/**
 * Shows a pop and takes it away again.
 */
public interface IAKPopPresenter<PARAMS extends AKPopParams, CONTEXT extends AKUIAbilityRuntimeContext> {

    /** Told once when a pop has gone, with the data it was closed with (may be null). */
    interface IAkPopDismissListener {
        void onDismissed(JSONObject data);
    }

    void show(CONTEXT akContext, PARAMS params, View viewAttachTo, int bottomMargin);

    void dismiss(JSONObject data, boolean withAnimation);

    void setOnDismissListener(IAkPopDismissListener listener);

    /** Resizes the pop to the given fractions of its host. */
    void changeSize(float widthRate, float heightRate, boolean animated);
}
