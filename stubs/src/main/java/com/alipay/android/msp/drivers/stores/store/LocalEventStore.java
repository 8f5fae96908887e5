/* Stand-in for the Alipay cashier (msp) SDK (com.alipay.android.msp.*): called members only. See README. */
package com.alipay.android.msp.drivers.stores.store;

import androidx.annotation.Nullable;

import com.alipay.android.msp.core.context.MspContext;
import com.alipay.android.msp.drivers.actions.EventAction;

/** Handles one kind of page action locally, for the cashier session of a business id. */
public abstract class LocalEventStore {

    protected final int mBizId;
    @Nullable
    protected MspContext mMspContext;

    public LocalEventStore(int bizId) {
        mBizId = bizId;
    }

    /** Handles the action; the answer goes back to the page (or null). */
    @Nullable
    public abstract String onMspAction(EventAction action, EventAction.MspEvent event);
}
