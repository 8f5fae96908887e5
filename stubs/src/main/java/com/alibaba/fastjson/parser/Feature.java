/* Stand-in for fastjson (com.alibaba.fastjson.*): Gson reads and writes the text. See README. */
package com.alibaba.fastjson.parser;

/**
 * Parser features. Gson's lenient reader always allows comments, single quotes and unquoted names;
 * of the rest, UseBigDecimal (decimals as BigDecimal, else Double) is honoured.
 */
public enum Feature {
    AutoCloseSource,
    AllowComment,
    AllowUnQuotedFieldNames,
    AllowSingleQuotes,
    InternFieldNames,
    AllowISO8601DateFormat,
    AllowArbitraryCommas,
    UseBigDecimal,
    IgnoreNotMatch,
    SortFeidFastMatch,
    DisableASM,
    DisableCircularReferenceDetect,
    InitStringFieldAsEmpty,
    SupportArrayToBean,
    OrderedField;

    public final int mask;

    Feature() {
        mask = 1 << ordinal();
    }

    public static boolean isEnabled(int features, Feature feature) {
        return (features & feature.mask) != 0;
    }

    public static int of(Feature[] features) {
        int value = 0;
        if (features != null) {
            for (Feature f : features) {
                value |= f.mask;
            }
        }
        return value;
    }
}
