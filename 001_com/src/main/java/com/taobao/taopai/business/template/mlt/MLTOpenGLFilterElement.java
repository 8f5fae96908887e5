/*
 * Filter that names a GL resource through its property and is registered with fastjson under its
 * own type name, so MLTFilter deserialization can select it.
 */
package com.taobao.taopai.business.template.mlt;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(
    typeName = MLTOpenGLFilterElement.TYPE
)
public class MLTOpenGLFilterElement extends MLTFilter {

    public static final String TYPE = "gl-filter";
    @Keep
    public static class Property extends MLTFilter.Property {
        public String name;
    }

    public Property property;

    @Override
    public void accept(MLTFilterVisitor visitor) {
        visitor.visit(this);
    }


    @Override
    protected MLTFilter.Property newProperty() {
        return new Property();
    }
}
