/* Stand-in for the ability kit's OpenAPI4Mega (com.taobao.android.tbabilitykit): no engine behind it in this build. See README. */
package com.taobao.android.tbabilitykit;

/** Built by its class (AbilityBuilder); every API answers "ability not found". */
public class OpenAPI4Mega extends UnavailableMegaAbility {
}
