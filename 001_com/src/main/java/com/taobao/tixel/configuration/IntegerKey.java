package com.taobao.tixel.configuration;

/**
 * A configuration key with a int value and its default.
 */
public class IntegerKey extends Key<Integer> {

    public final int defaultValue;

    public IntegerKey(String name, int defaultValue) {
        super(name);
        this.defaultValue = defaultValue;
    }

    public static IntegerKey of(String name, int defaultValue) {
        return new IntegerKey(name, defaultValue);
    }
}
