/* Stand-in for the UT A/B test SDK (com.alibaba.ut.abtest.*): no experiment reaches the device, so every variation is absent and callers keep their defaults. */
package com.alibaba.ut.abtest;

/** One named value of an experiment bucket. */
public class Variation {
    private final String name;
    private final Object value;

    public Variation(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getValueAsString(String defaultValue) {
        return value == null ? defaultValue : String.valueOf(value);
    }
}
