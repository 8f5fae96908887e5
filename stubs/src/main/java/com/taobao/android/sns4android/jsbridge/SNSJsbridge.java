/* Stand-in for the SNS auth SDK (com.taobao.android.sns4android.*): no third-party sign-in is available. See README. */
package com.taobao.android.sns4android.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;

/** The web pages' third-party sign-in bridge: it handles no call, as no such sign-in is available. */
public class SNSJsbridge extends WVApiPlugin {
}
