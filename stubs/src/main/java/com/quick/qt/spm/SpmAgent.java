/* Stand-in for the QuickTracker SDK (com.quick.qt.* parts not in the tree): keeps its settings and what it is given in memory; it reports nothing. */
package com.quick.qt.spm;

import android.content.Context;

/** Keeps the spm of the current page. */
public class SpmAgent {
    private static volatile String curSpm;

    public static void updateCurSpm(Context context, String spm) {
        curSpm = spm;
    }
}
