/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.common.component;

import com.taobao.message.container.common.custom.lifecycle.PageLifecycle;
import android.os.Bundle;
import com.taobao.message.container.common.layer.ILayerManager;

public class RuntimeContext {

    public Object getContext() {
        return null;
    }

    public PageLifecycle getPageLifecycle() {
        return null;
    }

    public String getIdentifier() {
        return null;
    }

    public String getComponentInfo() {
        return null;
    }

    public Bundle getParam() {
        return null;
    }

    public ILayerManager getLayerManager() {
        return null;
    }
}
