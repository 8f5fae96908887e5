/* Stand-in for the Halo engine's rollback handlers (com.alibaba.android.halo.base.event.rollback). See README. */
package com.alibaba.android.halo.base.event.rollback;

import com.alibaba.android.halo.base.HaloEngine;
import com.taobao.android.ultron.common.model.IDMComponent;

/**
 * Restores one component to the state recorded last (IDMComponent.record) and lets the engine
 * draw the page again.
 */
public class DefaultRollbackHandler implements RollbackHandler {
    protected final IDMComponent component;
    protected final HaloEngine haloEngine;

    public DefaultRollbackHandler(IDMComponent component, HaloEngine haloEngine) {
        this.component = component;
        this.haloEngine = haloEngine;
    }

    @Override
    public void rollback() {
        if (component != null) {
            component.rollBack();
        }
        if (haloEngine != null) {
            haloEngine.refresh();
        }
    }
}
