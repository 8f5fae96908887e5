/* Stand-in for the ability kit (com.taobao.android.abilitykit.*): abilities registered by key run in process. See README. */
package com.taobao.android.abilitykit.ability.pop.render;

import android.view.View;

import com.taobao.android.abilitykit.AKAbilityError;

/**
 * Told whether a pop's content was made.
 */
public interface IAKPopRenderCallback {
    void onRenderSuccess(View view);

    void onRenderFailed(AKAbilityError error);
}
