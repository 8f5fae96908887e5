/* Stand-in for the AliWeex SDK (com.alibaba.aliweex.*): plain stand-in on top of the Weex stand-in. See README. */
package com.alibaba.aliweex.adapter;

public interface IEventModuleAdapter {
    void openURL(android.content.Context context, String url);
}
