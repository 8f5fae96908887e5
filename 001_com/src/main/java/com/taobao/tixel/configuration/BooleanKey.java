package com.taobao.tixel.configuration;

/**
 * A configuration key with a boolean value and its default.
 */
public class BooleanKey extends Key<Boolean> {

    public final boolean defaultValue;

    public BooleanKey(String name, boolean defaultValue) {
        super(name);
        this.defaultValue = defaultValue;
    }

    public static BooleanKey of(String name, boolean defaultValue) {
        return new BooleanKey(name, defaultValue);
    }
}
