/*
 * Reports one resource download through DataLabMetric. register adds the fixed dimension names
 * preVersion, status and trigger and the measure names size and costTime to whatever names the
 * caller passes. The with methods fill fields, and submit turns them into value sets. For example,
 * create("zcache").withStatus("success").submit() sends preVersion "-", status "success", trigger
 * "-", and no measures but the extra values.
 */
package com.alibaba.emas.datalab.metrics;

import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.HashSet;
import java.util.Set;

/**
 * The metric of one resource download (e.g. a zcache package update): the version it replaced,
 * its status and trigger as dimensions, its size and cost time as measures. Missing dimension
 * values are submitted as "-", as ResourceUse does.
 */
public class ResourceDownload extends ResourceMetric<ResourceDownload> {

    private String preVersion;
    private String status;
    private String trigger;
    private Double size;
    private Long costTime;

    /**
     * Private, so instances come only from create, with the module fixed to "ResourceDownload".
     */
    private ResourceDownload(String monitorPoint) {
        super("ResourceDownload", monitorPoint);
    }

    public static ResourceDownload create(String monitorPoint) {
        return new ResourceDownload(monitorPoint);
    }

    @Override
    public void register(Set<String> dimensions, Set<String> measures) {
        // A copy, so the caller's set is not changed; a name the caller already gave collapses
        // with the fixed one.
        Set<String> dimeSet = new HashSet<String>();
        if (dimensions != null) {
            dimeSet.addAll(dimensions);
        }
        dimeSet.add("preVersion");
        dimeSet.add("status");
        dimeSet.add("trigger");

        Set<String> measureSet = new HashSet<String>();
        if (measures != null) {
            measureSet.addAll(measures);
        }
        measureSet.add("size");
        measureSet.add("costTime");
        doRegister(dimeSet, measureSet);
    }

    @Override
    public void submit() {
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("preVersion", preVersion != null ? preVersion : "-");
        dimensionValueSet.setValue("status", status != null ? status : "-");
        dimensionValueSet.setValue("trigger", trigger != null ? trigger : "-");
        MeasureValueSet measureValueSet = MeasureValueSet.create();
        // Unlike a dimension, a missing measure gets no placeholder and is simply left out.
        if (size != null) {
            measureValueSet.setValue("size", size);
        }
        if (costTime != null) {
            measureValueSet.setValue("costTime", costTime);
        }
        doSubmit(dimensionValueSet, measureValueSet);
    }

    public ResourceDownload withPreVersion(String preVersion) {
        this.preVersion = preVersion;
        return this;
    }

    public ResourceDownload withStatus(String status) {
        this.status = status;
        return this;
    }

    public ResourceDownload withTrigger(String trigger) {
        this.trigger = trigger;
        return this;
    }

    public ResourceDownload withSize(Double size) {
        this.size = size;
        return this;
    }

    public ResourceDownload withCostTime(Long costTime) {
        this.costTime = costTime;
        return this;
    }
}
