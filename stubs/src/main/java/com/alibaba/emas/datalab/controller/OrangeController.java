/* Stand-in for the EMAS datalab SDK (com.alibaba.emas.datalab.* parts not in the tree): no decision model is on board, so no stage is decided; errors are kept in memory and printed. */
package com.alibaba.emas.datalab.controller;

import android.content.Context;

/** Would follow datalab's remote switches; with no remote config there is nothing to follow. */
public class OrangeController {
    public void init(Context context) {
    }
}
