/* Stand-in for the EMAS datalab SDK (com.alibaba.emas.datalab.* parts not in the tree): no decision model is on board, so no stage is decided; errors are kept in memory and printed. */
package com.alibaba.emas.datalab.data;

import com.alibaba.emas.datalab.metrics.listener.DatalabMetricListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Keeps each metric committed in {@link #commits} (its args, plus "status" and "scene"). */
public class DatalabMetricListenerImpl implements DatalabMetricListener {
    public static final List<Map<String, String>> commits = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    @Override
    public void dataCommit(String status, String scene, Map<String, String> args, Map<String, Double> values) {
        Map<String, String> commit = args == null ? new HashMap<String, String>() : new HashMap<String, String>(args);
        commit.put("status", status);
        commit.put("scene", scene);
        if (values != null) {
            for (Map.Entry<String, Double> e : values.entrySet()) {
                commit.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        commits.add(commit);
    }
}
