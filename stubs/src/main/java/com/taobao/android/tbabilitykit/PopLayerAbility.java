/* Stand-in for the ability kit's PopLayerAbility (com.taobao.android.tbabilitykit): no engine behind it in this build. See README. */
package com.taobao.android.tbabilitykit;

/** Built by its class (AbilityBuilder); every API answers "ability not found". */
public class PopLayerAbility extends UnavailableMegaAbility {
}
