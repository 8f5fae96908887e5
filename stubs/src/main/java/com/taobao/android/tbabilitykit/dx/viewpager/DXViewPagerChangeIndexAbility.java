/* Stand-in for the ability kit's DXViewPagerChangeIndexAbility (com.taobao.android.tbabilitykit.dx.viewpager): no engine behind it in this build. See README. */
package com.taobao.android.tbabilitykit.dx.viewpager;

import com.taobao.android.tbabilitykit.UnavailableAbility;

/** Built by its class (AKDefaultAbilityBuilder); a call ends with a "not available" error result. */
public class DXViewPagerChangeIndexAbility extends UnavailableAbility {
}
