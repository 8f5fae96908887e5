/* Stand-in for the Aliyun log service SDK (com.aliyun.sls.*): no log service is reached; logs added are kept in memory (LogProducerClient.added) and printed to logcat. */
package com.aliyun.sls.android.network_diagnosis;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Network probes; each asked is kept in {@link #requested}; none is run. */
public class NetworkDiagnosis {
    private static final NetworkDiagnosis INSTANCE = new NetworkDiagnosis();

    public static final List<String> requested = Collections.synchronizedList(new ArrayList<String>());

    public static NetworkDiagnosis getInstance() {
        return INSTANCE;
    }

    public void http(String url) {
        requested.add("http " + url);
    }
}
