/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex_framework;

public class MUSValue {
    private final Object value;

    /** A value handed over from the page's script (a String, Number, Boolean, Map, List or callback). */
    public MUSValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    /** A string value. */
    public static MUSValue ofString(String value) {
        return new MUSValue(value);
    }

    /** A JSON object value (the map's entries). */
    public static MUSValue ofJSON(java.util.Map<String, ?> json) {
        return new MUSValue(json);
    }
}
