/*
 * Builds and reports one monitoring record per submit. A subclass's register passes its dimension
 * and measure names to doRegister, which declares them with AppMonitor under the module and
 * monitor point. Its submit fills value sets and calls doSubmit, which adds the extra tags and
 * values, commits the record, then hands copies of both maps to each DatalabMetricService
 * listener. The extra tags and values live on the instance and are never cleared, so every later
 * submit of the same object carries them again.
 */
package com.alibaba.emas.datalab.metrics;

import com.alibaba.emas.datalab.metrics.listener.DatalabMetricListener;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * One datalab metric of a module (e.g. "ResourceUse") at a monitor point (e.g. "zcache").
 * register declares its dimensions and measures with AppMonitor; submit commits one record with
 * the extra tags and values added, and hands it to the listeners of DatalabMetricService (status:
 * the module, scene: the monitor point).
 */
public abstract class DataLabMetric {

    private final String module;
    private final String monitorPoint;
    /**
     * Kept in insertion order; putting an existing key again replaces its value but keeps its
     * place.
     */
    private final Map<String, String> extraTags = new LinkedHashMap<String, String>();
    private final Map<String, Double> extraValues = new LinkedHashMap<String, Double>();

    protected DataLabMetric(String module, String monitorPoint) {
        this.module = module;
        this.monitorPoint = monitorPoint;
    }

    public abstract void register(Set<String> dimensions, Set<String> measures);

    public abstract void submit();

    protected void doRegister(Set<String> dimensions, Set<String> measures) {
        // A null name set becomes an empty one rather than being passed on.
        DimensionSet dimensionSet = dimensions == null ? DimensionSet.create() : DimensionSet.create(dimensions);
        MeasureSet measureSet = measures == null ? MeasureSet.create() : MeasureSet.create(measures);
        AppMonitor.register(module, monitorPoint, measureSet, dimensionSet);
    }

    protected void doSubmit(DimensionValueSet dimensionValueSet, MeasureValueSet measureValueSet) {
        if (dimensionValueSet == null) {
            dimensionValueSet = DimensionValueSet.create();
        }
        if (measureValueSet == null) {
            measureValueSet = MeasureValueSet.create();
        }
        // Extra tags are written after the subclass's own dimension values.
        for (Map.Entry<String, String> tag : extraTags.entrySet()) {
            dimensionValueSet.setValue(tag.getKey(), tag.getValue());
        }
        for (Map.Entry<String, Double> value : extraValues.entrySet()) {
            // A null extra value is left out of the record rather than sent.
            if (value.getValue() != null) {
                measureValueSet.setValue(value.getKey(), value.getValue());
            }
        }
        AppMonitor.Stat.commit(module, monitorPoint, dimensionValueSet, measureValueSet);
        for (DatalabMetricListener listener : DatalabMetricService.getInstance().getListeners()) {
            // Each listener gets fresh HashMap copies, so changing them leaves the committed sets
            // and the other listeners' maps untouched.
            listener.dataCommit(module, monitorPoint, new HashMap<String, String>(dimensionValueSet.getMap()),
                    new HashMap<String, Double>(measureValueSet.getMap()));
        }
    }

    public DataLabMetric withExtraTag(String key, String value) {
        extraTags.put(key, value);
        return this;
    }

    public DataLabMetric withExtraValue(String key, Double value) {
        extraValues.put(key, value);
        return this;
    }
}
