/* Stand-in for the video SDK's template parameters (com.taobao.taopai.business.template.animation). See README. */
package com.taobao.taopai.business.template.animation;

/**
 * One parameter of a drawing template: its key, what kind of value it takes, its default and the
 * title shown for it.
 */
public class AnimationParameter {

    /** The kind of value a parameter takes; a template's "paramsTypes" names it. */
    public enum Type {
        /** Text; any value is taken as its string. */
        String {
            @Override
            public Object parseValue(Object value) {
                return value == null ? null : value.toString();
            }
        },
        /** An ARGB colour: an Integer, or a string such as "#ff0000". */
        Color {
            @Override
            public Object parseValue(Object value) {
                if (value == null || value instanceof Integer) {
                    return value;
                }
                if (value instanceof Number) {
                    return ((Number) value).intValue();
                }
                return android.graphics.Color.parseColor(value.toString());
            }
        };

        /** The value as this kind takes it; null stays null. */
        public abstract Object parseValue(Object value);
    }

    public final java.lang.String key;

    public final Type type;

    public final Object defaultValue;

    public final java.lang.String title;

    public AnimationParameter(java.lang.String key, Type type, Object defaultValue, java.lang.String title) {
        this.key = key;
        this.type = type;
        this.defaultValue = defaultValue;
        this.title = title;
    }
}
