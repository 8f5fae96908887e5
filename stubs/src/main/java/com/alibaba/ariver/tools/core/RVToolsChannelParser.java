/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.tools.core;

import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.tools.core.permission.RVToolsChannel;

/** Reads the dev-tools channel a start names in its "channel" start parameter; UNKNOWN when it names none. */
public class RVToolsChannelParser {
    public static RVToolsChannel parseChannel(StartClientBundle bundle) {
        String channel = bundle == null || bundle.startParams == null ? null : bundle.startParams.getString("channel");
        for (RVToolsChannel c : RVToolsChannel.values()) {
            if (c.getChannel().equals(channel)) {
                return c;
            }
        }
        return RVToolsChannel.UNKNOWN;
    }
}
