/* Stand-in for the ability kit's TAKSendBroadcastAbility (com.taobao.android.tbabilitykit): no engine behind it in this build. See README. */
package com.taobao.android.tbabilitykit;

/** Built by its class (AKDefaultAbilityBuilder); a call ends with a "not available" error result. */
public class TAKSendBroadcastAbility extends UnavailableAbility {
}
