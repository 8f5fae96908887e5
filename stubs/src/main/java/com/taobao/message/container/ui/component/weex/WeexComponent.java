/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.ui.component.weex;

import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.weex.WXSDKInstance;

/** The "component.key.base.weex" component: a Weex page (its instance renders nothing here). */
public class WeexComponent extends AbsComponent<Object> {
    public static final String NAME = "component.key.base.weex";

    private WXSDKInstance instance;

    @Override
    public String getName() {
        return NAME;
    }

    public WXSDKInstance getInstance() {
        if (instance == null && mRuntimeContext != null) {
            instance = new WXSDKInstance(mRuntimeContext.getContext());
        }
        return instance;
    }
}
