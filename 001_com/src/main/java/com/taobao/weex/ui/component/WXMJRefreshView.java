/*
 * Republishes each pull offset that the swipe layout reports through onOffsetChanged as a
 * PullEvent on the default EventBus, tagged with the id of the Weex instance that owns this
 * refresh component.
 */
package com.taobao.weex.ui.component;

import com.taobao.quatavio.aliweex.event.PullEvent;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.view.refresh.core.WXSwipeLayout;

import de.greenrobot.event.EventBus;

@Component(lazyload = false)
public class WXMJRefreshView extends WXRefresh implements WXSwipeLayout.OnRefreshOffsetChangedListener {

    /**
     * Keeps its initial value when a constructor receives a null instance.
     */
    private String currentInstanceId = "";

    public WXMJRefreshView(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData){
        super(instance,parent,instanceId,isLazy,basicComponentData);
        if(instance != null) {
            currentInstanceId = instance.getInstanceId();
        }
    }

    public WXMJRefreshView(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData){
        super(instance,parent,isLazy,basicComponentData);
        if(instance != null) {
            currentInstanceId = instance.getInstanceId();
        }
    }

    @Override
    public void onOffsetChanged(int offset) {
        // Events from every instance share the default bus, so the instance id is what lets a
        // receiver tell its own offsets apart.
        EventBus.getDefault().post(new PullEvent(offset,currentInstanceId));
    }
}
