/* Stand-in for the cashier (msp) SDK (com.alipay.android.msp.*): called members only. See README. */
package com.alipay.android.msp.core.context;

import java.util.HashMap;
import java.util.Map;

/** The cashier sessions that are open, by business id. */
public final class MspContextManager {
    private static final MspContextManager INSTANCE = new MspContextManager();

    private final Map<Integer, MspContext> contexts = new HashMap<>();

    public static MspContextManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addMspContext(MspContext context) {
        contexts.put(context.getBizId(), context);
    }

    public synchronized void removeMspContext(int bizId) {
        contexts.remove(bizId);
    }

    public synchronized MspContext getMspContextByBizId(int bizId) {
        return contexts.get(bizId);
    }

    public MspContext getContextByBizId(int bizId) {
        return getMspContextByBizId(bizId);
    }

    /** The session of bizId when it is a trade, else null. */
    public synchronized MspTradeContext getTradeContextByBizId(int bizId) {
        MspContext context = contexts.get(bizId);
        return context instanceof MspTradeContext ? (MspTradeContext) context : null;
    }
}
