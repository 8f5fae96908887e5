/* Stand-in for the message SDK's tracing (com.taobao.taobao.message.opentracing): steps are kept in memory, nothing is reported. See README. */
package com.taobao.taobao.message.opentracing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Records the steps of a traced flow (e.g. opening a chat) per account identifier: each step has
 * the flow's name, a step number and key/value tags.
 */
public final class OpenTracing {

    /** One recorded step. */
    public static final class Step {
        public final String identifier;
        public final String name;
        public final int index;
        public final boolean complete;
        public final Map<String, String> tags;

        Step(String identifier, String name, int index, boolean complete, Map<String, String> tags) {
            this.identifier = identifier;
            this.name = name;
            this.index = index;
            this.complete = complete;
            this.tags = tags;
        }
    }

    private static final List<Step> STEPS = Collections.synchronizedList(new ArrayList<Step>());

    /** A step of the flow; kvs are key, value, key, value ... */
    public static void next(String identifier, String name, int index, String... kvs) {
        STEPS.add(new Step(identifier, name, index, false, tags(kvs)));
    }

    /** The last step of the flow. */
    public static void complete(String identifier, String name, int index, String... kvs) {
        STEPS.add(new Step(identifier, name, index, true, tags(kvs)));
    }

    /** The trace of a flow: the last step recorded for its identifier. */
    public static final class Trace {
        public final String identifier;
        public final Step contextLatest;

        Trace(String identifier, Step contextLatest) {
            this.identifier = identifier;
            this.contextLatest = contextLatest;
        }
    }

    /** The trace of the flow, or null when no step of it was recorded. */
    public static Trace obtain(String identifier) {
        Step latest = null;
        synchronized (STEPS) {
            for (Step step : STEPS) {
                if (step.identifier != null && step.identifier.equals(identifier)) {
                    latest = step;
                }
            }
        }
        return latest == null ? null : new Trace(identifier, latest);
    }

    private static Map<String, String> tags(String... kvs) {
        Map<String, String> map = new LinkedHashMap<>();
        if (kvs != null) {
            for (int i = 0; i + 1 < kvs.length; i += 2) {
                map.put(kvs[i], kvs[i + 1]);
            }
        }
        return map;
    }
}
