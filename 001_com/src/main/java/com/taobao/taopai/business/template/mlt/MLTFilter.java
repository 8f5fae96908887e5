/*
 * Generic base for template filters: property holds the track the filter targets, and each
 * subclass supplies its own Property type through newProperty.
 */
package com.taobao.taopai.business.template.mlt;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(
    seeAlso = {MLTAnimationFilterElement.class, MLTOpenGLFilterElement.class, MLTGLFaceFilterElement.class, MLTGLTableFilterElement.class}
)
public abstract class MLTFilter<P extends MLTFilter.Property> {

    public static final MLTFilter[] EMPTY_ARRAY = new MLTFilter[0];

    public static class Property {

        public int track;
    }

    public float in;
    public float out;

    public P property;

    public abstract void accept(MLTFilterVisitor visitor);

    // Gives -1 when no property exists; setTrack(2) on a fresh filter creates one, after which
    // this gives 2.
    public int getTrack() {
        return null != property ? property.track : -1;
    }

    public void setTrack(int track) {
        if (null == property) {
            property = newProperty();
        }
        property.track = track;
    }

    protected abstract P newProperty();
}
