/* Stand-in for the EMAS datalab SDK (com.alibaba.emas.datalab.* parts not in the tree): no decision model is on board, so no stage is decided; errors are kept in memory and printed. */
package com.alibaba.emas.datalab.decision.make;

import android.content.Context;

import com.alibaba.emas.datalab.stage.DatalabBaseStage;

/** Decisions of datalab; no decision model is on board. */
public class DatalabDmService {
    /** Whether decisions may drive app updates; off without a model. */
    public boolean algoUpdateOpen;

    /** Would call back a listener registered for a business type; there is no decision to tell. */
    public void callBackListenerWhenRegist(Object bizType) {
    }

    /** The decided stage of a group; none without a model (null). */
    public DatalabBaseStage dmByName(Context context, Object bizType, String groupDmKey) {
        return null;
    }
}
