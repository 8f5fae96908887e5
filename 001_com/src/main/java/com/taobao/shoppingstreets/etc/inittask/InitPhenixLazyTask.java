/*
 * Gives Pexode a bytes pool built from Phenix's pool builder, then prepares Pexode for the
 * application. After that it sets up the Phenix flow monitor with a null second argument and the
 * value 100. The pool is installed before prepare is called.
 */
package com.taobao.shoppingstreets.etc.inittask;

import android.app.Application;

import com.quatavio.launcher.api.task.TaggedTask;
import com.taobao.pexode.Pexode;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.compat.StatMonitor4Phenix;

import java.util.HashMap;

public class InitPhenixLazyTask extends TaggedTask {

    public static final String TAG = "InitPhenixLazyTask";
    private static final String Tag = "InitPhenixLazyTask";

    public InitPhenixLazyTask(String tag) {
        super(tag);
    }

    private void lazyInitPhenix(Application application) {
        Pexode.setBytesPool(Phenix.instance().bytesPoolBuilder().build());
        Pexode.prepare(application);
        StatMonitor4Phenix.setupFlowMonitor(application, null, 100);
    }

    @Override
    public void run(Application application, HashMap<String, Object> paramsHashMap) {
        lazyInitPhenix(application);
    }
}
