/*
 * Pairs a name with one value of any type, fixed when of creates it and read back through
 * getValue, with no way to replace it.
 */
package com.taobao.tixel.dom.variable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ObjectVariable<T> extends Variable {
    private T value;

    private ObjectVariable(@Nullable String name, @NonNull T value) {
        super(name);
        this.value = value;
    }

    public static <T> ObjectVariable<T> of(@NonNull String name, @Nullable T value) {
        return new ObjectVariable<T>(name, value);
    }

    public T getValue() {
        return value;
    }
}
