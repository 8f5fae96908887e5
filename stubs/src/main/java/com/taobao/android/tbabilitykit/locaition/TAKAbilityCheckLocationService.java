/* Stand-in for the ability kit's TAKAbilityCheckLocationService (com.taobao.android.tbabilitykit.locaition): no engine behind it in this build. See README. */
package com.taobao.android.tbabilitykit.locaition;

import com.taobao.android.tbabilitykit.UnavailableAbility;

/** Built by its class (AKDefaultAbilityBuilder); a call ends with a "not available" error result. */
public class TAKAbilityCheckLocationService extends UnavailableAbility {
}
