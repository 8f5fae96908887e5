/*
 * Filter that names a face sticker resource through its property; ParameterizedItemFinder keeps
 * the last one it visits as the paster element.
 */
package com.taobao.taopai.business.template.mlt;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(
    typeName = MLTGLFaceFilterElement.TYPE
)
public class MLTGLFaceFilterElement extends MLTFilter {

    public static final String TYPE = "face-striker-filter";

    @Keep
    public static class Property extends MLTFilter.Property {
        public String name;
    }

    public Property property;

    @Override
    public void accept(MLTFilterVisitor visitor) {
        visitor.visit(this);
    }

    /**
     * Null when no property block is present.
     */
    public String getResourceId() {
        return property != null ? property.name : null;
    }

    @Override
    protected MLTFilter.Property newProperty() {
        return new Property();
    }
}
