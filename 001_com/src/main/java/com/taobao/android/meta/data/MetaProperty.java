package com.taobao.android.meta.data;

/**
 * A tunable of a meta page (MetaConfig): its value, and whether the page reads it again when it
 * changes after the page is made (false: read once, at start).
 */
public class MetaProperty<T> {

    private T value;
    private final boolean dynamic;

    public MetaProperty(T value, boolean dynamic) {
        this.value = value;
        this.dynamic = dynamic;
    }

    public MetaProperty(T value) {
        this(value, true);
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
