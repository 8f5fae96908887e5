/* Stand-in for the standard pop-layer SDK (com.quanoto.android.stdpop.*) parts the first commit does not hold: it builds on the ability kit's own pop classes. */
package com.quanoto.android.stdpop.model;

/** Where a pop runs: the Android context (the page) and the view that asked for it. */
public class AKUIAbilityRuntimeContext extends com.taobao.android.abilitykit.AKUIAbilityRuntimeContext {
}
