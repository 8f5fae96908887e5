/* Stand-in for the ability kit's DXWebViewAbilityAbility (com.taobao.android.tbabilitykit.dx.webview): no engine behind it in this build. See README. */
package com.taobao.android.tbabilitykit.dx.webview;

import com.taobao.android.tbabilitykit.UnavailableAbility;

/** Built by its class (AKDefaultAbilityBuilder); a call ends with a "not available" error result. */
public class DXWebViewAbilityAbility extends UnavailableAbility {
}
