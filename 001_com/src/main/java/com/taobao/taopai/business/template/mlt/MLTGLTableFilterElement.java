/*
 * Filter that names a table resource through its property; ParameterizedItemFinder keeps the last
 * one it visits and exposes it through getGLTableFilterElement.
 */
package com.taobao.taopai.business.template.mlt;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(
    typeName = MLTGLTableFilterElement.TYPE
)
public class MLTGLTableFilterElement extends MLTFilter {

    public static final String TYPE = "gl-table-filter";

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
    protected Property newProperty() {
        return new Property();
    }
}
