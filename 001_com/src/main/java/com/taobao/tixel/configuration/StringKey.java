package com.taobao.tixel.configuration;

/**
 * A configuration key with a String value and its default.
 */
public class StringKey extends Key<String> {

    public final String defaultValue;

    public StringKey(String name, String defaultValue) {
        super(name);
        this.defaultValue = defaultValue;
    }

    /** A key whose default is null. */
    public static StringKey of(String name) {
        return new StringKey(name, null);
    }

    public static StringKey of(String name, String defaultValue) {
        return new StringKey(name, defaultValue);
    }
}
