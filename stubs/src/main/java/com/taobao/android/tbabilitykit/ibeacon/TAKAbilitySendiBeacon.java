/* Stand-in for the ability kit's TAKAbilitySendiBeacon (com.taobao.android.tbabilitykit.ibeacon): no engine behind it in this build. See README. */
package com.taobao.android.tbabilitykit.ibeacon;

import com.taobao.android.tbabilitykit.UnavailableAbility;

/** Built by its class (AKDefaultAbilityBuilder); a call ends with a "not available" error result. */
public class TAKAbilitySendiBeacon extends UnavailableAbility {
}
