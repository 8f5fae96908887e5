package com.taobao.message.container.common.custom.appfrm;

/**
 * A change of a data-binding observable: the observable and the id of the property that changed.
 */
public class Field<T> {

    private final T field;

    private final int propertyId;

    public Field(T field, int propertyId) {
        this.field = field;
        this.propertyId = propertyId;
    }

    public T getField() {
        return field;
    }

    public int getPropertyId() {
        return propertyId;
    }
}
