/* Stand-in for the ability kit's DXUpdateTemplateAbility (com.taobao.android.tbabilitykit.dx): no engine behind it in this build. See README. */
package com.taobao.android.tbabilitykit.dx;

import com.taobao.android.tbabilitykit.UnavailableAbility;

/** Built by its class (AKDefaultAbilityBuilder); a call ends with a "not available" error result. */
public class DXUpdateTemplateAbility extends UnavailableAbility {
}
