/* Stand-in for the standard pop-layer SDK (com.quanoto.android.stdpop.*) parts the first commit does not hold: it builds on the ability kit's own pop classes. */
package com.quanoto.android.stdpop.model;

/** A pop render's failure: a code and a message. */
public class AKAbilityError extends com.taobao.android.abilitykit.AKAbilityError {
    public AKAbilityError(int code, String msg) {
        super(code, msg);
    }
}
