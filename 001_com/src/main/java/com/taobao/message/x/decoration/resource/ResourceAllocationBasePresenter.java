package com.taobao.message.x.decoration.resource;

import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.mvp.BaseReactPresenter;

/**
 * The presenter of the chat's resource card (goods or order): it loads what the card shows when
 * started and sets the card's state.
 */
public abstract class ResourceAllocationBasePresenter extends BaseReactPresenter<ResourceAllocationState> {
    protected final RuntimeContext runtimeContext;

    public ResourceAllocationBasePresenter(RuntimeContext runtimeContext) {
        this.runtimeContext = runtimeContext;
    }

    public RuntimeContext getRuntimeContext() {
        return runtimeContext;
    }

    /** Loads the card's content; called when the card's component mounts. */
    public abstract void start();
}
