/* Stand-in for the APM SDK (com.taobao.monitor.* parts not in the tree): keeps settings and page properties in memory; it measures and uploads nothing. */
package com.taobao.monitor.procedure;

import java.util.Map;
import java.util.WeakHashMap;

/** Gives each activity or fragment its procedure. */
public class ProcedureManagerProxy {
    public static final ProcedureManagerProxy PROXY = new ProcedureManagerProxy();

    private final Map<Object, IProcedure> procedures = new WeakHashMap<Object, IProcedure>();

    private static final class Procedure implements IProcedure {
        @Override
        public IProcedure addProperty(String key, Object value) {
            return this;
        }
    }

    private synchronized IProcedure procedure(Object page) {
        IProcedure p = procedures.get(page);
        if (p == null) {
            p = new Procedure();
            if (page != null) {
                procedures.put(page, p);
            }
        }
        return p;
    }

    public IProcedure getActivityProcedure(android.app.Activity activity) {
        return procedure(activity);
    }

    /** The procedure of a fragment (of any fragment library). */
    public IProcedure getFragmentProcedure(Object fragment) {
        return procedure(fragment);
    }
}
