/* Stand-in for the high-availability SDK (com.alibaba.ha.*): keeps its settings and what it is given in memory and prints logs to logcat; it uploads nothing. */
package com.alibaba.ha.bizerrorreporter;

import android.content.Context;
import android.util.Log;

import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Keeps each business error sent in {@link #sent} and prints it. */
public class BizErrorReporter {
    private static final BizErrorReporter INSTANCE = new BizErrorReporter();

    /** Every error sent, in order. */
    public static final List<BizErrorModule> sent = Collections.synchronizedList(new ArrayList<BizErrorModule>());

    public static BizErrorReporter getInstance() {
        return INSTANCE;
    }

    public void send(Context context, BizErrorModule module) {
        if (module == null) {
            return;
        }
        sent.add(module);
        Log.w("BizErrorReporter", module.businessType + " " + module.exceptionCode + " " + module.exceptionId
                + " " + module.exceptionDetail, module.throwable);
    }
}
