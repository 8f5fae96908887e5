/* Stand-in for the ability kit's remote debug log (com.taobao.android.tbabilitykit): there is no remote debug server, so it holds nothing and sends nothing. See README. */
package com.taobao.android.tbabilitykit;

/** Handed to AKAbilityGlobalInitConfig.Builder.withAbilityRemoteDebugLog. */
public class TAKAbilityRemoteDebugLogImpl {
}
