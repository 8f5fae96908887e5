/*
 * Base for resource metrics that adds the name and version dimensions to whatever a subclass
 * registers and fills them in at submit time, using "-" when a value was never set. The self-type
 * parameter T lets the chained with-methods return the concrete subclass.
 */
package com.alibaba.emas.datalab.metrics;

import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.HashSet;
import java.util.Set;

abstract public class ResourceMetric<T extends ResourceMetric> extends DataLabMetric {

    private String name;
    private String version;

    protected ResourceMetric(String module, String monitorPoint) {
        super(module,monitorPoint);
    }

    @Override
    protected void doRegister(Set<String> dimensions, Set<String> measures) {
        // A null set is replaced with a new one; a non-null set is changed in place by the two
        // adds below.
        if(dimensions == null) {
            dimensions = new HashSet<String>(2);
        }
        dimensions.add("name");
        dimensions.add("version");
        super.doRegister(dimensions, measures);
    }

    @Override
    protected void doSubmit(DimensionValueSet dimensionValueSet, MeasureValueSet measureValueSet) {
        // Submitting without a set still yields one, so name and version are always filled.
        if(dimensionValueSet == null) {
            dimensionValueSet = DimensionValueSet.create();
        }
        // If withName was never called, the submitted name dimension is "-".
        if(name != null) {
            dimensionValueSet.setValue("name", name);
        }else{
            dimensionValueSet.setValue("name", "-");
        }
        if(version != null) {
            dimensionValueSet.setValue("version", version);
        }else{
            dimensionValueSet.setValue("version", "-");
        }

        super.doSubmit(dimensionValueSet, measureValueSet);
    }

    /**
     * The unchecked cast returns this as T, so
     * ResourceUse.create("p").withName("a").withAction("b") chains without casts.
     */
    public T withName(String name) {
        this.name = name;
        return (T)this;
    }

    public T withVersion(String version)  {
        this.version = version;
        return (T)this;
    }

    /**
     * Overrides the parent call only so chaining keeps the subclass type.
     */
    public T withExtraTag(String key, String value) {
        super.withExtraTag(key, value);
        return (T)this;
    }

    public T withExtraValue(String key, Double value) {
        super.withExtraValue(key, value);
        return (T)this;
    }
}
