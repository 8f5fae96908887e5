/* Stand-in for the Halo engine's rollback handlers (com.alibaba.android.halo.base.event.rollback). See README. */
package com.alibaba.android.halo.base.event.rollback;

import com.alibaba.android.halo.base.HaloBaseSDK;
import com.alibaba.android.halo.base.HaloEngine;
import com.taobao.android.ultron.common.model.IDMComponent;

/**
 * Restores one component to the state recorded last (IDMComponent.record) and lets the engine
 * draw the page again.
 */
public class DefaultRollbackHandler implements RollbackHandler {
    protected final IDMComponent component;
    protected final HaloEngine haloEngine;
    protected HaloBaseSDK haloSDK;

    public DefaultRollbackHandler(IDMComponent component, HaloEngine haloEngine) {
        this.component = component;
        this.haloEngine = haloEngine;
    }

    /** For a page built on HaloBaseSDK: the rolled-back component is drawn again. */
    public DefaultRollbackHandler(IDMComponent component, HaloBaseSDK haloSDK) {
        this(component, (HaloEngine) null);
        this.haloSDK = haloSDK;
    }

    @Override
    public void rollback() {
        if (component != null) {
            component.rollBack();
        }
        if (haloEngine != null) {
            haloEngine.refresh();
        }
        if (haloSDK != null && component != null) {
            haloSDK.getDataManager().refresh(component);
        }
    }
}
