/* Stand-in for the Halo engine's rollback handlers (com.alibaba.android.halo.base.event.rollback). See README. */
package com.alibaba.android.halo.base.event.rollback;

/** Restores what an event changed when its request fails. */
public interface RollbackHandler {
    void rollback();
}
