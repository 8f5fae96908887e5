/* Stand-in for the Halo engine's rollback handlers (com.alibaba.android.halo.base.event.rollback). See README. */
package com.alibaba.android.halo.base.event.rollback;

import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.ArrayList;
import java.util.List;

/** Records several components at once (recordData) and restores them all on rollback. */
public class MultiComponentRollbackHandler implements RollbackHandler {
    private final List<IDMComponent> components;

    public MultiComponentRollbackHandler(List<IDMComponent> components) {
        this.components = components == null ? new ArrayList<IDMComponent>() : components;
    }

    public void recordData() {
        for (IDMComponent component : components) {
            if (component != null) {
                component.record();
            }
        }
    }

    @Override
    public void rollback() {
        for (IDMComponent component : components) {
            if (component != null) {
                component.rollBack();
            }
        }
    }
}
