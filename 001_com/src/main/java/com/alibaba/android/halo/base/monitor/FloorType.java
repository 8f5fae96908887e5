package com.alibaba.android.halo.base.monitor;

/**
 * Kind of a floor whose render is reported: a native component or a DinamicX template.
 */
public enum FloorType {
    native_("native"),
    dinamicx("dinamicx");

    private final String value;

    FloorType(String value) {
        this.value = value;
    }

    /** The name the alarm point carries ("native" or "dinamicx"). */
    public String getValue() {
        return value;
    }
}
