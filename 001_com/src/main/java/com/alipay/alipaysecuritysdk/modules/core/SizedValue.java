package com.alipay.alipaysecuritysdk.modules.core;

/**
 * <p>Abstract SizedValue class.</p>
 *
 */
public abstract class SizedValue<T> {
    /**
     * size is stored separately and is never derived from value. Subclasses decide how value
     * becomes bytes in toBytes.
     */
    public T value;
    public int size;

    /**
     * 构造器
     *
     * @param value a T object
     * @param size  a int
     */
    public SizedValue(T value, int size) {
        this.value = value;
        this.size = size;
    }

    /**
     * <p>Getter for the field <code>size</code>.</p>
     *
     * @return a int
     */
    public int getSize() {
        return size;
    }

    /**
     * <p>Getter for the field <code>value</code>.</p>
     *
     * @return a T object
     */
    public T getValue() {
        return value;
    }

    /**
     * <p>toBytes.</p>
     *
     * @return an array of {@link byte} objects
     */
    public abstract byte[] toBytes();
}
