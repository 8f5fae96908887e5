/* Stand-in for the standard pop-layer SDK (com.quanoto.android.stdpop.*) parts the first commit does not hold: it builds on the ability kit's own pop classes. */
package com.quanoto.android.stdpop.pop.render;

import android.view.View;

import com.quanoto.android.stdpop.model.AKAbilityError;

/** Told whether a pop's content view was made. */
public interface IAKPopRenderCallback {
    void onRenderSuccess(View view);

    void onRenderFailed(AKAbilityError error, View view);
}
