/*
 * Resource-use metric under module "ResourceUse" that adds an "action" dimension. register merges
 * the caller's sets and hands them to ResourceMetric, which appends name and version. submit fills
 * action, or "-" when unset, then ResourceMetric adds name and version before passing the values
 * on.
 */
package com.alibaba.emas.datalab.metrics;

import com.alibaba.mtl.appmonitor.model.DimensionValueSet;

import java.util.HashSet;
import java.util.Set;

public class ResourceUse extends ResourceMetric<ResourceUse> {

    private String action;

    private ResourceUse(String monitorPoint) {
        super("ResourceUse",monitorPoint);
    }

    /**
     * 生成指标
     * @param monitorPoint   监控点
     */
    public static ResourceUse create(String monitorPoint) {
        return new ResourceUse(monitorPoint);
    }


    @Override
    public void register(Set<String> dimensions, Set<String> measures) {
        // The caller's sets are copied because the parent's doRegister adds entries to the set it
        // is given.
        Set<String> dimeSet = new HashSet<String>();
        if(dimensions != null) {
            dimeSet.addAll(dimensions);
        }
        dimeSet.add("action");

        Set<String> measureSet = new HashSet<String>();
        if(measures != null) {
            measureSet.addAll(measures);
        }

        doRegister(dimeSet,measureSet);
    }

    @Override
    public void submit() {
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        if(action != null) {
            dimensionValueSet.setValue("action", action);
        }else{
            dimensionValueSet.setValue("action", "-");
        }
        // No measure values are supplied here, so only dimensions come from this method.
        doSubmit(dimensionValueSet, null);
    }

    public ResourceUse withAction(String action) {
        this.action = action;
        return this;
    }

}
