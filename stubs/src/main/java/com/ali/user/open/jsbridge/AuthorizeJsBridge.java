/* Stand-in for the Ali member open SDK (com.ali.user.open.*): no account binding or authorization is available. See README. */
package com.ali.user.open.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;

/** The web pages' authorization bridge: it handles no call, as no authorization is available. */
public class AuthorizeJsBridge extends WVApiPlugin {
}
