/*
 * Describes a filter that applies a named animation, with a free-form parameter map, to one track.
 * ParameterizedItemFinder gathers these per track and loads each name as an animation template.
 */
package com.taobao.taopai.business.template.mlt;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONType;

import java.util.Map;

/**
 * typeName is the name fastjson matches to pick this subclass from the seeAlso list on MLTFilter.
 */
@JSONType(
    typeName = MLTAnimationFilterElement.TYPE
)
@Keep
public class MLTAnimationFilterElement extends MLTFilter<MLTAnimationFilterElement.Property> {

    public static final String TYPE = "animation-filter";

    public static final MLTAnimationFilterElement[] EMPTY_ARRAY = new MLTAnimationFilterElement[0];

    @Keep
    public static class Property extends MLTFilter.Property {
        public String name;
        public Map<String, Object> params;
    }

    @Override
    public void accept(MLTFilterVisitor visitor) {
        visitor.visit(this);
    }

    @Nullable
    public String getAnimationID() {
        return null == property ? null : property.name;
    }

    @Nullable
    public Map<String, Object> getParameters() {
        return null == property ? null : property.params;
    }

    /**
     * Lets the inherited setTrack create a property of this subclass's type.
     */
    @Override
    protected Property newProperty() {
        return new Property();
    }
}
