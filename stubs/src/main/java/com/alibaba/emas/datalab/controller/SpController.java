/* Stand-in for the EMAS datalab SDK (com.alibaba.emas.datalab.* parts not in the tree): no decision model is on board, so no stage is decided; errors are kept in memory and printed. */
package com.alibaba.emas.datalab.controller;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** Remembers which business types were triggered. */
public class SpController {
    private static final SpController INSTANCE = new SpController();
    private final Set<Object> triggered = new CopyOnWriteArraySet<Object>();

    public static SpController getInstance() {
        return INSTANCE;
    }

    /** @param bizType the business type (a DatalabBizType) */
    public void trigger(Context context, Object bizType) {
        if (bizType != null) {
            triggered.add(bizType);
        }
    }
}
