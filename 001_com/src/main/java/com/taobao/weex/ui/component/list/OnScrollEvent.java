/*
 * Carries a list's scroll deltas, view and instance id so WXMJListComponent1.onEvent can replay
 * them through onScrolled.
 */
package com.taobao.weex.ui.component.list;

import androidx.recyclerview.widget.RecyclerView;

public class OnScrollEvent {

    int dx;
    int dy;

    RecyclerView view;

    String instanceId;

    public OnScrollEvent(RecyclerView view,int dx,int dy,String instanceId){
        this.view = view;
        this.dx = dx;
        this.dy = dy;
        this.instanceId = instanceId;

    }
}
