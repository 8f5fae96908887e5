/* Stand-in for the ability kit's RecyclerRefreshDataAbility (com.taobao.android.tbabilitykit.dx.recycler): no engine behind it in this build. See README. */
package com.taobao.android.tbabilitykit.dx.recycler;

import com.taobao.android.tbabilitykit.UnavailableAbility;

/** Built by its class (AKDefaultAbilityBuilder); a call ends with a "not available" error result. */
public class RecyclerRefreshDataAbility extends UnavailableAbility {
}
