/* Stand-in for the AppMonitor SDK (com.alibaba.mtl.appmonitor.*): registrations and commits are kept in memory (AppMonitor.records) and printed to logcat. */
package com.alibaba.mtl.appmonitor;

import android.util.Log;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Performance and error reports of the app: alarms (success/failure), counters and stats.
 * Each call is kept as a {@link Record} in {@link #records}, which a test may read or clear.
 */
public class AppMonitor {
    private static final String TAG = "AppMonitor";

    /** One call: its kind ("register", "alarm.success", "alarm.fail", "counter", "stat"), module and point. */
    public static final class Record {
        public final String kind;
        public final String module;
        public final String point;
        public final String arg;
        public final String errorCode;
        public final String errorMsg;
        public final double value;
        public final Map<String, String> dimensions;
        public final Map<String, Double> measures;

        Record(String kind, String module, String point, String arg, String errorCode, String errorMsg,
               double value, Map<String, String> dimensions, Map<String, Double> measures) {
            this.kind = kind;
            this.module = module;
            this.point = point;
            this.arg = arg;
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
            this.value = value;
            this.dimensions = dimensions;
            this.measures = measures;
        }

        @Override
        public String toString() {
            return kind + " " + module + "/" + point + (arg != null ? " arg=" + arg : "")
                    + (errorCode != null ? " code=" + errorCode : "") + (errorMsg != null ? " msg=" + errorMsg : "")
                    + (value != 0 ? " value=" + value : "") + (dimensions != null ? " " + dimensions : "")
                    + (measures != null ? " " + measures : "");
        }
    }

    /** Every call made, in order. */
    public static final List<Record> records = Collections.synchronizedList(new ArrayList<Record>());

    static void keep(Record record) {
        records.add(record);
        Log.i(TAG, record.toString());
    }

    public static void register(String module, String point, MeasureSet measures) {
        register(module, point, measures, null, false);
    }

    public static void register(String module, String point, MeasureSet measures, DimensionSet dimensions) {
        register(module, point, measures, dimensions, false);
    }

    /** Declares a stat point; kept with its measure and dimension names. */
    public static void register(String module, String point, MeasureSet measures, DimensionSet dimensions, boolean isCommitDetail) {
        Map<String, String> dims = new HashMap<String, String>();
        if (dimensions != null) {
            for (String d : dimensions.getDimensions()) {
                dims.put(d, "");
            }
        }
        Map<String, Double> ms = new HashMap<String, Double>();
        if (measures != null) {
            for (String m : measures.getMeasureNames()) {
                ms.put(m, 0d);
            }
        }
        keep(new Record("register", module, point, null, null, null, 0, dims, ms));
    }

    /** Same as {@link #register(String, String, MeasureSet, DimensionSet, boolean)}. */
    public static void a(String module, String point, MeasureSet measures, DimensionSet dimensions, boolean isCommitDetail) {
        register(module, point, measures, dimensions, isCommitDetail);
    }

    /** Success and failure reports. */
    public static class Alarm {
        public static void commitSuccess(String module, String point) {
            commitSuccess(module, point, null);
        }

        public static void commitSuccess(String module, String point, String arg) {
            keep(new Record("alarm.success", module, point, arg, null, null, 0, null, null));
        }

        public static void commitFail(String module, String point, String errorCode, String errorMsg) {
            commitFail(module, point, null, errorCode, errorMsg);
        }

        public static void commitFail(String module, String point, String arg, String errorCode, String errorMsg) {
            keep(new Record("alarm.fail", module, point, arg, errorCode, errorMsg, 0, null, null));
        }

        /** Same as {@link #commitSuccess(String, String, String)}. */
        public static void a(String module, String point, String arg) {
            commitSuccess(module, point, arg);
        }

        /** Same as {@link #commitFail(String, String, String, String)}. */
        public static void a(String module, String point, String errorCode, String errorMsg) {
            commitFail(module, point, errorCode, errorMsg);
        }

        /** Same as {@link #commitFail(String, String, String, String, String)}. */
        public static void a(String module, String point, String arg, String errorCode, String errorMsg) {
            commitFail(module, point, arg, errorCode, errorMsg);
        }
    }

    /** Counters. */
    public static class Counter {
        public static void commit(String module, String point, String arg, double value) {
            keep(new Record("counter", module, point, arg, null, null, value, null, null));
        }

        /** Same as {@link #commit(String, String, String, double)}. */
        public static void a(String module, String point, String arg, double value) {
            commit(module, point, arg, value);
        }
    }

    /** Stats with dimensions and measures. */
    public static class Stat {
        public static void commit(String module, String point, double value) {
            keep(new Record("stat", module, point, null, null, null, value, null, null));
        }

        public static void commit(String module, String point, DimensionValueSet dimensions, MeasureValueSet measures) {
            keep(new Record("stat", module, point, null, null, null, 0,
                    dimensions == null ? null : dimensions.getMap(), measures == null ? null : measures.getMap()));
        }

        /** Same as {@link #commit(String, String, DimensionValueSet, MeasureValueSet)}. */
        public static void a(String module, String point, DimensionValueSet dimensions, MeasureValueSet measures) {
            commit(module, point, dimensions, measures);
        }

        public static Transaction createTransaction(String module, String point) {
            return new Transaction(module, point);
        }
    }
}
