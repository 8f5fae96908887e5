/* Stand-in for the Alipay cashier's statistics constants (com.alipay.android.msp.framework.statistics.constants): the log's separators. */
package com.alipay.android.msp.framework.statistics.constants;

/**
 * Separators of the cashier's statistics log. Each pair is {separator, what the separator is
 * replaced with when it appears inside a value}.
 */
public final class StatisticConstants {
    public static final String[] RECORD_START = {"[", "("};
    public static final String[] RECORD_END = {"]", ")"};
    public static final String[] CONTAINER_START = {"{", "("};
    public static final String[] CONTAINER_END = {"}", ")"};
    public static final String[] CONTAINER_SEPARATOR = {"|", "/"};
    public static final String[] CONTAINER_ARRAY_SEPARATOR = {";", "/"};
    public static final String[] FIELD_SEPARATOR = {",", " "};
    public static final String[] FIELD_SEPARATOR_ARRAY = {"^", " "};
}
