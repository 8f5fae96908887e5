/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.ui.component.weex;

import com.taobao.weex.WXSDKInstance;

public class WeexComponent {

    public WXSDKInstance getInstance() {
        return null;
    }
}
