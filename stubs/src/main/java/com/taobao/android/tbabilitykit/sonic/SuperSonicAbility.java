/* Stand-in for the ability kit's SuperSonicAbility (com.taobao.android.tbabilitykit.sonic): no engine behind it in this build. See README. */
package com.taobao.android.tbabilitykit.sonic;

import com.taobao.android.tbabilitykit.UnavailableMegaAbility;

/** Built by its class (AbilityBuilder); every API answers "ability not found". */
public class SuperSonicAbility extends UnavailableMegaAbility {
}
